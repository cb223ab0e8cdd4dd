package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// RecyclerView item decoration that adds space before the first and after the last item
// and fills that space with a colour
public final class SpacingItemDecoration
        extends RecyclerView.ItemDecoration {

    // Amount of horizontal spacing added at the start and end of the list
    public final int spacing;

    // Paint object for drawing colored space at the edges
    public final Paint paint;

    // Constructor to initialize spacing and background color
    public SpacingItemDecoration(final int spacingPx, final int backgroundColor) {
        this.spacing = spacingPx;

        // Create and configure paint for drawing spaces
        this.paint = new Paint();
        this.paint.setColor(backgroundColor); // Set color for space areas
        this.paint.setAntiAlias(true);        // Anti-aliasing for smoother edges
    }

    // Defines the offsets for each item (space added ONLY to boundary items)
    @Override
    public final void getItemOffsets(final Rect rect,
                                     final View view,
                                     final RecyclerView recyclerView,
                                     final RecyclerView.State state) {
        // super sets every offset to zero, so only the first and last items get space.
        super.getItemOffsets(rect, view, recyclerView, state);

        // Get adapter from RecyclerView; if null, skip
        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // With no adapter attached, all offsets stay zero.
        if (adapter != null) {
            // Get the position of the current item in the adapter
            final int currentPosition = recyclerView.getChildAdapterPosition(view);

            // Only modify offsets for first or last item; a single item is both
            if (currentPosition == 0) {
                // Add left spacing for first item
                rect.left = this.spacing;
            }
            if (currentPosition == adapter.getItemCount() - 1) {
                // Add right spacing for last item
                rect.right = this.spacing;
            }
        }
    }

    // Draws spacing colors over the item decoration area
    @Override
    public final void onDrawOver(final Canvas canvas,
                                 final RecyclerView recyclerView,
                                 final RecyclerView.State state) {
        // The background draw runs first, then the edge fills are painted over the items.
        onDraw(canvas, recyclerView);

        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // Only handle LinearLayoutManager (horizontal/vertical)
        LinearLayoutManager linearLayoutManager = null;
        if (layoutManager instanceof LinearLayoutManager) {
            linearLayoutManager = (LinearLayoutManager) layoutManager;
        }

        if (linearLayoutManager != null) {
            // ========== HANDLE FIRST VISIBLE ITEM ==========
            View firstItem = linearLayoutManager.findViewByPosition(linearLayoutManager.findFirstVisibleItemPosition());
            final Paint paint = this.paint;
            final int spacing = this.spacing;

            if (firstItem != null) {
                float left = (float) firstItem.getLeft();

                // Draw a rectangle behind / before the first item if spacing exists
                if ((float) spacing > left) {
                    canvas.drawRect(
                            left,
                            (float) recyclerView.getPaddingTop(),
                            (float) spacing,
                            (float) recyclerView.getHeight()
                                    - (float) recyclerView.getPaddingBottom(),
                            paint
                    );
                }
            }

            // ========== HANDLE LAST VISIBLE ITEM ==========
            final View lastItem = linearLayoutManager.findViewByPosition(linearLayoutManager.findLastVisibleItemPosition());

            if (lastItem != null) {
                // For example, width 1080 and spacing 24 give 1056; the strip from 1056 to the
                // item's right edge is painted only when that edge goes past 1056.
                final int rightEdge = recyclerView.getWidth() - spacing;
                final int rightItemEdge = lastItem.getRight();

                // Draw a rectangle behind / after the last item if spacing exists
                if ((float) rightItemEdge > (float) rightEdge) {
                    // Top and bottom follow the view's padding, so the fill never covers the
                    // padded bands.
                    canvas.drawRect(
                            (float) rightEdge,
                            (float) recyclerView.getPaddingTop(),
                            (float) rightItemEdge,
                            (float) recyclerView.getHeight()
                                    - (float) recyclerView.getPaddingBottom(),
                            paint
                    );
                }
            }
        }
    }
}
