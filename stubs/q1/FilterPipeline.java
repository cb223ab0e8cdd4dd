package q1;

import java.util.ArrayList;
import java.util.List;

/**
 * EZFilter stand-in: the source render, its filters and the end renders. Nothing is drawn.
 */
public class FilterPipeline {
    public FilterNode source;
    public final List<ExtraFilter> filters = new ArrayList<>();
    public final List<FilterNode> nodes = new ArrayList<>();

    /** Releases every render and empties the pipeline. */
    public void reset() {
        if (source != null) {
            source.release();
            source = null;
        }
        for (ExtraFilter filter : filters) {
            filter.release();
        }
        for (FilterNode node : nodes) {
            node.release();
        }
        filters.clear();
        nodes.clear();
    }
}
