package unnamed;

/**
 * EZFilter stand-in: one encoder of a camera recording (RecordingMuxer), told apart as VideoStage
 * and AudioStage. It goes through begin (prepare), start, pause/resume and stop and tells its
 * muxer; no frame or sample reaches it, so nothing is encoded.
 */
public class RecordingStage {
    public final RecordingMuxer muxer;
    /** The recording render's encoder listener; with nothing encoded it is told nothing. */
    public final Object sink;
    public boolean prepared;
    public boolean started;
    public boolean paused;

    public RecordingStage(RecordingMuxer muxer, Object sink) {
        this.muxer = muxer;
        this.sink = sink;
    }

    public void begin() {
        prepared = true;
    }

    /** Only a prepared stage starts. */
    public void start() {
        if (prepared && !started) {
            started = true;
            muxer.stageStarted();
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void stop() {
        if (started) {
            started = false;
            paused = false;
            muxer.stageStopped();
        }
    }
}
