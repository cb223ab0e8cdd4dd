/*
 * A ViewPager that ignores swipe gestures unless canSliding is true; the flag starts false and
 * setCanSliding changes it.
 */
package maa.greenscreen_effect.background_changer.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoSlidingViewPager extends ViewPager {
    public boolean canSliding;

    public NoSlidingViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.canSliding = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returning false without calling the parent leaves touches to the pages' children instead
        // of capturing them as a drag.
        return this.canSliding ? super.onInterceptTouchEvent(motionEvent) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return this.canSliding ? super.onTouchEvent(motionEvent) : false;
    }

    public void setCanSliding(boolean canSliding) {
        this.canSliding = canSliding;
    }
}
