/*
 * Extends TransformState and only fills its two detector fields: a TwoFingerGestureDetector driven
 * by a TransformHandler bound to this object, and a GestureDetector. It then stores itself on the
 * view, so one object holds both the gesture handling and the transform state.
 */
package maa.greenscreen_effect.background_changer.ui.views.movableimageview;

import android.content.Context;
import android.view.GestureDetector;

import unnamed.GestureListener;
import unnamed.TwoFingerGestureDetector;
import unnamed.TransformHandler;
import unnamed.TransformState;

/**
 * The older screens' touch listener of the movable foreground: move with one finger, scale and
 * turn with two, set up as the current photo screen sets up its TransformState, and made the
 * view's transformState so that the view's setters reach it.
 */
public class MovableTouchListener extends TransformState {

    public MovableTouchListener(Context context, MovableImageView.TouchCallback callback) {
        MovableImageView view = callback.getView();
        // The handler is given this object, so two-finger gestures change this state.
        scaleGestureDetector = new TwoFingerGestureDetector(new TransformHandler(this));
        gestureDetector = new GestureDetector(context,
                view.gestureHelper != null ? view.gestureHelper : new GestureListener());
        // Stored on the view last, once both detectors exist.
        view.transformState = this;
    }

    /** ApplyFilter's form; it passes null as the last argument, whose role nothing shows. */
    public MovableTouchListener(Context context, MovableImageView.GestureCallback callback, Object unused) {
        this(context, callback);
    }
}
