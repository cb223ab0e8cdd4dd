package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * The cut-out screen's zoom tool on the drawing view: one finger pans it, two fingers go to the
 * gesture helper to zoom. activePointer is the panning finger's id, -1 while none is down.
 */
public final class PanTouchListener implements View.OnTouchListener {
    public int activePointer = -1;
    public GestureHelper helper;

    private final float[] last = new float[2];
    private final float[] point = new float[2];

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        helper.onTouchEvent(view, event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointer = event.getPointerId(0);
                TouchListener.toParent(view, event, 0, last);
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointer);
                if (index < 0) {
                    break;
                }
                TouchListener.toParent(view, event, index, point);
                // While two fingers zoom, the helper moves the view; the pan only keeps up.
                if (!helper.isInProgress()) {
                    view.setTranslationX(view.getTranslationX() + point[0] - last[0]);
                    view.setTranslationY(view.getTranslationY() + point[1] - last[1]);
                }
                last[0] = point[0];
                last[1] = point[1];
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // When the panning finger lifts, another one takes over from where it is.
                int lifted = event.getActionIndex();
                if (event.getPointerId(lifted) == activePointer) {
                    int next = lifted == 0 ? 1 : 0;
                    activePointer = event.getPointerId(next);
                    TouchListener.toParent(view, event, next, last);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointer = -1;
                break;
            default:
                break;
        }
        return true;
    }
}
