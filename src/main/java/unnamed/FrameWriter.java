package unnamed;

/**
 * Tells the HMS path of the video cut-out (FrameSegmenter.writeRgbFrame) that a frame went into
 * the pipe, through its FrameProgressUpdate.
 */
public final class FrameWriter {
    public final FrameProgressUpdate errorHandler;

    public FrameWriter(FrameProgressUpdate errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void finishFrame() {
        errorHandler.advance();
    }
}
