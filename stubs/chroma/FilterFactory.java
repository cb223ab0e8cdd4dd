package chroma;

import java.util.ArrayList;

import config.RenderConfig;
import encoder.RecordableRender;
import maa.greenscreen_effect.background_changer.utils.ezfilter.core.environment.SurfaceFitView;
import render.FilterNode;
import render.OutputNode;
import render.RenderPipeline;

/**
 * EZFilter stand-in: entry point of the pipeline builders. Builders link input, filters and
 * outputs and size the view to the frames; nothing is drawn or encoded.
 */
public class FilterFactory {
    /** Shared bitmap cache given to filters. */
    public static RenderConfig renderConfig = new RenderConfig();

    /** Collects filters and recording options, then builds the pipeline into a view. */
    public static class Builder {
        public final ArrayList<FilterNode> filters = new ArrayList<>();
        public String outputPath;
        public boolean recordVideo;
        public boolean recordAudio;
        /** The start render, set by the input's builder. */
        protected FilterNode input = new FilterNode();
        protected int frameWidth;
        protected int frameHeight;

        public Builder addFilter(FilterNode filter) {
            if (filter != null && !filters.contains(filter)) {
                filters.add(filter);
            }
            return this;
        }

        public RenderPipeline into(SurfaceFitView view) {
            RenderPipeline pipeline = new RenderPipeline();
            pipeline.frameWidth = frameWidth;
            pipeline.frameHeight = frameHeight;
            pipeline.input = input;
            // The view's own output, then the recorder when asked for, as the chain's ends.
            pipeline.outputs.add(new OutputNode());
            if (recordVideo) {
                pipeline.outputs.add(new RecordableRender(outputPath, recordAudio));
            }
            for (OutputNode output : pipeline.outputs) {
                input.addTarget(output);
            }
            for (FilterNode filter : filters) {
                pipeline.addFilter(filter);
            }
            view.setContentSize(frameWidth, frameHeight);
            return pipeline;
        }
    }
}
