/*
 * Composites one segmentation result per frame. It draws a background, builds a person cut-out
 * from the camera image and the mask, runs the cut-out through an offscreen shader renderer, reads
 * the rendered pixels back and draws them over the background. The mask, camera image and overlay
 * come in through the constructor. The background, camera facing and shared BitmapEditor are set
 * later through setters. drawInCanvas draws nothing until a usable background exists, and it needs
 * setBorderShader to have supplied the editor. A mirrored copy of the background is kept for the
 * front camera and rebuilt when the background or facing changes.
 */
package maa.greenscreen_effect.background_changer.utils.camerasegmentationutils.segmenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.opengl.GLES20;

import com.google.mlkit.vision.segmentation.SegmentationMask;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import maa.greenscreen_effect.background_changer.utils.camerasegmentationutils.GraphicOverlay;

import unnamed.BitmapEditor;
import unnamed.BitmapFilter;
import unnamed.OffscreenSurface;
import unnamed.WindowUtils;

public class SegmentationGraphic extends GraphicOverlay.Graphic {
  /**
   * Raw mask data from ML Kit, turned into pixels by WindowUtils.maskBufferToPixels on each draw.
   */
  private final ByteBuffer mask;
  private final int maskWidth;
  private final int maskHeight;
  private final Bitmap originalCameraImage;
  private Bitmap backgroundBitmap;
  private Bitmap flippedBackgroundBitmap;
  /**
   * bitmapMask holds the mask at mask resolution, while maskBitmap holds that mask placed on a
   * canvas the size of the camera image.
   */
  private Bitmap bitmapMask;
  private Bitmap maskBitmap;
  private boolean isRecordMode = false;
  private boolean isFrontCamera = true;
  private boolean isBackgroundFlipped = false;
  private final GraphicOverlay overlay;
  private BitmapEditor offscreenImage = null;

  public SegmentationGraphic(GraphicOverlay overlay, SegmentationMask segmentationMask, Bitmap image) {
    super(overlay);
    this.overlay = overlay;
    mask = segmentationMask.getBuffer();
    maskWidth = segmentationMask.getWidth();
    maskHeight = segmentationMask.getHeight();
    originalCameraImage = image;
  }

  @Override
  public void draw(Canvas canvas) {
    // Rewinding after drawing lets a later draw of this graphic read the mask buffer from position
    // zero again.
    drawInCanvas(canvas);
    ((Buffer) mask).rewind();
  }

