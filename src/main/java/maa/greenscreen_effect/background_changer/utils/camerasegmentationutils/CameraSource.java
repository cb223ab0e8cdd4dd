package maa.greenscreen_effect.background_changer.utils.camerasegmentationutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;
import android.view.WindowManager;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import maa.greenscreen_effect.background_changer.R;

import unnamed.AppSettings;

public class CameraSource {

  public static final int CAMERA_FACING_BACK = 1;
  public static final int CAMERA_FACING_FRONT = 0;

  private static final String TAG = "CameraSource2";

  private static final float REQUESTED_FPS = 30.0f;

  public static final int IMAGE_FORMAT = ImageFormat.YUV_420_888;

  private static final int DUMMY_TEXTURE_NAME = 100;

  /** Default camera config & flags. */
  private int facing = CAMERA_FACING_FRONT;
  private boolean isFrontCamera = true;

  /** Camera2 manager used to query and open cameras. */
  private final CameraManager cameraManager;
  protected Activity activity;

  /** Background thread for camera callbacks and session creation. */
  private HandlerThread cameraThread;
  private Handler cameraHandler;

  /** Active camera state. */
  private CameraDevice cameraDevice;
  private CameraCaptureSession captureSession;

  /** ImageReader receiving YUV_420_888 frames. */
  private ImageReader imageReader;

  /** A dummy SurfaceTexture and its Surface for repeating request fallback. */
  private SurfaceTexture dummySurfaceTexture;
  private Surface dummySurface;

  /** Overlay and processors. */
  private GraphicOverlay graphicOverlay;
  private final Object processorLock = new Object();
  private VisionImageProcessor frameProcessor;
  private Bitmap backgroundBitmap;

  /** Preview size chosen for processing and ImageReader creation. */
  private Size previewSize;

  /** computed rotation relative to sensor and display orientation (degrees). */
  private int rotationDegrees = 0;

  // cached FrameMetadata to reduce allocations
  private FrameMetadata cachedFrameMetadata;

  // A single byte[] reused for NV21 conversion
  private static byte[] sNv21Buffer = null;

  public CameraSource(Activity activity, GraphicOverlay graphicOverlay) {
    this.activity = activity;
    this.graphicOverlay = graphicOverlay;
    // The overlay is cleared at construction so nothing from an earlier source remains on screen.
    this.graphicOverlay.clear();
    cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
  }

  // ----------------------
  // Public API
  // ----------------------

  public Bitmap getBackgroundBitmap() {
    return backgroundBitmap;
  }

  public int getCameraFacing() {
    return facing;
  }

  public Size getPreviewSize() {
    return previewSize;
  }

  public void release() {
    // stop() runs before processorLock is taken: it waits for the camera thread, which may itself be
    // waiting for that lock to hand on a frame.
    stop();
    synchronized (processorLock) {
      cleanScreen();
      if (frameProcessor != null) {
        frameProcessor.stop();
      }
    }
  }

  public void setBackgroundBitmap(Bitmap backgroundBitmap) {
    this.backgroundBitmap = backgroundBitmap;

    synchronized (processorLock) {
      if (frameProcessor != null) {
        frameProcessor.setBackgroundBitmap(backgroundBitmap);
      }
    }
  }

  /**
   * The new facing is read only by the next start(). A running camera is not switched.
   */
  public synchronized void setFacing(int facing) {
    if ((facing != CAMERA_FACING_FRONT) && (facing != CAMERA_FACING_BACK)) {
      throw new IllegalArgumentException("Invalid camera facing: " + facing);
    }
    this.facing = facing;
    this.isFrontCamera = (facing == CAMERA_FACING_FRONT);
  }

  public void setFrontCamera(boolean isFrontCamera) {
    this.isFrontCamera = isFrontCamera;
    synchronized (processorLock) {
      if (frameProcessor != null) {
        frameProcessor.setFrontCamera(isFrontCamera);
      }
    }
  }

