package unnamed;

/**
 * EZFilter stand-in: the video encoder of a camera recording, width x height, which the
 * recording render would draw its frames into. Made, it is its pipeline's videoStage.
 */
public class VideoStage extends PipelineStage {
    public final int width;
    public final int height;

    public VideoStage(RecordingMuxer pipeline, Object sink, int width, int height) {
        super(pipeline, sink);
        this.width = width;
        this.height = height;
        pipeline.videoStage = this;
    }
}
