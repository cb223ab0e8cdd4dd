/*
 * setVideo clears the state, bumps the generation and starts a worker thread. readVideo reads the
 * length and eight frames and posts each result to the UI thread, where it is kept only if no
 * newer video was set. onDraw fits the frames into eight slots between the handle margins, then
 * draws the shade, the handles and the times; toX and toMillis map between times and x positions
 * over that strip. On a down the nearer handle is grabbed, and on each move it shifts and the
 * listener hears the range.
 */
package maa.greenscreen_effect.background_changer.ui.views.videotrimmer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * Picks the part of a video to keep. It shows a strip of frames across the whole video with the
 * times of the range's start and end under it; two handles on the strip set the range, and every
 * change of the range is reported to the listener in milliseconds.
 */
public class VideoTrimmerView extends View {
    /** Hears the kept range whenever it changes, and once when a video is set. */
    public interface OnSelectedRangeChangedListener {
        void onSelectedRangeChanged(long startMillis, long endMillis);
    }

    private static final int FRAME_COUNT = 8;
    /** Frames are read at this height; the strip is not taller on a phone. */
    private static final int FRAME_HEIGHT = 160;
    /**
     * The handles stay at least this far apart, or the whole length for a shorter video.
     */
    private static final long MIN_RANGE_MILLIS = 1000;

    private final Bitmap[] frames = new Bitmap[FRAME_COUNT];
    private final Paint framePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect source = new Rect();
    private final RectF target = new RectF();
    private final float handleWidth;
    private final float borderWidth;
    private final float textAreaHeight;
    private final float defaultHeight;

