package unnamed;

import android.view.View;

/**
 * Applies each step of a two-finger gesture to the movable foreground: scale within the state's
 * limits, rotation and move, each only while the state allows it.
 */
public class TransformHandler {
    public final TransformState state;

    public TransformHandler(TransformState state) {
        this.state = state;
    }

    public void onScale(View view, TouchListener detector) {
        if (state.scaleEnabled) {
            float scale = Math.max(state.minimumScale,
                    Math.min(state.maximumScale, view.getScaleX() * detector.scaleFactor));
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
        if (state.rotateEnabled) {
            view.setRotation(view.getRotation() + detector.angleDelta);
        }
        if (state.translateEnabled) {
            view.setTranslationX(view.getTranslationX() + detector.focusDeltaX);
            view.setTranslationY(view.getTranslationY() + detector.focusDeltaY);
        }
    }
}
