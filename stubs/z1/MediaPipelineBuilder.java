package z1;

import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import maa.greenscreen_effect.background_changer.utils.ezfilter.core.environment.SurfaceFitView;
import q1.ExtraFilter;
import q1.FilterPipeline;

/**
 * EZFilter stand-in: builds a pipeline that plays the video at uri through the filters into a
 * view.
 */
public class MediaPipelineBuilder {
    public final Uri uri;
    public final List<ExtraFilter> filters = new ArrayList<>();
    public MediaPlayer.OnPreparedListener listener;

    public MediaPipelineBuilder(Uri uri) {
        this.uri = uri;
    }

    /**
     * The view only gets its content size; no renderer draws into it.
     */
    public FilterPipeline build(SurfaceFitView view) throws IOException {
        FilterPipeline pipeline = new FilterPipeline();
        pipeline.source = new VideoSource(view.getContext(), uri, view, listener);
        pipeline.filters.addAll(filters);
        return pipeline;
    }
}
