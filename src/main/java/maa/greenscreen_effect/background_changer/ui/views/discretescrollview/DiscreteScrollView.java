/*
 * A RecyclerView with a horizontal LinearLayoutManager and a snap helper. onLayout pads both sides
 * by half the spare width so that any item can reach the centre, then lays out again. onScrolled
 * and onLayout pass each child's distance from the centre, in item widths, to the transformer.
 * When scrolling goes idle, the snapped view is reported to the item listeners only if its
 * position differs from currentPosition. scrollToPosition defers that report to the next layout,
 * and all snapping durations come from transitionTime, which scales one item width to
 * itemTransitionTimeMillis.
 */
package maa.greenscreen_effect.background_changer.ui.views.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScaleItemTransformer;

/**
 * Horizontal item picker built on RecyclerView: items snap to the centre, and the centred item is
 * the current one. The item transformer scales each item by its distance from the centre, and the
 * scroll listeners hear when scrolling settles on a new current item.
 */
public class DiscreteScrollView extends RecyclerView {
    /** Told when scrolling settles on a different item than before. */
    public interface OnItemChangedListener {
        void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition);
    }

    /**
     * The list is copied before each round of calls, so a listener may add or remove listeners
     * while it is being called.
     */
    public final List<OnItemChangedListener> scrollListeners = new ArrayList<>();

    /** Told when the user starts moving the list and when it comes to rest on an item. */
    public interface ScrollStateChangeListener {
        void onScrollStart(RecyclerView.ViewHolder currentItemHolder, int adapterPosition);

        void onScrollEnd(RecyclerView.ViewHolder currentItemHolder, int adapterPosition);
    }

    public final List<ScrollStateChangeListener> scrollStateListeners = new ArrayList<>();

    private ScaleItemTransformer itemTransformer;
    private int itemTransitionTimeMillis = 150;
    private SnapHelper snapHelper;
    /**
     * Stays NO_POSITION until the first report; setAdapter resets it so the new adapter's centred
     * item is reported even at the same index.
     */
    private int currentPosition = NO_POSITION;
    /**
     * Set by scrollToPosition, because the target view exists only after the next layout.
     */
    private boolean notifyAfterLayout = false;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        // The side padding that lets the first and last items reach the centre must not clip the
        // items scrolling through it.
        setClipToPadding(false);
        setSlideOnFling(false);
    }

    /** true lets a fling slide past several items; false moves at most one item per fling. */
    public void setSlideOnFling(boolean slideOnFling) {
        if (snapHelper != null) {
            // The old helper is detached first, because a RecyclerView refuses a second fling
            // listener while one is attached.
            snapHelper.attachToRecyclerView(null);
        }
        snapHelper = slideOnFling ? new LinearSnapHelper() {
            @Override
            protected SmoothScroller createScroller(LayoutManager layoutManager) {
                // Both helpers use the same scroller, so a fling of either kind ends in the item
                // transition time.
                return newSnapScroller(this);
            }
        } : new PagerSnapHelper() {
            @Override
            protected SmoothScroller createScroller(LayoutManager layoutManager) {
                return newSnapScroller(this);
            }
        };
        snapHelper.attachToRecyclerView(this);
    }

    /** How long scrolling by one item takes when the list snaps or moves to an item. */
    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    public void setItemTransformer(ScaleItemTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransformer();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        currentPosition = NO_POSITION;
        super.setAdapter(adapter);
    }

    /** Centres the item at position and makes it the current one. */
    @Override
    public void scrollToPosition(int position) {
        // Aligned to the start of the padded area, an item sits in the middle of the view.
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        // The change is reported once the next layout has put the item in the centre.
        notifyAfterLayout = true;
    }

    /** Snapping after a drag comes here; it takes the item transition time. */
    @Override
    public void smoothScrollBy(int dx, int dy) {
        // With the null interpolator the default is used; a move of one item width takes
        // itemTransitionTimeMillis.
        smoothScrollBy(dx, dy, null, transitionTime(Math.abs(dx)));
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyItemTransformer();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            // Item-changed listeners are told before the scroll-end listeners below.
            notifyCurrentItem();
        }
        // Only IDLE and DRAGGING lead to calls, so a fling's SETTLING state starts nothing, and
        // onScrollStart comes only when a drag begins.
        View centred = snapHelper.findSnapView(getLayoutManager());
        if (centred != null && (state == SCROLL_STATE_IDLE || state == SCROLL_STATE_DRAGGING)) {
            ViewHolder holder = getChildViewHolder(centred);
            int position = getChildAdapterPosition(centred);
            for (ScrollStateChangeListener listener : new ArrayList<>(scrollStateListeners)) {
                if (state == SCROLL_STATE_IDLE) {
                    listener.onScrollEnd(holder, position);
                } else {
                    listener.onScrollStart(holder, position);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 0) {
            // For a width of 1080 and items 360 wide, the padding is 360 on each side, so an item
            // at the padded start covers 360 to 720 and is centred; items wider than the view get
            // no padding.
            int padding = Math.max(0, (getWidth() - getChildAt(0).getWidth()) / 2);
            // Padding changes only when the widths change, so the second layout does not repeat
            // this.
            if (padding != getPaddingLeft() || padding != getPaddingRight()) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                int position = currentPosition != NO_POSITION
                        ? currentPosition : layoutManager.findFirstVisibleItemPosition();
                setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
                // The layout manager keeps its items where they are, so the current item is put
                // at the new padded start, the middle. The list is laid out again at once: a
                // layout asked for from inside onLayout would be dropped.
                layoutManager.scrollToPositionWithOffset(Math.max(0, position), 0);
                super.onLayout(changed, left, top, right, bottom);
            }
        }
        applyItemTransformer();
        if (notifyAfterLayout) {
            // The flag is cleared before notifying, so the report is made only once.
            notifyAfterLayout = false;
            notifyCurrentItem();
        }
    }

    private void applyItemTransformer() {
        if (itemTransformer == null) {
            return;
        }
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children not yet measured are skipped, which also avoids dividing by zero.
            if (child.getWidth() == 0) {
                continue;
            }
            float childCentre = (child.getLeft() + child.getRight()) / 2f;
            // A centred item gets 0: with the centre at 540 and a child 360 wide centred at 900,
            // the value is 1.0, one item to the right.
            itemTransformer.transformItem(child, (childCentre - centre) / child.getWidth());
        }
    }

    private void notifyCurrentItem() {
        View centred = snapHelper.findSnapView(getLayoutManager());
        if (centred == null) {
            return;
        }
        int position = getChildAdapterPosition(centred);
        // A settle on the same item as before is not reported again.
        if (position == NO_POSITION || position == currentPosition) {
            return;
        }
        currentPosition = position;
        ViewHolder holder = getChildViewHolder(centred);
        for (OnItemChangedListener listener : new ArrayList<>(scrollListeners)) {
            listener.onCurrentItemChanged(holder, position);
        }
    }

    /** Milliseconds to scroll distance pixels at one item transition time per item width. */
    private int transitionTime(int distance) {
        // The first child's width is taken as the width of every item.
        int itemWidth = getChildCount() > 0 ? getChildAt(0).getWidth() : 0;
        if (itemWidth <= 0) {
            return itemTransitionTimeMillis;
        }
        // Rounded up: 150 ms over 540 pixels with 360-pixel items gives 225 ms; a distance of 0
        // gives 0.
        return (int) Math.ceil((double) itemTransitionTimeMillis * distance / itemWidth);
    }

    /** The scroller a fling ends with: it stops on the snap target in the transition time. */
    private SmoothScroller newSnapScroller(SnapHelper helper) {
        return new LinearSmoothScroller(getContext()) {
            @Override
            protected void onTargetFound(View targetView, State state, Action action) {
                int[] distance = helper.calculateDistanceToFinalSnap(getLayoutManager(), targetView);
                // With no distance to the snap point, the scroller's default action is left
                // unchanged.
                if (distance == null) {
                    return;
                }
                int time = transitionTime(Math.abs(distance[0]));
                // A time of 0 means the target is already in place, so the action is not updated.
                if (time > 0) {
                    action.update(distance[0], distance[1], time, mDecelerateInterpolator);
                }
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {
                // The scroll steps taken before the target is found use the same per-item rate.
                return transitionTime(dx);
            }
        };
    }
}