    private OnSelectedRangeChangedListener listener;
    private long durationMillis;
    private long startMillis;
    private long endMillis;
    /** 0 none, 1 the start handle, 2 the end handle. */
    private int draggedHandle;
    /** Counts setVideo calls, so frames still loading for an earlier video are dropped. */
    private int videoGeneration;

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleWidth = dp(12);
        borderWidth = dp(2);
        textAreaHeight = dp(20);
        defaultHeight = dp(76);
        // Black at alpha 0x99, which dims the frames without hiding them.
        shadePaint.setColor(0x99000000);
        handlePaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setOnSelectedRangeChangedListener(OnSelectedRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the video at path with the whole of it selected. Its length and frames are read on a
     * worker thread; the listener hears the full range once the length is known.
     */
    public void setVideo(String path) {
        // The lambda keeps this number; each later post compares it with the field, which is only
        // changed on the UI thread.
        final int generation = ++videoGeneration;
        // A length of 0 makes onDraw stop after the frames and onTouchEvent ignore touches until
        // the real length arrives.
        durationMillis = 0;
        startMillis = 0;
        endMillis = 0;
        for (int i = 0; i < FRAME_COUNT; i++) {
            frames[i] = null;
        }
        invalidate();
        // Each call starts a new thread; earlier threads run on, but their results are dropped.
        new Thread(() -> readVideo(path, generation), "VideoTrimmerFrames").start();
    }

    private void readVideo(String path, int generation) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Missing metadata counts as 0, so nothing is shown. A length that is not a number
            // throws NumberFormatException, which is caught below.
            long length = duration == null ? 0 : Long.parseLong(duration);
            if (length <= 0) {
                // Returning here still releases the retriever in the finally block.
                return;
            }
            // The length is posted before any frame is read, so the handles appear while the
            // frames load.
            post(() -> {
                if (generation != videoGeneration) {
                    return;
                }
                durationMillis = length;
                startMillis = 0;
                endMillis = length;
                notifyRange();
                invalidate();
            });
            for (int i = 0; i < FRAME_COUNT; i++) {
                // Each frame stands for the middle of its slot of the video.
                long timeUs = (2 * i + 1) * length * 1000 / (2 * FRAME_COUNT);
                // OPTION_CLOSEST_SYNC takes the nearest sync frame, so the time shown is only
                // close to the slot's middle.
                Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    continue;
                }
                // Keeps the frame's shape: a 1920 by 1080 frame becomes 284 by 160. Math.max
                // guards against a zero size.
                int width = Math.max(1, frame.getWidth() * FRAME_HEIGHT / Math.max(1, frame.getHeight()));
                Bitmap small = Bitmap.createScaledBitmap(frame, width, FRAME_HEIGHT, true);
                // The loop index is copied because a lambda can only capture a variable that is
                // effectively final.
                final int slot = i;
                post(() -> {
                    if (generation == videoGeneration) {
                        frames[slot] = small;
                        invalidate();
                    }
                });
            }
        } catch (RuntimeException e) {
            // An unreadable file leaves the trimmer empty; the screen's own checks report it.
        } finally {
            // The retriever is released in every case, and errors from releasing are ignored.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes whatever width the parent offers, and 76 dp of height unless the spec
        // decides otherwise.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize((int) defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The strip is inset by one handle width on each side, so the handles have room outside a
        // full range.
        float stripLeft = handleWidth;
        float stripRight = getWidth() - handleWidth;
        float stripBottom = getHeight() - textAreaHeight;
        // For a width of 1080 with 36-pixel handles, the strip is 1008 wide and each slot 126.
        float slotWidth = (stripRight - stripLeft) / FRAME_COUNT;
        canvas.drawColor(Color.DKGRAY);
        for (int i = 0; i < FRAME_COUNT; i++) {
            Bitmap frame = frames[i];
            if (frame == null) {
                continue;
            }
            target.set(stripLeft + i * slotWidth, 0, stripLeft + (i + 1) * slotWidth, stripBottom);
            // centreCrop fills source, which drawBitmap reads on the next line.
            centreCrop(frame, target.width() / target.height());
            canvas.drawBitmap(frame, source, target, framePaint);
        }
        if (durationMillis <= 0) {
            return;
        }
        float startX = toX(startMillis);
        float endX = toX(endMillis);
        // The parts left out are dimmed, the kept part is framed by the handles and two bars.
        canvas.drawRect(stripLeft, 0, startX, stripBottom, shadePaint);
        canvas.drawRect(endX, 0, stripRight, stripBottom, shadePaint);
        // The start handle sits left of startX and the end handle right of endX, so at the full
        // range they fill the two margins.
        canvas.drawRect(startX - handleWidth, 0, startX, stripBottom, handlePaint);
        canvas.drawRect(endX, 0, endX + handleWidth, stripBottom, handlePaint);
        canvas.drawRect(startX, 0, endX, borderWidth, handlePaint);
        canvas.drawRect(startX, stripBottom - borderWidth, endX, stripBottom, handlePaint);
        // The baseline is raised by the descent, so descenders touch the bottom edge.
        float textY = getHeight() - textPaint.descent();
        String startText = formatTime(startMillis);
        String endText = formatTime(endMillis);
        // The start time lines up with its handle's left edge and never starts before x = 0.
        float startTextX = Math.max(0, startX - handleWidth);
        // The end time never runs past the right edge of the view.
        float endTextX = Math.min(getWidth() - textPaint.measureText(endText), endX);
        // Close handles would print one time over the other, so the end time then moves right.
        endTextX = Math.max(endTextX, startTextX + textPaint.measureText(startText + " "));
        canvas.drawText(startText, startTextX, textY, textPaint);
        canvas.drawText(endText, endTextX, textY, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (durationMillis <= 0) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Each distance is measured to the centre of a handle.
                float toStart = Math.abs(x - (toX(startMillis) - handleWidth / 2));
                float toEnd = Math.abs(x - (toX(endMillis) + handleWidth / 2));
                // A handle is grabbed within two handle widths; the nearer one wins.
                float reach = handleWidth * 2;
                if (toStart <= reach || toEnd <= reach) {
                    // A tie goes to the start handle.
                    draggedHandle = toStart <= toEnd ? 1 : 2;
                    // Stops a parent, such as a scrolling container, from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                // Returning false on a down means this view gets no more events of that gesture.
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (draggedHandle == 0) {
                    return false;
                }
                // For a 600 ms video the minimum range is 600, so the handles can only rest at 0
                // and 600.
                long minRange = Math.min(MIN_RANGE_MILLIS, durationMillis);
                long time = toMillis(x);
                if (draggedHandle == 1) {
                    // The start can't go below 0 or come within minRange of the end; the end is
                    // limited the same way from the other side.
                    startMillis = Math.max(0, Math.min(time, endMillis - minRange));
                } else {
                    endMillis = Math.min(durationMillis, Math.max(time, startMillis + minRange));
                }
                notifyRange();
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggedHandle = 0;
                return true;
            default:
                return true;
        }
    }

    private void notifyRange() {
        if (listener != null) {
            listener.onSelectedRangeChanged(startMillis, endMillis);
        }
    }

    private float toX(long millis) {
        float stripWidth = getWidth() - 2 * handleWidth;
        // For a width of 1080, 36-pixel handles and a 10000 ms video, 2500 ms maps to 36 + 1008 ×
        // 0.25 = 288. It is only called once durationMillis is above 0.
        return handleWidth + stripWidth * millis / durationMillis;
    }

    private long toMillis(float x) {
        // A width of at least 1 avoids dividing by zero before layout.
        float stripWidth = Math.max(1f, getWidth() - 2 * handleWidth);
        // Touches in the margins are clamped to 0 or the full length.
        float fraction = Math.max(0f, Math.min(1f, (x - handleWidth) / stripWidth));
        return Math.round(fraction * durationMillis);
    }

    /** Sets source to the middle part of frame that has the slot's width-to-height ratio. */
    private void centreCrop(Bitmap frame, float ratio) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        // A frame wider than the slot loses its sides: at a ratio of 0.8, a 284 by 160 frame keeps
        // a width of 128, from 78 to 206.
        if ((float) width / height > ratio) {
            int cropped = Math.round(height * ratio);
            source.set((width - cropped) / 2, 0, (width + cropped) / 2, height);
        } else {
            int cropped = Math.round(width / ratio);
            source.set(0, (height - cropped) / 2, width, (height + cropped) / 2);
        }
    }

    private static String formatTime(long millis) {
        long seconds = millis / 1000;
        // Minutes are not wrapped into hours: 3725000 ms shows as 62:05. Locale.US keeps the
        // digits ASCII.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
