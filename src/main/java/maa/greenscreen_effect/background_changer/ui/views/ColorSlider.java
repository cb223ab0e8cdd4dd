/*
 * Draws PALETTE as equal cells across the width and rings the cell that matches color. A touch
 * maps its x position to a cell and goes through onColorSelected, the same path a colour from the
 * dialog takes, so the ring moves and the listener hears of it. setColor only moves the ring.
 */
package maa.greenscreen_effect.background_changer.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ColorPickListener;

/**
 * A strip of outline colours: touching or dragging along it picks the colour under the finger and
 * tells the listener. The picked colour is ringed. Starts at white, the screens' default outline.
 */
public class ColorSlider extends View implements ColorPickListener {
    /**
     * There are twelve cells; a colour outside this list can be set, but then no cell is ringed.
     */
    private static final int[] PALETTE = {
            Color.WHITE, Color.BLACK, Color.GRAY, 0xFFF44336, 0xFFFF9800, 0xFFFFEB3B,
            0xFF4CAF50, 0xFF00BCD4, 0xFF2196F3, 0xFF3F51B5, 0xFF9C27B0, 0xFFE91E63};

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.WHITE;
    private ColorPickListener listener;

    public ColorSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        // The ring is 3 dp thick at any screen density.
        ring.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        ring.setColor(Color.DKGRAY);
    }

    public void setOnColorChangeListener(ColorPickListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        return color;
    }

    /** Shows the colour as picked without telling the listener (a restored setting). */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /** A colour picked elsewhere (the colour dialog) counts as picked here, so it is reported. */
    @Override
    public void onColorSelected(int color) {
        setColor(color);
        if (listener != null) {
            listener.onColorSelected(color);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each cell is the width divided by twelve, for example 24 px each on a 288 px view.
        float cell = getWidth() / (float) PALETTE.length;
        for (int i = 0; i < PALETTE.length; i++) {
            fill.setColor(PALETTE[i]);
            canvas.drawRect(i * cell, 0, (i + 1) * cell, getHeight(), fill);
            if (PALETTE[i] == color) {
                // The ring is inset by half the stroke width, so its outer edge stays inside the
                // cell.
                float inset = ring.getStrokeWidth() / 2;
                canvas.drawRect(i * cell + inset, inset, (i + 1) * cell - inset, getHeight() - inset, ring);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // x divided by the width, times twelve, gives the cell: x = 100 on a 288 px view gives
            // 4.16, which is cell 4. The clamp keeps drags past either end on the first or last
            // cell.
            int index = (int) (event.getX() / getWidth() * PALETTE.length);
            int picked = PALETTE[Math.max(0, Math.min(PALETTE.length - 1, index))];
            // A drag reports only when it enters a new cell, while a fresh touch reports even a
            // colour that is already picked.
            if (picked != color || action == MotionEvent.ACTION_DOWN) {
                onColorSelected(picked);
            }
            return true;
        }
        // Returning true for UP consumes the rest of the gesture.
        return action == MotionEvent.ACTION_UP || super.onTouchEvent(event);
    }
}
