/*
 * Tracks two finger ids across a touch stream and keeps a current and a previous span, angle and
 * midpoint; the getters report the difference between the two. When a second finger goes down,
 * both fingers are measured and the current values are copied into previous, so the first step
 * starts from zero; then the handler is asked whether to begin. Each move re-measures and calls
 * onScale, and only when that returns true does the current reading become the base of the next
 * step. Lifting either tracked finger, or the last finger, ends the gesture.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Two-finger gesture detector of a movable view: follows the first two pointers and reports, step
 * by step, how their distance, angle and midpoint change to its TransformHandler. Points are taken
 * in the parent's coordinates, so moving the view during the gesture does not feed back into it.
 */
public class TwoFingerGestureDetector {
    public final TransformHandler handler;

    private boolean inProgress;
    /**
     * Pointer ids, not indexes, because indexes shift as fingers come and go; -1 means not
     * tracked.
     */
    private int firstPointerId = -1;
    private int secondPointerId = -1;
    private float previousSpan;
    private float currentSpan;
    private float previousAngle;
    private float currentAngle;
    private float previousFocusX;
    private float previousFocusY;
    private float currentFocusX;
    private float currentFocusY;
    private final float[] point = new float[2];

    public TwoFingerGestureDetector(TransformHandler handler) {
        this.handler = handler;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    /** Ratio of the finger distance now to the distance at the previous step. */
    public float getScaleFactor() {
        // Fingers 100 px apart at the last step and 150 px apart now give 1.5. A zero previous
        // span, with both fingers on one point, gives 1 instead of dividing by zero.
        return previousSpan > 0f ? currentSpan / previousSpan : 1f;
    }

    /** Degrees the line between the fingers turned since the previous step. */
    public float getAngleDelta() {
        // atan2 gives radians in -pi..pi. A turn from 170 to -170 degrees first reads as -340 and
        // is folded to 20.
        float delta = (float) Math.toDegrees(currentAngle - previousAngle);
        // Keeps a turn across the -180/180 border from reading as almost a full circle.
        if (delta > 180f) {
            delta -= 360f;
        } else if (delta < -180f) {
            delta += 360f;
        }
        return delta;
    }

    public float getFocusDeltaX() {
        return currentFocusX - previousFocusX;
    }

    public float getFocusDeltaY() {
        return currentFocusY - previousFocusY;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                firstPointerId = event.getPointerId(0);
                secondPointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A third finger is ignored while two are tracked.
                if (secondPointerId == -1) {
                    secondPointerId = event.getPointerId(event.getActionIndex());
                    // When either finger cannot be found, secondPointerId is kept but the gesture
                    // does not begin.
                    if (measure(view, event)) {
                        previousSpan = currentSpan;
                        previousAngle = currentAngle;
                        previousFocusX = currentFocusX;
                        previousFocusY = currentFocusY;
                        // The handler's answer sets inProgress. After a false answer, moves are
                        // ignored until the fingers change.
                        inProgress = handler.onScaleBegin(view, this);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Short-circuits: nothing is measured before a gesture starts. When onScale
                // returns false, the old base is kept, so the next step is measured from it and
                // the change adds up.
                if (inProgress && measure(view, event) && handler.onScale(view, this)) {
                    previousSpan = currentSpan;
                    previousAngle = currentAngle;
                    previousFocusX = currentFocusX;
                    previousFocusY = currentFocusY;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                int liftedId = event.getPointerId(event.getActionIndex());
                // A finger other than the two tracked ones leaving changes nothing.
                if (liftedId == firstPointerId || liftedId == secondPointerId) {
                    endGesture(view);
                    // The finger left on the screen becomes the first one again, so a new second
                    // finger can start another gesture.
                    firstPointerId = liftedId == firstPointerId ? secondPointerId : firstPointerId;
                    secondPointerId = -1;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The last finger left or the stream was cancelled. The gesture ends and both ids
                // are cleared, so the next ACTION_DOWN starts fresh.
                endGesture(view);
                firstPointerId = -1;
                secondPointerId = -1;
                break;
            default:
                break;
        }
        return true;
    }

    private void endGesture(View view) {
        if (inProgress) {
            inProgress = false;
            handler.onScaleEnd(view, this);
        }
    }

    /**
     * Reads both tracked pointers into the current values; false when one of them is gone.
     */
    private boolean measure(View view, MotionEvent event) {
        int firstIndex = event.findPointerIndex(firstPointerId);
        int secondIndex = event.findPointerIndex(secondPointerId);
        if (firstIndex == -1 || secondIndex == -1) {
            return false;
        }
        toParent(view, event, firstIndex);
        float x1 = point[0];
        float y1 = point[1];
        toParent(view, event, secondIndex);
        float x2 = point[0];
        float y2 = point[1];
        // Span is the distance and angle the direction from the first finger to the second, in
        // radians; focus is the midpoint. For example, (0,0) and (30,40) give span 50 and focus
        // (15,20).
        currentSpan = (float) Math.hypot(x2 - x1, y2 - y1);
        currentAngle = (float) Math.atan2(y2 - y1, x2 - x1);
        currentFocusX = (x1 + x2) / 2f;
        currentFocusY = (y1 + y2) / 2f;
        return true;
    }

    private void toParent(View view, MotionEvent event, int index) {
        point[0] = event.getX(index);
        point[1] = event.getY(index);
        // Same mapping that TransformState uses, so both measure in parent pixels and their deltas
        // agree.
        view.getMatrix().mapPoints(point);
        point[0] += view.getLeft();
        point[1] += view.getTop();
    }
}
