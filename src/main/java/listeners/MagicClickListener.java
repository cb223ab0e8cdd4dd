/*
 * Switches the photo editor to colour erasing. It swaps the offset slider for the threshold
 * slider, arms the EditorView for touches in mode 2, and marks the magic button as the selected
 * tool.
 */
package listeners;

import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.StaticImageBackgroundRemoverActivity;

import clicks.TouchClickListener;

import views.EditorView;

/**
 * The older photo screen's magic tool (tag 1): a tap clears the area of similar colour, with the
 * offset and threshold sliders.
 */
public class MagicClickListener implements View.OnClickListener {
    public final StaticImageBackgroundRemoverActivity activity;
    public final int tag;

    public MagicClickListener(StaticImageBackgroundRemoverActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        activity.offsetSeekLayout.setVisibility(View.GONE);
        activity.thresholdSeekLayout.setVisibility(View.VISIBLE);
        EditorView editor = activity.editorView;
        // Editing must be on and the view must receive its own touches, or taps are not turned
        // into edits.
        editor.editing = true;
        editor.setOnTouchListener(editor);
        // Mode 2 is the mode for this tool, and invalidate redraws the editor after the switch.
        editor.setCurrentMode(2);
        editor.invalidate();
        TouchClickListener.selectTool(activity, activity.magicView);
    }
}
