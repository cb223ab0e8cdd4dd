package unnamed;

/**
 * EZFilter stand-in: the video encoder of a camera recording, width x height, which the
 * recording render would draw its frames into. Made, it is its muxer's videoStage.
 */
public class VideoStage extends RecordingStage {
    public final int width;
    public final int height;

    /**
     * Only stores the size; nothing encodes.
     */
    public VideoStage(RecordingMuxer muxer, Object sink, int width, int height) {
        super(muxer, sink);
        this.width = width;
        this.height = height;
        muxer.videoStage = this;
    }
}
