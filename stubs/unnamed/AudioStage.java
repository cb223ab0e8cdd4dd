package unnamed;

/**
 * EZFilter stand-in: the microphone encoder of a camera recording. Made, it is its muxer's
 * audioStage.
 */
public class AudioStage extends RecordingStage {

    public AudioStage(RecordingMuxer muxer, Object sink) {
        super(muxer, sink);
        muxer.audioStage = this;
    }
}
