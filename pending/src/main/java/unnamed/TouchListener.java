package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Follows a two-finger gesture on a view and hands each step to a TransformHandler as a scale
 * factor, a rotation in degrees and a move of the fingers' midpoint. Fingers are measured in the
 * parent's coordinates, so the view moving under them does not feed back into the gesture.
 */
public class TouchListener {
    public final TransformHandler handler;
    /** The step being handed over: span ratio, angle change and midpoint move since the last one. */
    public float scaleFactor = 1f;
    public float angleDelta;
    public float focusDeltaX;
    public float focusDeltaY;

    private boolean inProgress;
    private float prevSpanX;
    private float prevSpanY;
    private float prevFocusX;
    private float prevFocusY;
    private final float[] first = new float[2];
    private final float[] second = new float[2];

    public TouchListener(TransformHandler handler) {
        this.handler = handler;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A new finger starts the gesture again from the fingers now down.
                inProgress = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() < 2) {
                    return false;
                }
                toParent(view, event, 0, first);
                toParent(view, event, 1, second);
                float spanX = second[0] - first[0];
                float spanY = second[1] - first[1];
                float focusX = (first[0] + second[0]) / 2f;
                float focusY = (first[1] + second[1]) / 2f;
                if (inProgress) {
                    double prevSpan = Math.hypot(prevSpanX, prevSpanY);
                    double span = Math.hypot(spanX, spanY);
                    scaleFactor = prevSpan > 0 ? (float) (span / prevSpan) : 1f;
                    angleDelta = (float) Math.toDegrees(Math.atan2(spanY, spanX) - Math.atan2(prevSpanY, prevSpanX));
                    focusDeltaX = focusX - prevFocusX;
                    focusDeltaY = focusY - prevFocusY;
                    handler.onScale(view, this);
                }
                inProgress = true;
                prevSpanX = spanX;
                prevSpanY = spanY;
                prevFocusX = focusX;
                prevFocusY = focusY;
                return true;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                inProgress = false;
                return true;
            default:
                return false;
        }
    }

    /** The pointer's position in the parent: back through the view's own transform, then offset. */
    static void toParent(View view, MotionEvent event, int index, float[] out) {
        out[0] = event.getX(index);
        out[1] = event.getY(index);
        view.getMatrix().mapPoints(out);
        out[0] += view.getLeft();
        out[1] += view.getTop();
    }
}
