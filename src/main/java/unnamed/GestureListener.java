package unnamed;

import android.view.GestureDetector;

/**
 * Tap and fling callbacks of the movable foreground's touch handling. Moving and pinching are
 * TouchListener's; taps and flings change nothing, so the defaults stand.
 */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
}
