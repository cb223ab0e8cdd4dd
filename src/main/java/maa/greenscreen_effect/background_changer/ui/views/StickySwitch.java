/*
 * Draws a two-sided switch on a canvas: a dark rounded track, a white knob covering the chosen
 * half, and one label centred in each half. The only state is direction. performClick flips it,
 * asks for a redraw and then tells the listener, and onDraw reads it to place the knob and colour
 * the labels. The labels are read from string resources once, in the constructor, so the text
 * drawn is the same text passed to the listener.
 */
package maa.greenscreen_effect.background_changer.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import maa.greenscreen_effect.background_changer.R;

/**
 * The camera screens' two-way mode switch: "Photo" on the left, "Video" on the right, with a knob
 * on the chosen side. A tap moves the knob to the other side and tells the listener. It starts on
 * the right, as the screens start in video mode.
 */
public class StickySwitch extends View {

    /** The side the knob is on. */
    public enum Direction {
        LEFT, RIGHT
    }

    /** Told the new side and its label after each change. */
    public interface OnSelectedChangeListener {
        void onSelectedChange(Direction direction, String text);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final String leftText;
    private final String rightText;
    /**
     * Starting on RIGHT means the first tap reports LEFT with the left label.
     */
    private Direction direction = Direction.RIGHT;
    private OnSelectedChangeListener listener;

    public StickySwitch(Context context) {
        this(context, null);
    }

    public StickySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftText = context.getString(R.string.photo);
        rightText = context.getString(R.string.video);
        trackPaint.setColor(Color.parseColor("#66000000"));
        knobPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The size is 14 scaled pixels, so the labels follow the user's font size setting.
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        // Being clickable lets a tap reach performClick through View's own click handling.
        setClickable(true);
    }

    public void setTypeFace(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        this.listener = listener;
    }

    /** A tap sends the knob to the other side. */
    @Override
    public boolean performClick() {
        // super runs any OnClickListener and sends the accessibility click event; its result is
        // not used.
        super.performClick();
        direction = direction == Direction.LEFT ? Direction.RIGHT : Direction.LEFT;
        invalidate();
        if (listener != null) {
            // The label is chosen from the direction that was just set, so the listener always
            // gets the side the knob moved to.
            listener.onSelectedChange(direction, direction == Direction.LEFT ? leftText : rightText);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps 160 by 40 dp unless the parent's spec fixes a size or sets a smaller
        // limit.
        setMeasuredDimension(resolveSize((int) (160 * density), widthMeasureSpec),
                resolveSize((int) (40 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // A radius of half the height makes both ends of the track and the knob semicircles.
        float radius = height / 2f;
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        float half = width / 2f;
        // The knob is half the width: with a width of 160 it covers 0 to 80 on the left and 80 to
        // 160 on the right.
        float knobLeft = direction == Direction.LEFT ? 0 : half;
        rect.set(knobLeft, 0, knobLeft + half, height);
        canvas.drawRoundRect(rect, radius, radius, knobPaint);
        // ascent is negative, so this moves the baseline down to centre the glyphs: ascent -13 and
        // descent 3 give height / 2 + 5.
        float baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        // The colour is set on every draw, so the label under the white knob is black and the
        // other is white on the track.
        textPaint.setColor(direction == Direction.LEFT ? Color.BLACK : Color.WHITE);
        // Because the paint is centre-aligned, x is the middle of the left half.
        canvas.drawText(leftText, half / 2f, baseline, textPaint);
        textPaint.setColor(direction == Direction.RIGHT ? Color.BLACK : Color.WHITE);
        canvas.drawText(rightText, half + half / 2f, baseline, textPaint);
    }
}
