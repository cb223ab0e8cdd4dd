package maa.greenscreen_effect.background_changer.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.UndoRedoListener;

/**
 * The photo cut-out editor. It shows the cut-out and lets the user erase parts of it: in mode 1
 * with a round brush of brushSize pixels that works brushOffset pixels above the finger, in mode 2
 * by tapping a colour, which clears the connected area of colours within threshold of it. Mode 0
 * leaves touches to the pan and zoom listener. Every edit is kept as a path and its paint, so edits
 * can be undone and redone; getFinalBitmap gives the edited image.
 */
public class DrawingView extends AppCompatImageView implements View.OnTouchListener {
    /** The uncut photo; the reset tool puts it back. */
    public Bitmap sourceImage;
    /** The image as it was set, before any edit; undo redraws the kept edits over it. */
    public Bitmap baseBitmap;
    /** What the view shows: the base image with the edits applied. */
    public Bitmap drawingBitmap;
    public Canvas drawingCanvas;
    public final List<Path> pathHistory = new ArrayList<>();
    public final List<Paint> paintHistory = new ArrayList<>();
    public final List<Path> redoPathHistory = new ArrayList<>();
    public final List<Paint> redoPaintHistory = new ArrayList<>();
    /** Index of the last applied edit in pathHistory; -1 when there is none. */
    public int historyIndex = -1;
    /** The brush stroke in progress, in bitmap pixels. */
    public final Path drawPath = new Path();
    /** Outline of the brush under the finger, in view pixels; empty when nothing is touched. */
    public final Path touchPath = new Path();
    public boolean pathStarted = false;
    /** True until the finger moves, so a plain tap still erases one brush-sized dot. */
    public boolean firstTouch = true;
    /** Set by the touch and colour tools; while false, touches do not edit. */
    public boolean editing = false;
    public PointF lastPoint;
    /** 1 erases with a hard rim; 2, set by the smooth-edges switch, with a soft one. */
    public int brushStyle = 1;
    /** Zoom of the view when the current edit started; brush size and offset are divided by it. */
    public float zoomScale = 1.0f;
    // The defaults are what the screen's sliders start at: radius 20 + 10, offset 300 - 300,
    // threshold 20 + 10.
    public int defaultBrushSize = 30;
    public int defaultBrushOffset = 0;
    public int defaultThreshold = 30;
    public int brushSize = defaultBrushSize;
    public int brushOffset = defaultBrushOffset;
    public int threshold = defaultThreshold;
    public Paint brushPaint;
    public UndoRedoListener historyListener;
    /** Progress indicator the screen shows while undo or redo runs. */
    public View progressView;

