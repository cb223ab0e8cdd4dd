package unnamed;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that also receives item-selection callbacks from an adapter view.
 */
public abstract class ScrollSelectorView extends HorizontalScrollView implements AdapterView.OnItemSelectedListener {
    /**
     * Passes the Context on to the superclass, which reads the view configuration from it.
     */
    protected ScrollSelectorView(Context context) {
        super(context);
    }
}
