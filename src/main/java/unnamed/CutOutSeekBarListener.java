/*
 * Turns a slider move on the cut-out screen into a drawing-view setting and a percentage label,
 * choosing both by the tag fixed at construction.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import maa.greenscreen_effect.background_changer.ui.activities.media.image.RemoveImageBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.views.DrawingView;

/**
 * The cut-out screen's sliders, by tag: 0 touch offset, 1 brush size, 2 magic offset, 3 magic
 * threshold. Each sets the drawing view as setupDrawingView does (offset centred on 300, size and
 * threshold from 10 up) and shows the position as a share of the slider's length.
 */
public final class CutOutSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final RemoveImageBackgroundActivity activity;
    public final int tag;

    public CutOutSeekBarListener(RemoveImageBackgroundActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        DrawingView drawingView = activity.drawingView;
        ToolsBinding tools = activity.toolsBinding;
        TextView label;
        // Any tag other than 0, 1 or 2 falls to the threshold branch.
        switch (tag) {
            case 0:
                drawingView.setOffset(progress - 300);
                label = tools.offsetValueView;
                break;
            case 1:
                drawingView.setRadius(progress + 10);
                label = tools.radiusValueView;
                break;
            case 2:
                // The magic offset calls the same setOffset as the touch offset; only its label
                // differs.
                drawingView.setOffset(progress - 300);
                label = tools.offset1ValueView;
                break;
            default:
                drawingView.setThreshold(progress + 10);
                label = tools.thresholdValueView;
                break;
        }
        // Integer arithmetic truncates: progress 150 of max 600 gives 15000 / 600 = 25%, and 1 of
        // 600 gives 0%. Math.max keeps a max of 0 from dividing by zero.
        label.setText(progress * 100 / Math.max(1, seekBar.getMax()) + "%");
        drawingView.invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
