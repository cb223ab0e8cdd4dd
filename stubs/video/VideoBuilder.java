package video;

import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

import maa.greenscreen_effect.background_changer.utils.ezfilter.core.environment.SurfaceFitView;
import pipeline.RenderPipeline;
import render.FilterNode;

/**
 * EZFilter stand-in: builds a pipeline that plays the video at uri through the filters into a
 * view.
 */
public class VideoBuilder {
    public final Uri uri;
    public MediaPlayer.OnPreparedListener listener;
    private final RenderPipeline pipeline = new RenderPipeline();

    public VideoBuilder(Uri uri) {
        this.uri = uri;
    }

    public VideoBuilder addFilter(FilterNode filter) {
        pipeline.filters.add(filter);
        return this;
    }

    /**
     * The view is only sized once prepared; no renderer draws the filters into it.
     */
    public RenderPipeline into(SurfaceFitView view) throws IOException {
        VideoInput input = new VideoInput(view.getContext(), uri, view, listener);
        FilterNode last = input;
        for (FilterNode filter : pipeline.filters) {
            last.addTarget(filter);
            last = filter;
        }
        pipeline.startRender = input;
        return pipeline;
    }
}