  public void drawInCanvas(Canvas canvas) {
    // Without a background or a live camera image the frame is skipped, and nothing, not even the
    // background, is drawn.
    if (backgroundBitmap == null || backgroundBitmap.isRecycled()) {
      return;
    }
    if (originalCameraImage == null || originalCameraImage.isRecycled()) {
      return;
    }

    int imageWidth = originalCameraImage.getWidth();
    int imageHeight = originalCameraImage.getHeight();
    // maskBitmap is reused only while it matches the camera image size, and erasing it clears the
    // previous frame's mask so no old pixels remain.
    if (maskBitmap != null && !maskBitmap.isRecycled() && 
        maskBitmap.getWidth() == imageWidth && maskBitmap.getHeight() == imageHeight) {
      maskBitmap.eraseColor(Color.TRANSPARENT);
    } else {
      if (maskBitmap != null && !maskBitmap.isRecycled()) {
        maskBitmap.recycle();
      }
      maskBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_4444);
    }
    if (bitmapMask == null || bitmapMask.isRecycled() || 
        bitmapMask.getWidth() != maskWidth || bitmapMask.getHeight() != maskHeight) {
      if (bitmapMask != null && !bitmapMask.isRecycled()) {
        bitmapMask.recycle();
      }
      bitmapMask = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ARGB_4444);
    }
    int[] colors = WindowUtils.maskBufferToPixels(mask, maskWidth, maskHeight);
    bitmapMask.setPixels(colors, 0, maskWidth, 0, 0, maskWidth, maskHeight);
    Canvas maskCanvas = new Canvas(maskBitmap);
    Matrix maskMatrix = new Matrix();
    // The identity matrix draws the mask unscaled at the top-left, so any part of maskBitmap it
    // doesn't cover stays transparent from the erase.
    maskCanvas.drawBitmap(bitmapMask, maskMatrix, null);
    // The mirrored copy is used only for the front camera and only once it exists; otherwise the
    // original background is drawn.
    Bitmap bgToDraw = (isFrontCamera && flippedBackgroundBitmap != null) ? flippedBackgroundBitmap : backgroundBitmap;
    canvas.drawBitmap(bgToDraw, getTransformationMatrix(), new Paint());

    Bitmap cutOut = WindowUtils.cutOut(originalCameraImage, maskBitmap);

    // Shader offscreen rendering
    // Set source bitmap for processing
    offscreenImage.bitmap = cutOut;
    // offscreenImage must already be set through setBorderShader, since it is used without a null
    // check; the filter at the start of the render chain receives the cut-out and its size.
    if (offscreenImage.renderer != null) {
      if (offscreenImage.renderer.startRender instanceof BitmapFilter) {
        BitmapFilter bitmapFilter = (BitmapFilter) offscreenImage.renderer.startRender;
        bitmapFilter.inputBitmap = cutOut;
        bitmapFilter.inputReady = true;
        bitmapFilter.setSize(cutOut.getWidth(), cutOut.getHeight());
      }
    }
    // A size change updates the stored size and replaces the running offscreen surface with one
    // built for the new dimensions.
    if (cutOut.getWidth() != offscreenImage.width || cutOut.getHeight() != offscreenImage.height) {
      offscreenImage.width = cutOut.getWidth();
      offscreenImage.height = cutOut.getHeight();
      offscreenImage.surface.release();
      OffscreenSurface callbackTask = new OffscreenSurface(offscreenImage.environment, offscreenImage.width, offscreenImage.height);
      offscreenImage.surface = callbackTask;
      // Making the new surface current directs the render and the glReadPixels call below at it.
      callbackTask.makeCurrent();
    }
    offscreenImage.renderer.setSize(offscreenImage.width, offscreenImage.height);
    offscreenImage.renderer.ready = true;
    offscreenImage.renderer.onDrawFrame(null);
    // Capture pixels
    int width = offscreenImage.width;
    int height = offscreenImage.height;
    int[] pixels = new int[width * height];
    IntBuffer buffer = IntBuffer.allocate(width * height);
    GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
    int[] rawArray = buffer.array();
    // Flip vertically
    for (int h = 0; h < height; h++) {
      // glReadPixels returns rows bottom-up, so row h goes to row height - h - 1; with height 3,
      // row 0 lands in row 2 and row 2 in row 0, turning the image upright.
      System.arraycopy(rawArray, h * width, pixels, (height - h - 1) * width, width);
    }
    // A new bitmap is created every frame and handed to the overlay below.
    Bitmap processedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    processedBitmap.copyPixelsFromBuffer(IntBuffer.wrap(pixels));
    // Draw processed bitmap
    canvas.drawBitmap(processedBitmap, getTransformationMatrix(), null);
    // Hand the processed frame to the overlay, where the recorder and the photo read it
    if (!processedBitmap.isRecycled()) {
      overlay.setCurrentProcessedFrame(processedBitmap);
    }
  }

  /**
   * Frees only the two mask bitmaps; the background, its mirrored copy and the processed frames
   * are not touched here.
   */
  public void recycle() {
    if (maskBitmap != null && !maskBitmap.isRecycled()) {
      maskBitmap.recycle();
      maskBitmap = null;
    }
    if (bitmapMask != null && !bitmapMask.isRecycled()) {
      bitmapMask.recycle();
      bitmapMask = null;
    }
  }

  public void setBackgroundBitmap(Bitmap bitmap) {
    // The previous background is recycled only when a different bitmap replaces it, so setting the
    // same bitmap again keeps it usable.
    if (backgroundBitmap != null && backgroundBitmap != bitmap && !backgroundBitmap.isRecycled()) {
      backgroundBitmap.recycle();
    }
    backgroundBitmap = bitmap;
    // The mirrored copy belongs to the old background and is dropped; the front camera gets a new
    // one of this background.
    if (flippedBackgroundBitmap != null && !flippedBackgroundBitmap.isRecycled()) {
      flippedBackgroundBitmap.recycle();
      flippedBackgroundBitmap = null;
    }
    // Clearing the flag makes updateBackgroundFlip build a fresh mirrored copy while the front
    // camera is active.
    isBackgroundFlipped = false;
    updateBackgroundFlip();
  }

  public void setFrontCamera(boolean isFront) {
    if (this.isFrontCamera != isFront) {
      this.isFrontCamera = isFront;
      updateBackgroundFlip();
    }
  }

  public void setRecordMode(boolean isRecordMode) {
    this.isRecordMode = isRecordMode;
  }

  public void setBorderShader(BitmapEditor offscreenImage) {
    this.offscreenImage = offscreenImage;
  }

  private void updateBackgroundFlip() {
    if (backgroundBitmap == null || backgroundBitmap.isRecycled()) {
      return;
    }
    // Switching to the back camera only clears the flag and keeps the mirrored copy; returning to
    // the front camera recycles it and builds a new one.
    if (isFrontCamera) {
      if (!isBackgroundFlipped) {
        if (flippedBackgroundBitmap != null && !flippedBackgroundBitmap.isRecycled()) {
          flippedBackgroundBitmap.recycle();
        }
        flippedBackgroundBitmap = backgroundBitmap != null && !backgroundBitmap.isRecycled()
            ? flipBackgroundBitmap(backgroundBitmap) : null;
        isBackgroundFlipped = true;
      }
    } else {
      isBackgroundFlipped = false;
    }
  }

  private Bitmap flipBackgroundBitmap(Bitmap source) {
    if (source == null || source.isRecycled()) {
      return null;
    }
    Matrix matrix = new Matrix();
    // Scaling x by -1 mirrors the bitmap left to right, and the true argument to createBitmap
    // turns on filtering.
    matrix.preScale(-1.0f, 1.0f);
    // If createBitmap throws, the source itself is returned, so the mirrored field can refer to
    // the same object as backgroundBitmap.
    try {
      return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    } catch (Exception e) {
      // Fall back to the unflipped source
      return source;
    }
  }
}
