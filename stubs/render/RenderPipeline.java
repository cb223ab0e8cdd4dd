package render;

import java.util.ArrayList;

/**
 * EZFilter stand-in: the chain input → filters → outputs. It keeps the chain linked as filters are
 * added, the way the screens' own removal code expects, and draws nothing.
 */
public class RenderPipeline {
    public int frameWidth;
    public int frameHeight;
    public FilterNode input;
    public final ArrayList<FilterNode> filters = new ArrayList<>();
    public final ArrayList<OutputNode> outputs = new ArrayList<>();
    public final ArrayList<Listener> listeners = new ArrayList<>();

    /** Told when the chain changes. */
    public interface Listener {
        void onChanged();
    }

    /**
     * Puts the filter at the end of the chain, between the last node and the outputs. Without an
     * input the filter is only listed; the builder links it when it sets the input.
     */
    public synchronized void addFilter(FilterNode filter) {
        if (filter == null || filters.contains(filter)) {
            return;
        }
        FilterNode last = filters.isEmpty() ? input : filters.get(filters.size() - 1);
        filters.add(filter);
        if (last != null) {
            for (OutputNode output : outputs) {
                last.removeTarget(output);
                filter.addTarget(output);
            }
            last.addTarget(filter);
        }
        for (Listener listener : listeners) {
            listener.onChanged();
        }
    }

    /** Releases a filter that has left the chain. */
    public void releaseFilter(FilterNode filter) {
        filter.release();
    }

    /** The outputs would take the new frame size on the GL thread; nothing is drawn here. */
    public void refreshFrameSize() {
    }
}
