/*
 * Holds one saved trim of a video: its path, raw start and end times, an offset, a frame position
 * and frame offset, and when it was created. It can be written to an Android Parcel so it can be
 * passed between screens. Two drafts are equal, and hash alike, by path alone, while sorting
 * orders them by creation time.
 */
package maa.greenscreen_effect.background_changer.ui.views.videotrimmer.data;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.IndexedParcelCreator;
import unnamed.NullSafety;

public final class TrimmerDraft implements Parcelable, Comparable {

    public final String path;
    public final long rawStartMillis;
    public final long rawEndMillis;
    public final long offsetMillis;
    public final int framePosition;
    public final int frameOffset;
    public final long createdTime;

    public TrimmerDraft(String path, long rawStartMillis, long rawEndMillis, long offsetMillis, int framePosition, int frameOffset, long createdTime) {
        super();
        this.path = path;
        this.rawStartMillis = rawStartMillis;
        this.rawEndMillis = rawEndMillis;
        this.offsetMillis = offsetMillis;
        this.framePosition = framePosition;
        this.frameOffset = frameOffset;
        this.createdTime = createdTime;
    }

    // Newer drafts sort first
    @Override
    public int compareTo(Object o) {
        // Casting throws ClassCastException when o is not a TrimmerDraft. With createdTime 200
        // here and 100 in other, the result is -1, so the newer draft sorts first. Equal times
        // give 0 even when the paths differ.
        TrimmerDraft other = (TrimmerDraft) o;
        if (this != other && this.createdTime != other.createdTime) {
            return this.createdTime < other.createdTime ? 1 : -1;
        } else {
            return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            // Requires the exact class, so subclasses and null are never equal to this draft. Only
            // path is compared, so drafts with different times but the same path count as equal.
            return TrimmerDraft.class.equals(other != null ? other.getClass() : null) ? NullSafety.areEqual(this.path, ((TrimmerDraft) other).path) : false;
        }
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing path alone. A null path makes this throw NullPointerException.
        return this.path.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("TrimmerDraft(path=");
        builder.append(this.path);
        builder.append(", rawStartMillis=");
        builder.append(this.rawStartMillis);
        builder.append(", rawEndMillis=");
        builder.append(this.rawEndMillis);
        builder.append(", offsetMillis=");
        builder.append(this.offsetMillis);
        builder.append(", framePosition=");
        builder.append(this.framePosition);
        builder.append(", frameOffset=");
        builder.append(this.frameOffset);
        builder.append(", createdTime=");
        builder.append(this.createdTime);
        builder.append(')');
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in declaration order, and whatever reads the parcel back must read
        // them in this same order and with the same types.
        dest.writeString(this.path);
        dest.writeLong(this.rawStartMillis);
        dest.writeLong(this.rawEndMillis);
        dest.writeLong(this.offsetMillis);
        dest.writeInt(this.framePosition);
        dest.writeInt(this.frameOffset);
        dest.writeLong(this.createdTime);
    }

    public static final Creator<TrimmerDraft> CREATOR = new IndexedParcelCreator(18);
}
