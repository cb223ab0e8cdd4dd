/*
 * Switching to zoom turns the editor's erasing off and installs a fresh TransformState as its
 * touch listener. A two-finger detector reporting to a TransformHandler shares that state. The
 * editor is then set to mode 0 and redrawn, and the zoom icon is marked as the selected tool.
 */
package actions;

import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.StaticImageBackgroundRemoverActivity;

import clicks.TouchClickListener;

import unnamed.TwoFingerGestureDetector;
import unnamed.TransformHandler;
import unnamed.TransformState;

import views.EditorView;

/**
 * The older photo screen's zoom tool (tag 2): touches pan and pinch-zoom the editor instead of
 * erasing, through the same gesture listener as the current cut-out screen's zoom tool.
 */
public class ZoomClickListener implements View.OnClickListener {
    public final StaticImageBackgroundRemoverActivity activity;
    public final int tag;

    public ZoomClickListener(StaticImageBackgroundRemoverActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        EditorView editor = activity.editorView;
        editor.editing = false;
        TransformState gestures = new TransformState();
        gestures.activePointerId = -1;
        // The handler gets the same TransformState, so the scale changes it makes land in the
        // state the touch listener reads.
        gestures.scaleGestureDetector = new TwoFingerGestureDetector(new TransformHandler(gestures));
        // Replacing the touch listener stops touches from reaching the editor's own handler, which
        // TouchClickListener installs for erasing.
        editor.setOnTouchListener(gestures);
        editor.setCurrentMode(0);
        editor.invalidate();
        TouchClickListener.selectTool(activity, activity.zoomView);
    }
}