    private int currentMode = 0;
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix inverseMatrix = new Matrix();
    private final float[] matrixValues = new float[9];

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brushPaint = createBrushPaint(brushStyle, brushSize);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(3f);
        cursorPaint.setColor(Color.RED);
    }

    public void setAnimationView(View view) {
        progressView = view;
    }

    public void setSourceBitmap(Bitmap bitmap) {
        sourceImage = bitmap;
    }

    /**
     * Shows bitmap for editing. When isEdited is true the bitmap is a new cut-out, so the history
     * and brush start afresh; when false an earlier picture is put back by the reset tool, which
     * has already cleared them.
     */
    public void setImage(Bitmap bitmap, boolean isEdited) {
        if (bitmap == null) {
            return;
        }
        baseBitmap = bitmap;
        drawingBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        drawingCanvas = new Canvas(drawingBitmap);
        drawPath.reset();
        touchPath.reset();
        pathStarted = false;
        lastPoint = null;
        if (isEdited) {
            pathHistory.clear();
            paintHistory.clear();
            redoPathHistory.clear();
            redoPaintHistory.clear();
            historyIndex = -1;
            brushStyle = 1;
            brushPaint = createBrushPaint(brushStyle, brushSize);
            notifyHistoryChanged();
        }
        setImageBitmap(drawingBitmap);
        invalidate();
    }

    public void setOffset(int offset) {
        brushOffset = offset;
    }

    public void setRadius(int radius) {
        brushSize = radius;
        brushPaint = createBrushPaint(brushStyle, radius);
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /** 0 pan and zoom, 1 brush erase, 2 colour erase. */
    public void setCurrentMode(int mode) {
        currentMode = mode;
        touchPath.reset();
    }

    public void setUndoRedoListener(UndoRedoListener listener) {
        historyListener = listener;
    }

    /**
     * A copy of the edited image, so the caller may scale or recycle it freely; null before an
     * image is set.
     */
    public Bitmap getFinalBitmap() {
        return drawingBitmap == null ? null : drawingBitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * A round stroke paint of width size, in bitmap pixels, that clears what it covers. Style 1
     * has a hard rim; any other style (the smooth-edges switch) fades out over its rim.
     */
    public Paint createBrushPaint(int style, int size) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(size);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (style != 1) {
            paint.setMaskFilter(new BlurMaskFilter(Math.max(1, size / 4f), BlurMaskFilter.Blur.NORMAL));
        }
        return paint;
    }

    /** Tells the listener whether undo and redo have anything to do. */
    public void notifyHistoryChanged() {
        if (historyListener != null) {
            historyListener.setUndoEnabled(!pathHistory.isEmpty());
            historyListener.setRedoEnabled(!redoPathHistory.isEmpty());
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!editing || drawingCanvas == null || (currentMode != 1 && currentMode != 2)) {
            return false;
        }
        // Events arrive in the view's own pixels; the brush should keep its size on screen, so
        // sizes given in screen pixels are divided by the zoom.
        zoomScale = getScaleX() > 0f ? getScaleX() : 1f;
        float viewX = event.getX();
        float viewY = event.getY() - brushOffset / zoomScale;
        float[] point = toBitmapPoint(viewX, viewY);
        touchPath.reset();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (currentMode == 1) {
                    startStroke(point[0], point[1]);
                }
                showCursor(viewX, viewY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentMode == 1) {
                    continueStroke(point[0], point[1]);
                }
                showCursor(viewX, viewY);
                break;
            case MotionEvent.ACTION_UP:
                if (currentMode == 1) {
                    finishStroke();
                } else {
                    eraseByColour((int) point[0], (int) point[1]);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (currentMode == 1) {
                    finishStroke();
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!touchPath.isEmpty()) {
            canvas.drawPath(touchPath, cursorPaint);
        }
    }

    private void showCursor(float viewX, float viewY) {
        // The colour tool picks a single point, so its cursor is a small ring.
        float radius = currentMode == 1 ? brushSize / 2f : 10f;
        touchPath.addCircle(viewX, viewY, radius / zoomScale, Path.Direction.CW);
    }

    private void startStroke(float x, float y) {
        int width = Math.max(1, Math.round(brushSize / (imageScale() * zoomScale)));
        brushPaint = createBrushPaint(brushStyle, width);
        drawPath.reset();
        drawPath.moveTo(x, y);
        lastPoint = new PointF(x, y);
        pathStarted = true;
        firstTouch = true;
    }

    private void continueStroke(float x, float y) {
        if (!pathStarted) {
            return;
        }
        // Curving through the midpoints keeps fast strokes smooth.
        drawPath.quadTo(lastPoint.x, lastPoint.y, (lastPoint.x + x) / 2f, (lastPoint.y + y) / 2f);
        lastPoint = new PointF(x, y);
        firstTouch = false;
        drawingCanvas.drawPath(drawPath, brushPaint);
    }

    private void finishStroke() {
        if (!pathStarted) {
            return;
        }
        // A path of one point draws nothing, so a tap gets a tiny segment to show its dot.
        drawPath.lineTo(firstTouch ? lastPoint.x + 0.1f : lastPoint.x, lastPoint.y);
        drawingCanvas.drawPath(drawPath, brushPaint);
        addToHistory(new Path(drawPath), brushPaint);
        drawPath.reset();
        pathStarted = false;
        lastPoint = null;
    }

    /**
     * Clears the area of pixels connected to (x, y) whose red, green and blue each differ from
     * its colour by at most threshold. The area is kept as a path of pixel rows, so it undoes like
     * a brush stroke.
     */
    private void eraseByColour(int x, int y) {
        int width = drawingBitmap.getWidth();
        int height = drawingBitmap.getHeight();
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return;
        }
        int[] pixels = new int[width * height];
        drawingBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int seed = pixels[y * width + x];
        if (Color.alpha(seed) == 0) {
            return;
        }
        boolean[] erased = new boolean[width * height];
        int[] stack = new int[width * height];
        int size = 0;
        stack[size++] = y * width + x;
        erased[y * width + x] = true;
        while (size > 0) {
            int index = stack[--size];
            int px = index % width;
            int py = index / width;
            int[] neighbours = {
                    px > 0 ? index - 1 : -1,
                    px < width - 1 ? index + 1 : -1,
                    py > 0 ? index - width : -1,
                    py < height - 1 ? index + width : -1
            };
            for (int next : neighbours) {
                if (next >= 0 && !erased[next] && isSimilar(pixels[next], seed)) {
                    erased[next] = true;
                    stack[size++] = next;
                }
            }
        }
        Path area = new Path();
        for (int row = 0; row < height; row++) {
            int col = 0;
            while (col < width) {
                if (!erased[row * width + col]) {
                    col++;
                    continue;
                }
                int start = col;
                while (col < width && erased[row * width + col]) {
                    col++;
                }
                area.addRect(start, row, col, row + 1, Path.Direction.CW);
            }
        }
        Paint paint = createBrushPaint(1, 1);
        paint.setStyle(Paint.Style.FILL);
        // Edges of whole pixels need no smoothing; anti-aliasing would leave half-cleared seams
        // between the rows.
        paint.setAntiAlias(false);
        drawingCanvas.drawPath(area, paint);
        addToHistory(area, paint);
    }

    private boolean isSimilar(int colour, int seed) {
        return Color.alpha(colour) != 0
                && Math.abs(Color.red(colour) - Color.red(seed)) <= threshold
                && Math.abs(Color.green(colour) - Color.green(seed)) <= threshold
                && Math.abs(Color.blue(colour) - Color.blue(seed)) <= threshold;
    }

    /** A new edit makes the undone ones unreachable, so the redo lists are dropped. */
    private void addToHistory(Path path, Paint paint) {
        pathHistory.add(path);
        paintHistory.add(paint);
        historyIndex = pathHistory.size() - 1;
        redoPathHistory.clear();
        redoPaintHistory.clear();
        notifyHistoryChanged();
    }

    /** Maps a point in view pixels to bitmap pixels through the image matrix. */
    private float[] toBitmapPoint(float viewX, float viewY) {
        float[] point = {viewX - getPaddingLeft(), viewY - getPaddingTop()};
        getImageMatrix().invert(inverseMatrix);
        inverseMatrix.mapPoints(point);
        return point;
    }

    /** View pixels per bitmap pixel. */
    private float imageScale() {
        getImageMatrix().getValues(matrixValues);
        float scale = matrixValues[Matrix.MSCALE_X];
        return scale > 0f ? scale : 1f;
    }
}
