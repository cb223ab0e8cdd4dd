/*
 * Turns timed cue groups into two parallel sequences: cueTimesUs[i] is when cues.get(i) becomes
 * current, and it lasts until the next time. Each group adds a start entry and, if its duration is
 * set, an end entry holding an empty list. Lookups binary-search the times.
 */
package unnamed;

import androidx.media3.common.util.Log;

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
        int nextCount;
        if (list.size() == 1) {
            TimedCues onlyCues = (TimedCues) Iterables.getOnlyElement(list);
            long startTimeUs = onlyCues.startTimeUs;
            long durationUs = onlyCues.durationUs;
            // A start equal to the sentinel -9223372036854775807 counts as 0. The same sentinel as
            // a duration adds no empty end entry, so those cues stay current from then on.
            if (startTimeUs == -9223372036854775807L) {
                startTimeUs = 0;
            }
            ImmutableList onlyCueList = onlyCues.cues;
            if (durationUs == -9223372036854775807L) {
                this.cues = ImmutableList.of(onlyCueList);
                this.cueTimesUs = new long[]{startTimeUs};
                return;
            }
            this.cues = ImmutableList.of(onlyCueList, ImmutableList.of());
            this.cueTimesUs = new long[]{startTimeUs, startTimeUs + durationUs};
            return;
        }
        this.cueTimesUs = new long[list.size() * 2];
        // Each group fills at most two slots. Unused slots keep Long.MAX_VALUE so they sort after
        // every real time, and cues.size() bounds the valid entries.
        Arrays.fill(this.cueTimesUs, Long.MAX_VALUE);
        ArrayList cueLists = new ArrayList<>();
        ImmutableList sorted = ImmutableList.sortedCopyOf(CUE_ORDERING, list);
        int index = 0;
        int count = 0;
        while (index < sorted.size()) {
            TimedCues timedCues = (TimedCues) sorted.get(index);
            long cueStartUs = timedCues.startTimeUs;
            long cueDurationUs = timedCues.durationUs;
            ImmutableList cueList = timedCues.cues;
            if (cueStartUs == -9223372036854775807L) {
                cueStartUs = 0;
            }
            long cueEndUs = cueStartUs + cueDurationUs;
            if (count == 0) {
                nextCount = count + 1;
                this.cueTimesUs[count] = cueStartUs;
                cueLists.add(cueList);
            } else {
                int last = count - 1;
                long lastTimeUs = this.cueTimesUs[last];
                // Example: groups starting at 0 with duration 100 and at 100 with duration 50 give
                // times [0, 100, 150] and lists [first, second, empty], because the second start
                // equals the first's empty end entry and replaces it. A second group starting at
                // 50 instead moves that end entry to 50 and overwrites it with its cues.
                if (lastTimeUs >= cueStartUs) {
                    if (lastTimeUs == cueStartUs && ((ImmutableList) cueLists.get(last)).isEmpty()) {
                        cueLists.set(last, cueList);
                    } else {
                        Log.w("CuesWithTimingSubtitle", "Truncating unsupported overlapping cues.");
                        this.cueTimesUs[last] = cueStartUs;
                        cueLists.set(last, cueList);
                    }
                    nextCount = count;
                } else {
                    this.cueTimesUs[count] = cueStartUs;
                    cueLists.add(cueList);
                    nextCount = count + 1;
                }
            }
            if (cueDurationUs != -9223372036854775807L) {
                int afterEnd = nextCount + 1;
                this.cueTimesUs[nextCount] = cueEndUs;
                cueLists.add(ImmutableList.of());
                nextCount = afterEnd;
            }
            index++;
            count = nextCount;
        }
        this.cues = ImmutableList.copyOf(cueLists);
    }

    @Override
    public final int getNextEventTimeIndex(long timeUs) {
        int index = ArraySearch.binarySearchCeil(this.cueTimesUs, timeUs, false);
        // Indexes at or past cues.size() fall on padding slots, so -1 reports that there is no
        // later event.
        if (index < this.cues.size()) {
            return index;
        }
        return -1;
    }

    @Override
    public final List getCues(long timeUs) {
        int index = ArraySearch.binarySearchFloor(this.cueTimesUs, timeUs, false);
        // An index of -1 means no entry precedes timeUs, which yields no cues.
        return index == -1 ? ImmutableList.of() : (List) this.cues.get(index);
    }

    @Override
    public final long getEventTime(int index) {
        Preconditions.checkArgument(index < this.cues.size());
        return this.cueTimesUs[index];
    }

    @Override
    public final int getEventTimeCount() {
        return this.cues.size();
    }
}