  public void setMachineLearningFrameProcessor(VisionImageProcessor processor) {
    synchronized (processorLock) {
      // The overlay is cleared and the old processor stopped before it is replaced. The new
      // processor receives frames only once this lock is released.
      cleanScreen();
      if (frameProcessor != null) {
        frameProcessor.stop();
      }
      frameProcessor = processor;
    }
  }

  public void setRecordMode(boolean isRecord) {
    synchronized (processorLock) {
      if (frameProcessor != null) {
        frameProcessor.setRecordMode(isRecord);
      }
    }
  }

  // ----------------------
  // Camera selection & preview size
  // ----------------------

  /**
   * Choose a preview size: the stored preference if supported, otherwise the
   * available size closest to the current resolution setting.
   */
  private Size choosePreviewSize(String cameraId) {
    try {
      CameraCharacteristics chars = cameraManager.getCameraCharacteristics(cameraId);
      StreamConfigurationMap config = chars.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
      // A null result here makes start() throw an IOException.
      if (config == null) return null;

      Size[] all = config.getOutputSizes(IMAGE_FORMAT);
      if (all == null || all.length == 0) return null;

      // Read preferred stored size
      String prefKey = (facing == CAMERA_FACING_BACK)
          ? activity.getString(R.string.pref_key_rear_camera_preview_size)
          : activity.getString(R.string.pref_key_front_camera_preview_size);

      try {
        String prefStr = PreferenceManager.getDefaultSharedPreferences(activity).getString(prefKey, null);
        if (prefStr != null) {
          // The preference is parsed as a "WxH" string. A value that fails to parse or isn't among
          // the supported sizes falls through to the resolution index.
          Size prefSize = Size.parseSize(prefStr);
          for (Size s : all) {
            if (s.equals(prefSize)) return s;
          }
        }
      } catch (Exception ignored) { }

      // No usable preference: choose the size matching the current resolution index
      int idx = AppSettings.getInstance("").preferences.getInt("currentResolutionIndex", 1);
      int targetWidth, targetHeight;
      switch (idx) {
        // Index 0 maps to 480x360, index 2 to 240x180, and index 1 or any other value to 320x240.
        case 0: targetWidth = 480; targetHeight = 360; break;
        case 2: targetWidth = 240; targetHeight = 180; break;
        case 1:
        default: targetWidth = 320; targetHeight = 240; break;
      }

      // pick the size with minimal |w-targetW| + |h-targetH|
      Size best = null;
      int bestScore = Integer.MAX_VALUE;
      for (Size s : all) {
        // This score is the sum of absolute width and height differences. For target 320x240,
        // 352x288 scores 80 and 320x240 scores 0. The strict < keeps the first size seen on a tie.
        int score = Math.abs(s.getWidth() - targetWidth) + Math.abs(s.getHeight() - targetHeight);
        if (score < bestScore) {
          bestScore = score;
          best = s;
        }
      }

      if (best != null) return best;

      // Fallback: default size
      return new Size(640, 480);
    } catch (CameraAccessException e) {
      Log.e(TAG, "choosePreviewSize failed", e);
    }
    // If the characteristics can't be read, 640x480 is returned even though it may not be a
    // supported size.
    return new Size(640, 480);
  }

  /**
   * Choose FPS range that is closest to REQUESTED_FPS and prefer higher lower-bound.
   */
  private Range<Integer> chooseFpsRange(String cameraId) {
    if (cameraId == null) return null;
    try {
      CameraCharacteristics chars = cameraManager.getCameraCharacteristics(cameraId);
      Range<Integer>[] arr = chars.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
      if (arr == null || arr.length == 0) return null;

      // pick best (closest upper to REQUESTED_FPS, prefer larger lower)
      int best = Integer.MAX_VALUE;
      Range<Integer> chosen = null;
      int bestLower = Integer.MIN_VALUE;
      for (Range<Integer> r : arr) {
        int upper = r.getUpper();
        int delta = Math.abs(upper - (int) REQUESTED_FPS);
        // A tie on the upper bound goes to the higher lower bound. For example, with ranges
        // [15,30] and [30,30], both have delta 0 and [30,30] is chosen. A range like [24,24] has
        // delta 6 and loses to both.
        if (delta < best || (delta == best && r.getLower() > bestLower)) {
          best = delta;
          chosen = r;
          bestLower = r.getLower();
        }
      }
      return chosen;
    } catch (CameraAccessException e) {
      Log.e(TAG, "chooseFpsRange failed", e);
    }
    return null;
  }

