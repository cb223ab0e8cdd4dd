/*
 * Handles every touch on the view it is set on. Finger positions are first turned into parent
 * coordinates. The event then goes to the optional two-finger detector and gesture detector, and
 * finally one-finger movement shifts the view's translation. Two-finger steps come back through
 * TransformHandler to applyTransform, which scales, turns and moves the view. The detectors are
 * public fields assigned from outside, and transformInfo is shared with the handler as scratch
 * space for each step.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that lets the user move a view with one finger and, through its two-finger
 * detector, scale and turn it. The flags choose which of the three are allowed; the scale stays
 * between minimumScale and maximumScale.
 */
public class TransformState implements View.OnTouchListener {
    public boolean rotateEnabled = false;
    public boolean translateEnabled = true;
    public boolean scaleEnabled = true;
    /**
     * Defaults: moving and scaling are on, turning is off, and the scale is held between half and
     * ten times.
     */
    public float minimumScale = 0.5f;
    public float maximumScale = 10.0f;
    /** Id of the finger that moves the view; -1 while none is down. */
    public int activePointerId = -1;
    public TwoFingerGestureDetector scaleGestureDetector;
    public GestureDetector gestureDetector;
    /** The last step applied to the view. */
    public TransformInfo transformInfo = new TransformInfo();

    private float previousX;
    private float previousY;
    /**
     * Scratch array for mapPoints, reused for every pointer of every event rather than allocated
     * per point.
     */
    private final float[] point = new float[2];

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Finger positions are read before the detectors run: the event's coordinates were worked
        // out against the view as it was, and a two-finger step may change it.
        int count = event.getPointerCount();
        float[] parentX = new float[count];
        float[] parentY = new float[count];
        for (int i = 0; i < count; i++) {
            point[0] = event.getX(i);
            point[1] = event.getY(i);
            // The view's matrix carries its scale, rotation and translation, so this turns a point
            // local to the view into an offset from the view's layout corner.
            view.getMatrix().mapPoints(point);
            // Parent coordinates stay put while the view moves, so each step is measured against
            // where the finger really was.
            parentX[i] = point[0] + view.getLeft();
            parentY[i] = point[1] + view.getTop();
        }
        // The detectors see the event before one-finger movement is handled, so the two-finger
        // detector's in-progress flag already reflects this event when ACTION_MOVE checks it.
        if (scaleGestureDetector != null) {
            scaleGestureDetector.onTouchEvent(view, event);
        }
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        // With moving off, the event is still consumed but no finger is tracked, so
        // activePointerId keeps its last value.
        if (!translateEnabled) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN carries a single pointer at index 0, and it becomes the moving
                // finger.
                activePointerId = event.getPointerId(0);
                previousX = parentX[0];
                previousY = parentY[0];
                break;
            case MotionEvent.ACTION_MOVE: {
                // findPointerIndex gives -1 when the tracked finger is not in this event, for
                // example after ACTION_UP reset the id to -1. The move is then ignored.
                int index = event.findPointerIndex(activePointerId);
                if (index != -1) {
                    // While two fingers are down the detector moves the view by their midpoint.
                    if (scaleGestureDetector == null || !scaleGestureDetector.isInProgress()) {
                        view.setTranslationX(view.getTranslationX() + parentX[index] - previousX);
                        view.setTranslationY(view.getTranslationY() + parentY[index] - previousY);
                    }
                    // Updated even while the detector moves the view. Without this, the first
                    // one-finger move after a pinch would jump by the whole pinch's travel.
                    previousX = parentX[index];
                    previousY = parentY[index];
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int liftedIndex = event.getActionIndex();
                if (event.getPointerId(liftedIndex) == activePointerId) {
                    // Another finger still down takes over, so the view does not jump.
                    int newIndex = liftedIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    previousX = parentX[newIndex];
                    previousY = parentY[newIndex];
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                break;
            default:
                break;
        }
        // The touch is always consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Applies one step: the scale is clamped to the step's limits, the rotation is kept in
     * -180..180 degrees.
     */
    public void applyTransform(View view, TransformInfo info) {
        // The scale is read from scaleX and written to both axes, so the view stays uniformly
        // scaled. For example, scaleX 9 with factor 1.2 gives 10.8, which the defaults clamp to
        // 10.
        float scale = view.getScaleX() * info.deltaScale;
        scale = Math.max(info.minimumScale, Math.min(info.maximumScale, scale));
        view.setScaleX(scale);
        view.setScaleY(scale);
        float rotation = view.getRotation() + info.deltaAngle;
        // One wrap suffices while a step stays under 180 degrees: 170 plus a 20-degree step gives
        // 190, which is stored as -170.
        if (rotation > 180f) {
            rotation -= 360f;
        } else if (rotation < -180f) {
            rotation += 360f;
        }
        view.setRotation(rotation);
        view.setTranslationX(view.getTranslationX() + info.deltaX);
        view.setTranslationY(view.getTranslationY() + info.deltaY);
    }
}
