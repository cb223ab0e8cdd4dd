package w1;

import q1.FilterNode;

/**
 * EZFilter stand-in: the end render that would encode the frames to outputPath. No encoder runs
 * here.
 */
public class VideoRecorder extends FilterNode {
    public final String outputPath;
    public final boolean recordAudio;
    public boolean recording;

    public VideoRecorder(String outputPath, boolean recordAudio) {
        this.outputPath = outputPath;
        this.recordAudio = recordAudio;
    }

    public void start() {
        recording = true;
    }

    public void stop() {
        recording = false;
    }
}