  // ----------------------
  // Lifecycle & session management (Camera2)
  // ----------------------

  private void startCameraThread() {
    cameraThread = new HandlerThread("CameraBackground");
    cameraThread.start();
    cameraHandler = new Handler(cameraThread.getLooper());
  }

  private void stopCameraThread() {
    if (cameraThread != null) {
      cameraThread.quitSafely();
      try {
        cameraThread.join();
      } catch (InterruptedException ignored) { }
      cameraThread = null;
      cameraHandler = null;
    }
  }

  /**
   * ImageAvailable listener: processes latest frame; conversion handled in helper.
   */
  private final ImageReader.OnImageAvailableListener onImageAvailable = this::processLatestImage;

  private void processLatestImage(ImageReader reader) {
    Image image = null;
    try {
      // acquireLatestImage discards older queued frames. The reader holds only 2 images, so each
      // acquired image has to be closed in finally or the reader stops delivering.
      image = reader.acquireLatestImage();
      if (image == null) return;

      // Convert YUV_420_888 → NV21 (reusing buffer)
      ByteBuffer nv21 = yuv420ToNv21Reusing(image);

      // The frame is processed while holding processorLock, so the processor setters and release()
      // wait until the current frame finishes.
      synchronized (processorLock) {
        if (frameProcessor == null) return;
        // Frames are ignored until start() has built the metadata.
        if (cachedFrameMetadata == null) {
          return;
        }
        frameProcessor.processByteBuffer(nv21, cachedFrameMetadata, graphicOverlay);
      }

    } catch (Exception e) {
      // Frame is dropped on error
    } finally {
      if (image != null) image.close();
    }
  }

  // ----------------------
  // Open / create session helpers
  // ----------------------

  private String getCameraId(int lensFacing) {
    try {
      for (String id : cameraManager.getCameraIdList()) {
        CameraCharacteristics chars = cameraManager.getCameraCharacteristics(id);
        Integer lf = chars.get(CameraCharacteristics.LENS_FACING);
        // The facing constants equal Camera2's LENS_FACING values (front 0, back 1), so a facing
        // value can be compared directly. The first matching id in the list wins.
        if (lf != null && lf == lensFacing) {
          return id;
        }
      }
    } catch (CameraAccessException e) {
      Log.e(TAG, "getCameraId failed", e);
    }
    return null;
  }

  private void cleanScreen() {
    graphicOverlay.clear();
  }

  private void openCameraAsync(String cameraId) throws IOException {
    try {
      cameraManager.openCamera(cameraId, new CameraDevice.StateCallback() {
        @Override
        public void onDisconnected(CameraDevice camera) {
          camera.close();
          cameraDevice = null;
        }

        @Override
        public void onError(CameraDevice camera, int error) {
          camera.close();
          cameraDevice = null;
        }

        @Override
        public void onOpened(CameraDevice camera) {
          // A stop() before the open completed has released the reader: the camera closes again.
          if (imageReader == null) {
            camera.close();
            return;
          }
          cameraDevice = camera;
          try {
            createCaptureSession();
          } catch (IOException e) {
            Log.e(TAG, "createCaptureSession failed", e);
          }
        }
      }, cameraHandler);
    } catch (CameraAccessException e) {
      throw new IOException("CameraAccessException opening camera", e);
    }
  }

