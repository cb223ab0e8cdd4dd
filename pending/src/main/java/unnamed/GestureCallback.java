package unnamed;

import android.view.View;

/**
 * The cut-out screen's zoom tool: a pinch zooms the drawing view between its fitted size and ten
 * times that, and moves it with the fingers. It never rotates, so erasing stays upright.
 */
public final class GestureCallback extends TransformHandler {
    public final PanTouchListener listener;

    public GestureCallback(PanTouchListener listener) {
        super(null);
        this.listener = listener;
    }

    @Override
    public void onScale(View view, TouchListener detector) {
        float scale = Math.max(1f, Math.min(10f, view.getScaleX() * detector.scaleFactor));
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setTranslationX(view.getTranslationX() + detector.focusDeltaX);
        view.setTranslationY(view.getTranslationY() + detector.focusDeltaY);
    }
}
