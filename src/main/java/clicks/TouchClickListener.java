/*
 * Switching to the brush shows the offset slider, hides the threshold one and turns the editor's
 * erasing on. The editor becomes its own touch listener, is set to mode 1 and is redrawn.
 * selectTool is shared with ZoomClickListener and keeps the three tool icons consistent.
 */
package clicks;

import android.view.View;
import android.widget.ImageView;

import maa.greenscreen_effect.background_changer.ui.activities.StaticImageBackgroundRemoverActivity;

import views.EditorView;

/**
 * The older photo screen's brush tool (tag 2): erase by touch, with the offset and size sliders.
 */
public class TouchClickListener implements View.OnClickListener {
    public final StaticImageBackgroundRemoverActivity activity;
    public final int tag;

    public TouchClickListener(StaticImageBackgroundRemoverActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        activity.offsetSeekLayout.setVisibility(View.VISIBLE);
        activity.thresholdSeekLayout.setVisibility(View.GONE);
        EditorView editor = activity.editorView;
        editor.editing = true;
        // The editor handles its own touches again, replacing any gesture listener the zoom tool
        // set.
        editor.setOnTouchListener(editor);
        editor.setCurrentMode(1);
        // Redrawn so the new mode shows at once.
        editor.invalidate();
        selectTool(activity, activity.touchView);
    }

    /** Marks selected as the one active mode among touch, zoom and magic. */
    public static void selectTool(StaticImageBackgroundRemoverActivity activity, ImageView selected) {
        // Every icon is unhighlighted inside the loop and only the selected one is highlighted
        // after it, so exactly one stays marked even though it is in the loop too.
        for (ImageView tool : new ImageView[]{activity.touchView, activity.zoomView, activity.magicView}) {
            tool.setActivated(tool == selected);
            StaticImageBackgroundRemoverActivity.unhighlightView(tool);
        }
        StaticImageBackgroundRemoverActivity.highlightView(selected);
    }
}