  private void createCaptureSession() throws IOException {
    try {
      // Every surface a request targets must be among the session's outputs, which is why the
      // dummy surface is registered here as well as in the request.
      List<Surface> surfaces = Arrays.asList(imageReader.getSurface(), dummySurface);
      cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
          Log.e(TAG, "Capture session configuration failed");
        }

        @Override
        public void onConfigured(CameraCaptureSession session) {
          captureSession = session;
          try {
            startRepeatingRequest();
          } catch (IOException e) {
            Log.e(TAG, "startRepeatingRequest failed", e);
          }
        }
      }, cameraHandler);
    } catch (CameraAccessException e) {
      throw new IOException("CameraAccessException creating capture session", e);
    }
  }

  private void startRepeatingRequest() throws IOException {
    try {
      CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
      builder.addTarget(imageReader.getSurface());
      builder.addTarget(dummySurface);
      builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);

      // The camera id is looked up again from the current facing. The FPS range is left at the
      // template default when none is available.
      Range<Integer> fps = chooseFpsRange(getCameraId(facing));
      if (fps != null) {
        builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fps);
      }

      captureSession.setRepeatingRequest(builder.build(), null, cameraHandler);
    } catch (CameraAccessException e) {
      throw new IOException("Failed to start repeating request", e);
    }
  }

  // ----------------------
  // Start / Stop API
  // ----------------------

  public synchronized CameraSource start(Context context) throws IOException {

    // If the camera is open or still opening, this is a no-op. The thread lives from start() to
    // stop(), while the device field is only set once the asynchronous open completes.
    if (cameraThread != null) {
      return this;
    }

    String cameraId = getCameraId(facing);
    if (cameraId == null) {
      throw new IOException("Could not find requested camera (facing=" + facing + ").");
    }

    // choose preview size
    previewSize = choosePreviewSize(cameraId);
    if (previewSize == null) throw new IOException("Could not determine a valid preview size.");

    // compute rotation correct for both fronts and backs
    rotationDegrees = computeRotation(cameraId);

    // cache FrameMetadata for reuse in processing (avoids many allocations per frame)
    cachedFrameMetadata = new FrameMetadata.Builder()
        .setWidth(previewSize.getWidth())
        .setHeight(previewSize.getHeight())
        .setRotation(rotationDegrees)
        .build();

    // start background thread for camera operations
    startCameraThread();

    // create ImageReader for YUV_420_888 frames with a queue of 2
    imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), IMAGE_FORMAT, 2);
    imageReader.setOnImageAvailableListener(onImageAvailable, cameraHandler);

    // dummy SurfaceTexture as fallback for repeatingRequest (preview not used)
    dummySurfaceTexture = new SurfaceTexture(DUMMY_TEXTURE_NAME);
    dummySurfaceTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
    dummySurface = new Surface(dummySurfaceTexture);

    openCameraAsync(cameraId);

    return this;
  }

  public synchronized void stop() {
    // Teardown order is repeating request, then session, then device, then surfaces, and finally
    // the thread, so callbacks queued on the thread drain after the camera is closed.
    if (captureSession != null) {
      try { captureSession.stopRepeating(); } catch (Exception ignored) { }
      captureSession.close();
      captureSession = null;
    }

    if (cameraDevice != null) {
      cameraDevice.close();
      cameraDevice = null;
    }
    if (imageReader != null) {
      imageReader.close();
      imageReader = null;
    }
    if (dummySurface != null) {
      dummySurface.release();
      dummySurface = null;
    }
    if (dummySurfaceTexture != null) {
      dummySurfaceTexture.release();
      dummySurfaceTexture = null;
    }
    stopCameraThread();
  }

  // ----------------------
  // Utilities: rotation, conversion
  // ----------------------

  private int computeRotation(String cameraId) {
    try {
      CameraCharacteristics chars = cameraManager.getCameraCharacteristics(cameraId);
      int sensorOrientation = 0;
      Integer s = chars.get(CameraCharacteristics.SENSOR_ORIENTATION);
      if (s != null) sensorOrientation = s;

      int deviceRotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
          .getDefaultDisplay().getRotation();

      int degrees = 0;
      switch (deviceRotation) {
        case Surface.ROTATION_0: degrees = 0; break;
        case Surface.ROTATION_90: degrees = 90; break;
        case Surface.ROTATION_180: degrees = 180; break;
        case Surface.ROTATION_270: degrees = 270; break;
      }

      // correct math for front & back
      if (facing == CAMERA_FACING_FRONT) {
        // For a front sensor at 270 with the display at ROTATION_90, this gives (270 + 90) % 360 =
        // 0.
        return (sensorOrientation + degrees) % 360;
      } else {
        // Adding 360 keeps the result non-negative. For a back sensor at 90 with the display at
        // ROTATION_270, this gives (90 - 270 + 360) % 360 = 180.
        return (sensorOrientation - degrees + 360) % 360;
      }
    } catch (CameraAccessException e) {
      Log.e(TAG, "computeRotation failed", e);
    }
    // If the characteristics can't be read, frames are tagged with no rotation.
    return 0;
  }

  // ----------------------
  // YUV_420_888 → NV21 conversion (reuse)
  // ----------------------

  /**
   * Convert YUV_420_888 Image into NV21 byte[] reusing a single buffer to avoid malloc per-frame.
   * NOTE: This still does an efficient plane-by-plane copy and handles pixelStride/rowStride.
   */
  private static ByteBuffer yuv420ToNv21Reusing(Image image) {
    int w = image.getWidth();
    int h = image.getHeight();

    int ySize = w * h;
    // The chroma half holds one V and one U byte for each 2x2 block, so the total is w*h*3/2. For
    // example, 320x240 gives 76800 Y bytes plus 38400 VU bytes, 115200 in all.
    int uvSize = (w * h) / 2;
    int requiredSize = ySize + uvSize;

    // Reuse byte array sNv21Buffer if big enough
    if (sNv21Buffer == null || sNv21Buffer.length < requiredSize) {
      sNv21Buffer = new byte[requiredSize];
    }

    Image.Plane yPlane = image.getPlanes()[0];
    Image.Plane uPlane = image.getPlanes()[1];
    Image.Plane vPlane = image.getPlanes()[2];

    ByteBuffer yBuf = yPlane.getBuffer();
    ByteBuffer uBuf = uPlane.getBuffer();
    ByteBuffer vBuf = vPlane.getBuffer();

    // Y, row by row: a row can be padded past the width (rowStride > w)
    int yRowStride = yPlane.getRowStride();
    for (int row = 0; row < h; row++) {
      ((Buffer) yBuf).position(row * yRowStride);
      yBuf.get(sNv21Buffer, row * w, w);
    }

    // UV (we create interleaved V/U as NV21 expects V first then U: (VU,VU,...))
    int pixelStride = vPlane.getPixelStride();
    int rowStride = vPlane.getRowStride();

    int uvPos = ySize;
    // With a pixel stride of 2, the V and U samples sit two bytes apart. Both planes are indexed
    // with the V plane's row stride.
    if (pixelStride == 2) {
      // fast path — copy per rows
      for (int i = 0; i < h / 2; i++) {
        int row = i * rowStride;
        for (int j = 0; j < w / 2; j++) {
          int idx = row + j * 2;
          sNv21Buffer[uvPos++] = vBuf.get(idx);
          sNv21Buffer[uvPos++] = uBuf.get(idx);
        }
      }
    } else {
      // The other path reads one byte per sample and gives each plane its own row stride.
      int vRowStride = vPlane.getRowStride();
      int uRowStride = uPlane.getRowStride();
      for (int i = 0; i < h / 2; i++) {
        for (int j = 0; j < w / 2; j++) {
          int vIdx = i * vRowStride + j;
          int uIdx = i * uRowStride + j;
          sNv21Buffer[uvPos++] = vBuf.get(vIdx);
          sNv21Buffer[uvPos++] = uBuf.get(uIdx);
        }
      }
    }

    // Wrap the reused array
    return ByteBuffer.wrap(sNv21Buffer, 0, requiredSize);
  }

  // Size pair holder
  public static class SizePair {
    public final Size preview;
    public final Size picture;
    public SizePair(Size previewSize, Size pictureSize) {
      this.preview = previewSize;
      this.picture = pictureSize;
    }
  }
}
