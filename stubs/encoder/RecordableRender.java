package encoder;

import render.OutputNode;

/**
 * EZFilter stand-in: the output that would encode the frames to outputPath. No encoder runs here
 * and no file is written; a recording only tells its listener.
 */
public class RecordableRender extends OutputNode {
    public final String outputPath;
    public final boolean recordAudio;
    public RecordListener recordListener;
    public boolean recording;

    public RecordableRender(String outputPath, boolean recordAudio) {
        this.outputPath = outputPath;
        this.recordAudio = recordAudio;
    }

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    /** Would start the encoder; the listener hears the start. */
    public void startRecording() {
        recording = true;
        if (recordListener != null) {
            recordListener.onStart();
        }
    }

    /** Would drain and close the file; the listener hears the stop, then that the file is done. */
    public void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        if (recordListener != null) {
            recordListener.onStop();
            recordListener.onFinish();
        }
    }
}
