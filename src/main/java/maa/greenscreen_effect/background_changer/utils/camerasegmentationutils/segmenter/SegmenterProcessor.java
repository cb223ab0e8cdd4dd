/*
 * Runs ML Kit selfie segmentation on stream frames and turns each successful mask into a
 * SegmentationGraphic added to the overlay. The setters store the background, camera facing,
 * record mode and border settings, and onSuccess copies them into each new graphic. One
 * BitmapEditor with an OutlineFilter is created on the first result and shared by every later
 * graphic. Border setters update that filter directly once it exists; before that, their values
 * are applied when it is built.
 */
package maa.greenscreen_effect.background_changer.utils.camerasegmentationutils.segmenter;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.Size;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.Segmentation;
import com.google.mlkit.vision.segmentation.SegmentationMask;
import com.google.mlkit.vision.segmentation.Segmenter;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

import maa.greenscreen_effect.background_changer.utils.camerasegmentationutils.GraphicOverlay;
import maa.greenscreen_effect.background_changer.utils.camerasegmentationutils.VisionProcessorBase;

import unnamed.BitmapEditor;
import unnamed.FilterParams;
import unnamed.OutlineFilter;

/** A processor to run Selfie Segmentation. */
public class SegmenterProcessor extends VisionProcessorBase<SegmentationMask> {
  private static final String TAG = "SegmenterProcessor";
  private boolean isRecordMode = false;
  private final Segmenter segmenter;
  private Bitmap backgroundBitmap;
  private boolean isFrontCamera = true;
  private boolean lastFrontCamera = true;
  private boolean lastRecordMode = false;
  private Bitmap lastSetBackground;
  private SegmentationGraphic reusableGraphic;
  private BitmapEditor offscreenImage;
  /**
   * Border settings are kept here so values set before the first frame reach the filter when
   * onSuccess creates it.
   */
  private double borderSize = 0;
  private double borderThreshold = 0.3;
  private int borderColor = 0xFFFFFFFF;
  private OutlineFilter outlineShader;

  /** Initializes a new {@link Segmenter} instance for image segmentation. */
  public SegmenterProcessor() {
    SelfieSegmenterOptions.Builder builder = new SelfieSegmenterOptions.Builder();
    // Stream mode with a smoothing ratio of 0.5 smooths the mask across consecutive frames.
    builder.setDetectorMode(SelfieSegmenterOptions.STREAM_MODE);
    builder.setStreamModeSmoothingRatio(0.5f);
    SelfieSegmenterOptions options = builder.build();
    segmenter = Segmentation.getClient(options);
  }

  @Override
  public void stop() {
    super.stop();
    // A stopped processor takes no more frames, so its segmenter's model is released.
    segmenter.close();
    if (reusableGraphic != null) {
      reusableGraphic.recycle();
      reusableGraphic = null;
    }
  }

  @Override
  public Task<SegmentationMask> detectInImage(InputImage image) {
    return segmenter.process(image);
  }

  @Override
  public void onSuccess(SegmentationMask mask, GraphicOverlay graphicOverlay) {
    Bitmap currentCameraImage = getOriginalCameraImage();
    // Built once, on the first result, at that mask's size; for example, a 256x256 mask gives a
    // 256x256 bitmap, and 360 or 640 is used only where a dimension is zero.
    if (offscreenImage == null) {
      // Initialize with the mask size, or a default size when the mask reports none
      Bitmap shaderBitmap = Bitmap.createBitmap(
              mask.getWidth() == 0 ? 360 : mask.getWidth(),
              mask.getHeight() == 0 ? 640 : mask.getHeight(),
              Bitmap.Config.ARGB_4444
      );
      offscreenImage = new BitmapEditor(shaderBitmap);
      outlineShader = new OutlineFilter(new Size(shaderBitmap.getWidth(), shaderBitmap.getHeight()));
      // FilterParams splits the packed color into the red, green and blue values assigned to the
      // shader.
      FilterParams colorParams = new FilterParams(borderColor);
      outlineShader.borderRed = colorParams.red;
      outlineShader.borderGreen = colorParams.green;
      outlineShader.borderBlue = colorParams.blue;
      outlineShader.borderWidth = (float) borderSize;
      outlineShader.borderThreshold = (float) borderThreshold;
      offscreenImage.renderer.setFilter(outlineShader);
    }
    // A new graphic is built for every mask, and all of them share the same offscreenImage, so its
    // surface and renderer carry over between frames.
    SegmentationGraphic graphic = new SegmentationGraphic(graphicOverlay, mask, currentCameraImage);
    // Both branches hand the current background to the graphic; only the first also records it as
    // the last one set.
    if (backgroundBitmap != lastSetBackground) {
      graphic.setBackgroundBitmap(backgroundBitmap);
      lastSetBackground = backgroundBitmap;
    } else {
      graphic.setBackgroundBitmap(backgroundBitmap);
    }
    boolean currentFrontCamera = isFrontCamera;
    if (currentFrontCamera != lastFrontCamera) {
      lastFrontCamera = currentFrontCamera;
    }
    graphic.setFrontCamera(currentFrontCamera);
    boolean currentRecordMode = isRecordMode;
    if (currentRecordMode != lastRecordMode) {
      lastRecordMode = currentRecordMode;
    }
    graphic.setRecordMode(currentRecordMode);
    graphic.setBorderShader(offscreenImage);
    // The graphic is fully configured, including the shared editor its drawing needs, before the
    // overlay receives it.
    graphicOverlay.add(graphic);
  }

  @Override
  public void onFailure(Exception e) {
    Log.e(TAG, "Segmentation failed: " + e);
  }

  @Override
  public void setBackgroundBitmap(Bitmap bitmap) {
    backgroundBitmap = bitmap;
    // Clearing lastSetBackground makes the next onSuccess treat the background as newly set.
    lastSetBackground = null;
  }

  @Override
  public void setFrontCamera(boolean isFront) {
    isFrontCamera = isFront;
  }

  @Override
  public void setRecordMode(boolean isRecordMode) {
    this.isRecordMode = isRecordMode;
  }

  /**
   * The color is stored for a filter not yet built and pushed into the live filter when one
   * exists; size and threshold below follow the same pattern.
   */
  public void setBorderColor(int color) {
    borderColor = color;
    if (outlineShader != null) {
      FilterParams colorParams = new FilterParams(color);
      outlineShader.borderRed = colorParams.red;
      outlineShader.borderGreen = colorParams.green;
      outlineShader.borderBlue = colorParams.blue;
    }
  }

  public void setBorderSize(double size) {
    borderSize = size;
    if (outlineShader != null) {
      // The double is narrowed to float for the shader, so 0.3, for instance, becomes the nearest
      // float value.
      outlineShader.borderWidth = (float) size;
    }
  }

  public void setBorderThreshold(double threshold) {
    borderThreshold = threshold;
    if (outlineShader != null) {
      outlineShader.borderThreshold = (float) threshold;
    }
  }
}
