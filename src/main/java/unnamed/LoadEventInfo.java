/*
 * Groups a track type, a format, a start time and an end time, each set once by the constructor.
 */
package unnamed;

public final class LoadEventInfo {

    public final int trackType;

    public final androidx.media3.common.b format;

    public final long startTime;

    public final long endTime;

    public LoadEventInfo(int trackType, androidx.media3.common.b format, long startTime, long endTime) {
        this.trackType = trackType;
        this.format = format;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
