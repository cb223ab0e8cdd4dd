/*
 * Each show call builds the dialog and its grid anew. Every swatch gets its own click listener
 * that captures that swatch's colour and the dialog, so a tap reports the colour and closes the
 * dialog, while Cancel closes it with no report.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

import maa.greenscreen_effect.background_changer.R;

/**
 * The outline colour picker: a dialog with a grid of swatches across the hues, in three
 * lightnesses, plus greys. A tapped swatch goes to the listener and closes the dialog.
 */
public final class OutlineColorPicker {
    private static final int COLUMNS = 8;

    public final Activity activity;
    public final ColorPickListener listener;

    public OutlineColorPicker(Activity activity, ColorPickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(COLUMNS);
        // Swatches are 36 dp square: at density 2.0 that is 72 pixels, with a 9 pixel margin on
        // each side.
        int size = (int) (36 * activity.getResources().getDisplayMetrics().density);
        int margin = size / 8;
        // The dialog is created before the swatches so that each click listener can capture it and
        // dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.pick_color)
                .setView(grid)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        for (int color : swatches()) {
            View swatch = new View(activity);
            swatch.setBackgroundColor(color);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(swatch, params);
            swatch.setOnClickListener(v -> {
                listener.onColorSelected(color);
                dialog.dismiss();
            });
        }
        dialog.show();
    }

    /** One row per lightness, hues every 45 degrees, then a row of greys from white to black. */
    private static int[] swatches() {
        float[] values = {1f, 0.75f, 0.5f};
        // 8 columns times 4 rows gives 32 colours, filled row by row in the order the grid lays
        // them out.
        int[] colors = new int[COLUMNS * (values.length + 1)];
        int i = 0;
        for (float value : values) {
            for (int column = 0; column < COLUMNS; column++) {
                // Hue steps by 45 degrees from 0 to 315, at saturation 0.85.
                colors[i++] = Color.HSVToColor(new float[]{column * 360f / COLUMNS, 0.85f, value});
            }
        }
        for (int column = 0; column < COLUMNS; column++) {
            // Multiplying before the integer division keeps the ends exact: column 0 gives 255,
            // column 1 gives 219, and column 7 gives 0.
            int grey = 255 - column * 255 / (COLUMNS - 1);
            colors[i++] = Color.rgb(grey, grey, grey);
        }
        return colors;
    }
}
