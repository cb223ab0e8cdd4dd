package unnamed;

import android.view.GestureDetector;

/**
 * Single-finger gesture listener of the movable foreground. Moving is done by TransformState
 * itself, so taps and flings need no action here; the detector only has to see the events.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {
}
