/*
 * Paints a horizontal gradient through COLORS. On every down, move or up it clamps the touch to
 * the bar, moves the ring there and reports colorAt for that point. colorAt follows the evenly
 * spaced stops of the gradient and blends the two neighbouring stops with ArgbEvaluator.
 */
package maa.greenscreen_effect.background_changer.ui.views;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ColorPickListener;

/**
 * A bar of colours, white through the hues to black, to pick the outline colour of the
 * background screens: touching or dragging along it reports the colour under the finger (an ARGB
 * int) to the listener, and a ring marks it.
 */
public class ColorSliderView extends View {
    private static final int[] COLORS = {Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.BLACK};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private ColorPickListener listener;
    /**
     * A value of -1 means nothing has been touched yet, so no ring is drawn.
     */
    private float markerX = -1f;

    public ColorSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        markerPaint.setColor(Color.DKGRAY);
    }

    public void setOnColorChangeListener(ColorPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The shader spans a given width, so it is rebuilt on every size change; before the first
        // one the bar paint has no shader.
        barPaint.setShader(new LinearGradient(0, 0, w, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    /** The colour at x, between the two bar colours around it. */
    public int colorAt(float x) {
        // Dividing by max(1, width) avoids a division by zero before layout. On a 700 px bar, x =
        // 250 gives 250/700 times 7 = 2.5, so index 2, halfway from YELLOW to GREEN.
        float position = Math.max(0f, Math.min(1f, x / Math.max(1, getWidth()))) * (COLORS.length - 1);
        // At the right end the position is 7; capping the index at 6 keeps index + 1 inside the
        // array with a fraction of 1, which is pure BLACK.
        int index = Math.min((int) position, COLORS.length - 2);
        return (Integer) evaluator.evaluate(position - index, COLORS[index], COLORS[index + 1]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), barPaint);
        if (markerX >= 0) {
            // The ring's radius is half the height minus one stroke width, which keeps the ring
            // inside the bar.
            canvas.drawCircle(markerX, getHeight() / 2f, getHeight() / 2f - markerPaint.getStrokeWidth(), markerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            markerX = Math.max(0f, Math.min(getWidth(), event.getX()));
            invalidate();
            if (listener != null) {
                listener.onColorSelected(colorAt(markerX));
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
