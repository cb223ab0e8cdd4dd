package unnamed;

import encoder.RecordListener;

/**
 * EZFilter stand-in: the recording end render of the camera pipeline. It would draw each frame
 * into its video encoder too; the screen builds the muxer and its stages from the fields here
 * when a recording starts. outputPath is the file recorded to, sink the encoders' own listener,
 * recordListener the screen's record listener. Nothing is encoded.
 */
public class RecordingOutput extends OutputRender {
    public String outputPath;
    public final boolean hasVideo;
    public final boolean hasAudio;
    public int width;
    public int height;
    public RecordingMuxer muxer;
    public Object sink;
    public RecordListener recordListener;

    public RecordingOutput(String outputPath, boolean hasVideo, boolean hasAudio) {
        this.outputPath = outputPath;
        this.hasVideo = hasVideo;
        this.hasAudio = hasAudio;
    }

    /** The encoder records at the size the frames are drawn. */
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        this.width = width;
        this.height = height;
    }
}
