package unnamed;

import android.widget.AdapterView;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that also receives item-selection callbacks from an adapter view.
 */
public abstract class ScrollSelectorView extends HorizontalScrollView implements AdapterView.OnItemSelectedListener {
    /**
     * Passes a null Context to the superclass, so no context is available from construction.
     */
    protected ScrollSelectorView() {
        super(null);
    }
}
