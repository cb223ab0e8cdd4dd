package unnamed;

import android.hardware.camera2.CameraDevice;
import android.util.Size;

import java.util.ArrayList;

import maa.greenscreen_effect.background_changer.utils.ezfilter.core.environment.SurfaceFitView;

/**
 * EZFilter stand-in: builds the camera2 pipeline (camera input, filters, the view's output) into
 * a SurfaceFitView and sizes the view to the preview. The camera's frames would come in through a
 * GL texture; the stand-in's input is a plain render of the preview's size, so the device is only
 * kept.
 */
public class PipelineBuilder {
    public CameraDevice cameraDevice;
    public Size previewSize;
    public final ArrayList<FilterRender> filters = new ArrayList<>();
    public String outputPath;
    public boolean recordEnabled;
    public boolean audioEnabled;

    public VideoRenderer build(SurfaceFitView view) {
        VideoRenderer pipeline = new VideoRenderer();
        GlFilter input = new GlFilter();
        input.setSize(previewSize.getWidth(), previewSize.getHeight());
        pipeline.startRender = input;
        for (FilterRender filter : filters) {
            pipeline.apply(filter);
        }
        pipeline.setOutput(new OutputRender());
        if (recordEnabled) {
            // The recording output comes last, so the screen takes it as its renderer.
            pipeline.setOutput(new RecordingOutput(outputPath, true, audioEnabled));
        }
        view.setContentSize(previewSize.getWidth(), previewSize.getHeight());
        return pipeline;
    }
}
