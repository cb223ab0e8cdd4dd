package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CueTimeline implements SubtitleTrack {

    public final ImmutableList cues;
    public final long[] cueTimesUs;

    public static final Ordering CUE_ORDERING = Ordering.natural().onResultOf(new SelectorFunction(5));

    public CueTimeline(ImmutableList list) {
        int i;
        // One input needs no sorting. An unset start counts as 0, and an unset duration keeps its
        // cues to the end.
        if (list.size() == 1) {
            TimedCues onlyCues = (TimedCues) Iterables.getOnlyElement(list);
            long j = onlyCues.startTimeUs;
            long j2 = onlyCues.durationUs;
            if (j == -9223372036854775807L) {
                j = 0;
            }
            ImmutableList immutableList = onlyCues.cues;
            if (j2 == -9223372036854775807L) {
                this.cues = ImmutableList.of(immutableList);
                this.cueTimesUs = new long[]{j};
                return;
            }
            // A finite duration adds an empty cue list at start plus duration, which clears the
            // cues.
            this.cues = ImmutableList.of(immutableList, ImmutableList.of());
            this.cueTimesUs = new long[]{j, j + j2};
            return;
        }
        // Each input adds at most a start and an end time. Unused slots stay at Long.MAX_VALUE, so
        // searches treat them as never reached.
        this.cueTimesUs = new long[list.size() * 2];
        Arrays.fill(this.cueTimesUs, Long.MAX_VALUE);
        ArrayList arrayList = new ArrayList<>();
        ImmutableList sortedCopyOf = ImmutableList.sortedCopyOf(CUE_ORDERING, list);
        int i2 = 0;
        int i3 = 0;
        while (i2 < sortedCopyOf.size()) {
            TimedCues timedCues = (TimedCues) sortedCopyOf.get(i2);
            long j3 = timedCues.startTimeUs;
            long j4 = timedCues.durationUs;
            ImmutableList immutableList2 = timedCues.cues;
            if (j3 == -9223372036854775807L) {
                j3 = 0;
            }
            long j5 = j3 + j4;
            if (i3 == 0) {
                i = i3 + 1;
                this.cueTimesUs[i3] = j3;
                arrayList.add(immutableList2);
            } else {
                int i4 = i3 - 1;
                long j6 = this.cueTimesUs[i4];
                // A start equal to a pending clear replaces that clear, and an earlier start moves
                // the previous event there. Example: 0 for 5, then 3 for 4, gives times 0, 3, 7.
                if (j6 >= j3) {
                    if (j6 == j3 && ((ImmutableList) arrayList.get(i4)).isEmpty()) {
                        arrayList.set(i4, immutableList2);
                    } else {
                        ExoLogger.warn("CuesWithTimingSubtitle", "Truncating unsupported overlapping cues.");
                        this.cueTimesUs[i4] = j3;
                        arrayList.set(i4, immutableList2);
                    }
                    i = i3;
                } else {
                    this.cueTimesUs[i3] = j3;
                    arrayList.add(immutableList2);
                    i = i3 + 1;
                }
            }
            if (j4 != -9223372036854775807L) {
                int i5 = i + 1;
                this.cueTimesUs[i] = j5;
                arrayList.add(ImmutableList.of());
                i = i5;
            }
            i2++;
            i3 = i;
        }
        this.cues = ImmutableList.copyOf(arrayList);
    }

    @Override
    public final int getNextEventTimeIndex(long j) {
        int a = ArraySearch.binarySearchCeil(this.cueTimesUs, j, false);
        // Padding slots beyond the cue count mean no further event, which is reported as -1.
        if (a < this.cues.size()) {
            return a;
        }
        return -1;
    }

    @Override
    public final List getCues(long j) {
        int d = ArraySearch.binarySearchFloor(this.cueTimesUs, j, false);
        return d == -1 ? ImmutableList.of() : (List) this.cues.get(d);
    }

    @Override
    public final long getEventTime(int i) {
        Preconditions.checkArgument(i < this.cues.size());
        return this.cueTimesUs[i];
    }

    @Override
    public final int getEventTimeCount() {
        return this.cues.size();
    }
}
