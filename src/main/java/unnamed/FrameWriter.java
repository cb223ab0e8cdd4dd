/*
 * A thin hop from the segmenter's per-frame call to its progress update; finishFrame only posts
 * that update to the main thread.
 */
package unnamed;

/**
 * Tells the HMS path of the video cut-out (FrameSegmenter.writeRgbFrame) that a frame went into
 * the pipe, through its FrameProgressUpdate.
 */
public final class FrameWriter {
    public final FrameProgressUpdate progressUpdate;

    public FrameWriter(FrameProgressUpdate progressUpdate) {
        this.progressUpdate = progressUpdate;
    }

    public void finishFrame() {
        progressUpdate.advance();
    }
}
