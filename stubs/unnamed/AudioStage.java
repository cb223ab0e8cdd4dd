package unnamed;

/**
 * EZFilter stand-in: the microphone encoder of a camera recording. Made, it is its pipeline's
 * audioStage.
 */
public class AudioStage extends PipelineStage {

    public AudioStage(RecordingMuxer pipeline, Object sink) {
        super(pipeline, sink);
        pipeline.audioStage = this;
    }
}
