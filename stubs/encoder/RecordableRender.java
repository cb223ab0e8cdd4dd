package encoder;

import render.OutputNode;

/**
 * EZFilter stand-in: the output that would encode the frames to outputPath. No encoder runs here.
 */
public class RecordableRender extends OutputNode {
    public final String outputPath;
    public final boolean recordAudio;
    public RecordListener recordListener;

    public RecordableRender(String outputPath, boolean recordAudio) {
        this.outputPath = outputPath;
        this.recordAudio = recordAudio;
    }

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }
}
