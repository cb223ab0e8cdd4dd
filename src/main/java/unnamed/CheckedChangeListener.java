/*
 * Maps the switch state onto the cut-out screen's eraser brush: checked gives style 2, unchecked
 * gives style 1.
 */
package unnamed;

import android.widget.CompoundButton;

import maa.greenscreen_effect.background_changer.ui.activities.media.image.RemoveImageBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.views.DrawingView;

/**
 * Switch listeners, by tag. 1: the cut-out screen's smooth-edges switch, which turns the eraser
 * brush from hard-edged (style 1, the reset default) to soft-edged (style 2).
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final RemoveImageBackgroundActivity activity;
    public final int tag;

    public CheckedChangeListener(RemoveImageBackgroundActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        DrawingView drawingView = activity.drawingView;
        drawingView.brushStyle = checked ? 2 : 1;
        // The paint is rebuilt from the new style and the current size, because the style is
        // passed to createBrushPaint when the paint is made. Setting brushStyle alone would leave
        // the old paint in place.
        drawingView.brushPaint = drawingView.createBrushPaint(drawingView.brushStyle, drawingView.brushSize);
    }
}
