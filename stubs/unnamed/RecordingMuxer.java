package unnamed;

import encoder.RecordListener;

/**
 * EZFilter stand-in (the current camera screen's build): the muxer of a camera recording to
 * outputPath, with its video and audio stages. It tells its record listener when the started
 * stages have all started, and when they have all stopped again, that the recording is over. No
 * file is written: nothing is encoded here.
 */
public class RecordingMuxer {
    public final String outputPath;
    public VideoStage videoStage;
    public AudioStage audioStage;
    /** The record listener, handed on from the recording render. */
    public RecordListener recordListener;
    private int startedStages;

    public RecordingMuxer(String outputPath) {
        this.outputPath = outputPath;
    }

    synchronized void stageStarted() {
        startedStages++;
        int stages = (videoStage != null && videoStage.prepared ? 1 : 0)
                + (audioStage != null && audioStage.prepared ? 1 : 0);
        if (startedStages == stages && recordListener != null) {
            recordListener.onStart();
        }
    }

    synchronized void stageStopped() {
        startedStages--;
        if (startedStages == 0 && recordListener != null) {
            recordListener.onStop();
            recordListener.onFinish();
        }
    }
}
