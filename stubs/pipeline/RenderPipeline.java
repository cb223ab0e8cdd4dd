package pipeline;

import java.util.ArrayList;

import render.FilterNode;

/**
 * EZFilter stand-in (the video screen's build of it): the start render and the filters after it.
 * Nothing is drawn.
 */
public class RenderPipeline {
    public FilterNode startRender;
    public final ArrayList<FilterNode> filters = new ArrayList<>();

    /** Releases every render and empties the pipeline. */
    public void clean() {
        if (startRender != null) {
            startRender.release();
            startRender = null;
        }
        for (FilterNode filter : filters) {
            filter.release();
        }
        filters.clear();
    }
}
