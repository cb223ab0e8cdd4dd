/*
 * Plain holder of a probed video's frame count, length in milliseconds, frame rate, path,
 * displayed width and height, and rotation. Its fields are public and mutable, and width and
 * height size the chroma-key filter and its clear background.
 */
package unnamed;

/**
 * What the app knows of a video (MediaUtils.probeVideoInfo): its frame count, length, frame rate,
 * path, size as displayed and rotation. The screens hand it on to each other as JSON, so the field
 * names are its keys.
 */
public final class VideoInfo {
    public long frameCount;
    public long durationMs;
    public float frameRate;
    public String path;
    public int width;
    public int height;
    public int rotation;

    public VideoInfo(long frameCount, long durationMs, float frameRate, String path, int width, int height,
                     int rotation) {
        this.frameCount = frameCount;
        this.durationMs = durationMs;
        this.frameRate = frameRate;
        this.path = path;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }
}
