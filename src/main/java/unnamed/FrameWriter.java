package unnamed;

/**
 * Tells the HMS path of the video cut-out (FrameSegmenter.writeRgbFrame) that a frame went into
 * the pipe, through its ErrorHandler.
 */
public final class FrameWriter {
    public final ErrorHandler errorHandler;

    public FrameWriter(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void finishFrame() {
        errorHandler.advance();
    }
}
