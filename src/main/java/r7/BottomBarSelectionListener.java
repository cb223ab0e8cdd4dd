/*
 * Maps the bottom bar's selected position straight to a pager page, so the order of the items and
 * the order of the pages have to match.
 */
package r7;

import maa.greenscreen_effect.background_changer.ui.activities.BackgroundRemover;
import maa.greenscreen_effect.background_changer.ui.views.NoSlidingViewPager;

import me.ibrahimsn.lib.OnItemSelectedListener;

/** BackgroundRemover's bottom bar: the picked item's page becomes the pager's current one. */
public class BottomBarSelectionListener implements OnItemSelectedListener {
    public final BackgroundRemover activity;
    public final NoSlidingViewPager pager;

    public BottomBarSelectionListener(BackgroundRemover activity, NoSlidingViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public boolean onItemSelect(int pos) {
        // Passing false skips the slide animation; returning true reports the selection as
        // handled.
        pager.setCurrentItem(pos, false);
        return true;
    }
}
