/*
 * Connects the two-finger detector to TransformState. Each step copies the detector's deltas into
 * the shared TransformInfo, with disabled parts set to neutral values, then applies it.
 */
package unnamed;

import android.view.View;

/**
 * The two-finger callback of a movable view: turns each step of the TwoFingerGestureDetector into
 * a TransformInfo, keeping only what the TransformState has enabled, and applies it.
 */
public class TransformHandler {
    public final TransformState state;

    public TransformHandler(TransformState state) {
        this.state = state;
    }

    /**
     * Returning true starts the gesture, so every later step reaches onScale.
     */
    public boolean onScaleBegin(View view, TwoFingerGestureDetector detector) {
        return true;
    }

    public boolean onScale(View view, TwoFingerGestureDetector detector) {
        // The state's single TransformInfo is reused and overwritten on every step, so it holds
        // only the latest step.
        TransformInfo info = state.transformInfo;
        // A disabled part gets its neutral value, 1 for scale and 0 for turn and move, so
        // applyTransform leaves that part unchanged.
        info.deltaScale = state.scaleEnabled ? detector.getScaleFactor() : 1f;
        info.deltaAngle = state.rotateEnabled ? detector.getAngleDelta() : 0f;
        info.deltaX = state.translateEnabled ? detector.getFocusDeltaX() : 0f;
        info.deltaY = state.translateEnabled ? detector.getFocusDeltaY() : 0f;
        info.minimumScale = state.minimumScale;
        info.maximumScale = state.maximumScale;
        state.applyTransform(view, info);
        // true makes the detector take this step as the base of the next one
        return true;
    }

    public void onScaleEnd(View view, TwoFingerGestureDetector detector) {
    }
}
