package p1;

import android.hardware.camera2.CameraDevice;
import android.util.Size;

import java.util.ArrayList;
import java.util.List;

import maa.greenscreen_effect.background_changer.utils.ezfilter.core.environment.SurfaceFitView;
import q1.ExtraFilter;
import q1.FilterPipeline;
import w1.VideoRecorder;

/**
 * EZFilter stand-in: builds a camera2 pipeline (source, filters, recorder) into a view and sizes
 * the view to the preview.
 */
public class CameraSessionBuilder {
    public final CameraDevice camera;
    public final Size previewSize;
    public final List<ExtraFilter> filters = new ArrayList<>();
    public String outputPath;
    public boolean enableRecording;
    public boolean enableFilters;

    public CameraSessionBuilder(CameraDevice camera, Size previewSize) {
        this.camera = camera;
        this.previewSize = previewSize;
    }

    public FilterPipeline build(SurfaceFitView view) {
        FilterPipeline pipeline = new FilterPipeline();
        pipeline.source = new PreviewSource(camera, previewSize);
        if (enableFilters) {
            pipeline.filters.addAll(filters);
        }
        if (enableRecording) {
            // The camera screen records sound too.
            pipeline.nodes.add(new VideoRecorder(outputPath, true));
        }
        view.setContentSize(previewSize.getWidth(), previewSize.getHeight());
        return pipeline;
    }
}
