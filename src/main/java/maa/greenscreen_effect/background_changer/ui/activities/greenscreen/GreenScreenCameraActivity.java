/*
 * Shows a camera preview through a render pipeline whose chroma-key filter carries a background
 * bitmap as a texture, and records the output to an MP4 file in the public Movies folder. onCreate
 * builds the views, the first pipeline, the filter, the default background and the click
 * listeners. onResume opens the camera and rebuilds the pipeline around it, and onPause stops any
 * recording and releases the camera, so the two must stay paired. Other classes change the
 * background by setting backgroundBitmap and then calling applyBackground. When recording
 * finishes, the file is refreshed and ShareActivity is opened with its path.
 */
package maa.greenscreen_effect.background_changer.ui.activities.greenscreen;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import actions.AddMediaClickListener;
import actions.BackgroundLoadCallback;

import androidx.appcompat.app.AppCompatActivity;

import callbacks.ModeSwitchListener;
import callbacks.StopRecordingRunnable;

import camerainput.CameraBuilder;

import chroma.ChromaKeyFilter;
import chroma.FilterFactory;

import clicks.RecordClickListener;
import clicks.SwitchCameraClickListener;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import config.RenderConfig;

import encoder.RecordListener;
import encoder.RecordableRender;

import executors.AppExecutors;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.BackgroundImageTarget;
import maa.greenscreen_effect.background_changer.ui.activities.main.ShareActivity;
import maa.greenscreen_effect.background_changer.ui.views.StickySwitch;
import maa.greenscreen_effect.background_changer.utils.bitmaputils.BitmapUtils;
import unnamed.ScaleType;
import maa.greenscreen_effect.background_changer.utils.ezfilter.core.environment.SurfaceFitView;

import picker.MediaPicker;

import pl.aprilapps.easyphotopicker.MediaFile;

import preview.PreviewSize;

import recording.VideoRecorder;

import render.FilterNode;
import render.OutputNode;
import render.RenderPipeline;

import sheets.BackgroundSheet;

import tasks.AsyncTaskRunner;

import texture.BitmapTextureFilter;

import unnamed.ProgressDialogController;
import unnamed.ChronometerState;
import unnamed.FontContextWrapper;
import unnamed.StringChecks;

public class GreenScreenCameraActivity extends AppCompatActivity {
	public static final int DEFAULT_VALUE = 0;
	public SurfaceFitView renderView;
	public ImageView switchCameraButton;
	public ImageView addMediaButton;
	public VideoRecorder videoRecorder;
	/**
	 * Changing this alone has no visible effect; applyBackground must run afterwards to hand it to
	 * the filter.
	 */
	public Bitmap backgroundBitmap;
	public RenderPipeline filterPipeline;
	public ChromaKeyFilter backgroundRenderer;
	public RecordableRender recordingOutput;
	/**
	 * Starts at 0 rather than ORIENTATION_UNKNOWN, so the first reading only counts once it
	 * differs from 0 by at least 50 degrees.
	 */
	public int lastOrientation;
	public BackgroundSheet backgroundSheet;
	public ProgressDialogController progressDialog;
	public StickySwitch modeSwitcher;
	public String photoPath;
	public MediaPicker mediaPicker;
	public String videoPath;
	public boolean isRotated = false;
	public File outputFile;
	public ChronometerState timerController;
	public Camera camera;
	public Animation blinkAnimation;
	public LinearLayout timerLayout;
	public OrientationListener orientationListener;
	public TextView timerText;
	public ImageView redCircleView;
	public int recordingMode = 2;
	public ImageView recordHandsFreeButton;
	public int currentCameraId = 1;

	public boolean isRecording = false;

	/**
	 * ShareActivity receives the video or photo path under "savedFilePath", plus an "isVideo" flag
	 * telling it which one it got.
	 */
	public static void openShareScreen(GreenScreenCameraActivity activity, boolean isVideo) {
		Intent intent = new Intent(activity, ShareActivity.class);
		intent.putExtra("savedFilePath", isVideo ? activity.videoPath : activity.photoPath);
		intent.putExtra("isVideo", isVideo);
		activity.startActivity(intent);
	}

	/**
	 * Needs renderView, filterPipeline, backgroundRenderer and videoPath, which onCreate sets up
	 * first. It configures the camera and stores the chosen preview size in PreviewSize. It then
	 * resizes the current pipeline and replaces it with a new one that CameraBuilder builds around
	 * this camera.
	 */
	public final void openCamera(int cameraID) {
		int cameraOrientation;

		camera = Camera.open(cameraID);
		Camera.Parameters parameters = camera.getParameters();
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(currentCameraId, cameraInfo);
			parameters.set("orientation", "portrait");
			if (currentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				parameters.set("rotation", 270);
				isRotated = true;
				// For example, a front camera whose sensor orientation is 270 gets a display
				// orientation of 90.
				camera.setDisplayOrientation(360 - cameraInfo.orientation);
			} else {
				parameters.set("rotation", 90);
				isRotated = true;
				camera.setDisplayOrientation(cameraInfo.orientation);
			}
			cameraOrientation = 0;
		} else {
			int rotation = getWindowManager().getDefaultDisplay().getRotation();
			// Display rotations ROTATION_90, ROTATION_180 and ROTATION_270 map to 90, 180 and 270
			// degrees, and anything else to 0. Only 270 turns the display by 180; both landscape cases
			// pass 1 to setCameraOrientation.
			int degrees = rotation != Surface.ROTATION_90
					? (rotation != Surface.ROTATION_180 ? rotation != Surface.ROTATION_270 ? 0 : 270 : 180) : 90;
			if (degrees == 270) {
				parameters.set("orientation", "landscape");
				camera.setDisplayOrientation(180);
				cameraOrientation = 1;
			} else {
				parameters.set("orientation", "landscape");
				camera.setDisplayOrientation(0);
				cameraOrientation = 1;
			}
		}
		renderView.setCameraOrientation(cameraOrientation);
		Point point = new Point();
		getWindowManager().getDefaultDisplay().getSize(point);
		int targetWidth = point.x;
		int targetHeight = point.y;
		// The display size is in portrait, but preview sizes are listed in landscape. For example,
		// 1080x2340 becomes 2340x1080, which the clamps below then cut to 1920x1080.
		if (isRotated) {
			int swap = targetWidth;
			targetWidth = targetHeight;
			targetHeight = swap;
		}
		if (targetWidth > 1920) {
			targetWidth = 1920;
		}
		if (targetHeight > 1080) {
			targetHeight = 1080;
		}
		// Pick the supported preview size closest in height to the target, preferring one with a
		// matching aspect ratio: it is set as the preview size, which must be one the camera offers.
		List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
		double targetRatio = (double) targetWidth / targetHeight;
		Camera.Size bestSize = null;
		if (supportedPreviewSizes != null) {
			double minDiff = Double.MAX_VALUE;
			for (Camera.Size candidate : supportedPreviewSizes) {
				// A tolerance of 0.1 on width/height: with target 1920x1080 (about 1.78), 1280x720
				// passes and 640x480 (1.33) does not. Among sizes that pass, the one nearest the
				// target height wins.
				if (Math.abs((double) candidate.width / candidate.height - targetRatio) <= 0.1 && Math.abs(candidate.height - targetHeight) < minDiff) {
					bestSize = candidate;
					minDiff = Math.abs(candidate.height - targetHeight);
				}
			}
			// No size matched the ratio, so the nearest height is chosen regardless of shape.
			if (bestSize == null) {
				minDiff = Double.MAX_VALUE;
				for (Camera.Size candidate : supportedPreviewSizes) {
					if (Math.abs(candidate.height - targetHeight) < minDiff) {
						bestSize = candidate;
						minDiff = Math.abs(candidate.height - targetHeight);
					}
				}
			}
		}
		PreviewSize.height = bestSize.height;
		PreviewSize.width = bestSize.width;
		parameters.setPreviewSize((int) PreviewSize.width, (int) PreviewSize.height);
		// Pictures are taken at the same size as the preview, so stills match what the filter
		// shows.
		parameters.setPictureSize((int) PreviewSize.width, (int) PreviewSize.height);
		parameters.setJpegQuality(100);
		List<String> supportedFlashModes = parameters.getSupportedFlashModes();
		// Each mode is checked against the supported list first, because setParameters throws on a
		// value the camera does not support.
		if (supportedFlashModes != null && supportedFlashModes.contains("auto")) {
			parameters.setFlashMode("auto");
		}
		List<String> supportedFocusModes = parameters.getSupportedFocusModes();
		if (supportedFocusModes != null && supportedFocusModes.contains("continuous-picture")) {
			parameters.setFocusMode("continuous-picture");
		}
		camera.setParameters(parameters);
		float previewHeight = PreviewSize.height;
		float previewWidth = PreviewSize.width;
		RenderPipeline pipeline = filterPipeline;
		// The old pipeline is resized here even though it is replaced a few lines below.
		pipeline.frameHeight = (int) previewHeight;
		pipeline.frameWidth = (int) previewWidth;
		pipeline.refreshFrameSize();
		Camera camera = this.camera;
		Camera.Size previewSize = camera.getParameters().getPreviewSize();

		RenderConfig renderConfig = FilterFactory.renderConfig;

		FilterFactory.Builder builder = new CameraBuilder(camera, previewSize);
		builder.addFilter(backgroundRenderer);
		builder.outputPath = videoPath;
		builder.recordVideo = true;
		builder.recordAudio = true;
		filterPipeline = builder.into(renderView);
		List<OutputNode> outputs = filterPipeline.outputs;
		// Only RecordableRender outputs are kept; if several exist, the last one in the list wins.
		for (OutputNode output : outputs) {
			if (output instanceof RecordableRender) {
				recordingOutput = (RecordableRender) output;
			}
		}
		recordingOutput.setRecordListener(new RecordListener() {
			// The recorder reports from its own thread; the saved video is scanned into the
			// gallery and shared on the main thread.
			@Override
			public void onFinish() {
				runOnUiThread(() -> {
					StringChecks.refreshFile(videoPath);
					openShareScreen(GreenScreenCameraActivity.this, true);
				});
			}
		});
	}

	/**
	 * Points the filter at the current backgroundBitmap, detaches the filter from the pipeline and
	 * then adds it back. Locks are taken in the order pipeline, filters, then outputs or
	 * listeners; code that takes them in a different order could deadlock against this method.
	 */
	public final void applyBackground() {
		BitmapTextureFilter textureFilter = backgroundRenderer;
		Context applicationContext = getApplicationContext();
		Bitmap[] bitmaps = {backgroundBitmap};
		textureFilter.context = applicationContext;
		textureFilter.textureCount = 2;
		textureFilter.textureIds = new int[1];
		textureFilter.textureHandles = new int[1];
		textureFilter.bitmaps = bitmaps;
		RenderPipeline pipeline = filterPipeline;
		FilterNode removed = backgroundRenderer;
		// Detach the background filter from the pipeline, relinking its neighbours, before it is added back.
		synchronized (pipeline) {
			synchronized (pipeline.filters) {
				if (removed != null) {
					ArrayList<FilterNode> filters = pipeline.filters;
					// If the pipeline has no input yet, nothing is detached, but the filter is
					// still added below.
					if (filters.contains(removed) && pipeline.input != null) {
						// The index is read before the removal, so after the removal it names the
						// node that took the filter's place.
						int index = filters.indexOf(removed);
						filters.remove(removed);
						// The filter was the only one, so the input now feeds the outputs
						// directly.
						if (filters.isEmpty()) {
							pipeline.input.removeTarget(removed);
							synchronized (pipeline.outputs) {
								ArrayList<OutputNode> outputs = pipeline.outputs;
								for (OutputNode output : outputs) {
									removed.removeTarget(output);
									pipeline.input.addTarget(output);
								}
							}
						} else if (index == 0) {
							FilterNode first = filters.get(0);
							pipeline.input.removeTarget(removed);
							removed.removeTarget(first);
							pipeline.input.addTarget(first);
						} else if (index > filters.size() - 1) {
							FilterNode last = filters.get(filters.size() - 1);
							last.removeTarget(removed);
							synchronized (pipeline.outputs) {
								ArrayList<OutputNode> outputs = pipeline.outputs;
								for (OutputNode output : outputs) {
									removed.removeTarget(output);
									last.addTarget(output);
								}
							}
						} else {
							// For example, removing B at index 1 from [A, B, C] leaves [A, C], so
							// A becomes previous and C becomes next.
							FilterNode previous = filters.get(index - 1);
							FilterNode next = filters.get(index);
							previous.removeTarget(removed);
							removed.removeTarget(next);
							previous.addTarget(next);
						}
						// Listeners are told about the change only after the filter is unlinked
						// and released.
						pipeline.releaseFilter(removed);
						synchronized (pipeline.listeners) {
							for (RenderPipeline.Listener listener : pipeline.listeners) {
								listener.onChanged();
							}
						}
					}
				}
			}
		}
		// The filter, now holding the new bitmap, goes back into the pipeline.
		filterPipeline.addFilter(backgroundRenderer);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mediaPicker.handleActivityResult(requestCode, resultCode, data, this, new MediaPicker.Callbacks() {
			@Override
			public final void onMediaFilesPicked(MediaFile[] mediaFiles) {
				// Only the first picked file is used, even though the picker allows several.
				String path = mediaFiles[0].getFile().getAbsolutePath();
				GreenScreenCameraActivity activity = GreenScreenCameraActivity.this;
				// The image is fitted inside 720x1280 in portrait or 1280x720 in landscape before
				// BackgroundImageTarget receives it.
				Glide.with(activity).asBitmap().load(path).centerInside()
						.into(new BackgroundImageTarget(activity, ScreenUtils.isPortrait() ? 720 : 1280, !ScreenUtils.isPortrait() ? 720 : 1280));
			}

			@Override
			public final void onImagePickerError() {
				ToastUtils.showShort(R.string.something_went_wrong);
			}

			@Override
			public final void onCanceled() {
				ToastUtils.showShort(R.string.no_media_selected);
			}
		});
	}

	@Override
	public final void onBackPressed() {
		// While recording, Back stops the recording instead of leaving the screen.
		if (isRecording) {
			runOnUiThread(new StopRecordingRunnable(this, 3));
		} else {
			finish();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The fullscreen flag is added before super.onCreate and setContentView, before any
		// content is laid out.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_camera);
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			// A fresh start takes the camera id from the intent (default 1); a recreated activity
			// takes it from saved state.
			currentCameraId = intent.getIntExtra("currentCameraId", 1);
		} else {
			currentCameraId = savedInstanceState.getInt("currentCameraId");
		}

		// For example, Movies/<package>.videos, created if it does not exist.
		String dirPath = Environment.DIRECTORY_MOVIES + "/" + AppUtils.getAppPackageName().concat(".videos");
		File moviesDir = Environment.getExternalStoragePublicDirectory(dirPath);
		FileUtils.createOrExistsDir(moviesDir);

		// Named like vbr_output_<millis>_.mp4, so each launch of this screen gets a new file.
		outputFile = new File(moviesDir, new StringBuilder("vbr_output_").append(System.currentTimeMillis()).append("_.mp4").toString());

		renderView = findViewById(R.id.render_view);
		filterPipeline = new RenderPipeline();
		renderView.setScaleType(ScaleType.CENTER_CROP);
		renderView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		switchCameraButton = findViewById(R.id.switchCamera);
		addMediaButton = findViewById(R.id.addMedia);
		redCircleView = findViewById(R.id.redCircle);
		timerText = findViewById(R.id.timer);
		recordHandsFreeButton = findViewById(R.id.recordHandFree);
		ChronometerState timerController = new ChronometerState();

		this.timerController = timerController;
		this.timerController.activity = this;
		this.timerController.display = timerText;

		timerLayout = findViewById(R.id.timerLayout);
		modeSwitcher = findViewById(R.id.modeSwitcher);
		backgroundSheet = new BackgroundSheet(this, getApplicationContext());
		String chooserTitle = StringUtils.getString(R.string.select_picture);
		MediaPicker.Builder pickerBuilder = new MediaPicker.Builder(this);
		pickerBuilder.allowMultiple = true;

		String folderName = StringUtils.getString(R.string.app_name);
		mediaPicker = new MediaPicker(pickerBuilder.context, folderName, false, pickerBuilder.allowMultiple, pickerBuilder.chooserType);

		progressDialog = new ProgressDialogController(this, getApplicationContext());
		orientationListener = new OrientationListener(this);
		blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.infinity_animation);
		videoRecorder = new VideoRecorder(this);
		// openCamera passes this path to the pipeline builder, so it has to be set before onResume
		// runs.
		videoPath = outputFile.getAbsolutePath();
		Bitmap defaultBackground = ImageUtils.drawable2Bitmap(ResourceUtils.getDrawable(R.drawable.default_bg));
		backgroundBitmap = BitmapUtils.flipVertical(defaultBackground);
		// The filter is built with the default background, so a background shows before the user
		// picks one.
		backgroundRenderer = new ChromaKeyFilter(getApplicationContext(), backgroundBitmap);
		// Built-in backgrounds are loaded on the work executor, and the result is delivered
		// through the result executor to BackgroundLoadCallback.
		BuiltInBackgroundsLoader work = new BuiltInBackgroundsLoader();
		AsyncTaskRunner loadTask = new AsyncTaskRunner<>(work);
		loadTask.resultExecutor = AppExecutors.resultExecutor();
		loadTask.workExecutor = AppExecutors.workExecutor();
		loadTask.execute(new BackgroundLoadCallback(this));

		recordHandsFreeButton.setOnClickListener(new RecordClickListener(this, 1));
		switchCameraButton.setOnClickListener(new SwitchCameraClickListener(this, 1));
		modeSwitcher.setOnSelectedChangeListener(new ModeSwitchListener(this));
		addMediaButton.setOnClickListener(new AddMediaClickListener(this, 0));

	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (backgroundSheet != null && backgroundSheet.isShowing()) {
			backgroundSheet.dismiss();
		}
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		if (isRecording) {
			ChronometerState timerTask = timerController;
			// The timer is cancelled without interrupting a tick already running, then marked
			// stopped so it is not cancelled twice.
			if (timerTask.running) {

				timerTask.timerFuture.cancel(false);
				timerTask.running = false;
			}
			runOnUiThread(new StopRecordingRunnable(this, 1));


		}
		orientationListener.disable();
		Camera camera = this.camera;
		if (camera != null) {
			camera.stopPreview();
			// The camera is released on every pause and the field cleared, so another pause skips
			// it and onResume opens it again.
			camera.release();
			this.camera = null;
		}
	}

	/**
	 * Each resume reopens the camera and rebuilds the pipeline through openCamera.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		orientationListener.enable();
		openCamera(currentCameraId);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// Saved so a recreated activity reopens the same camera.
		outState.putInt("currentCameraId", currentCameraId);
		super.onSaveInstanceState(outState);
	}

	@Override
	public final void attachBaseContext(Context base) {
		// Every context lookup in this activity goes through the font wrapper.
		super.attachBaseContext(FontContextWrapper.wrap(base));
	}

	public final class OrientationListener extends OrientationEventListener {

		public OrientationListener(Context context) {
			super(context);
		}

		@Override
		public final void onOrientationChanged(int orientation) {
			// An unknown orientation, e.g. while the device is lying flat, leaves lastOrientation
			// unchanged.
			if (orientation != ORIENTATION_UNKNOWN) {
				GreenScreenCameraActivity activity = GreenScreenCameraActivity.this;
				int current = activity.lastOrientation;
				// Snap to the nearest multiple of 90 degrees once the device turned by at least 50 degrees.
				boolean changed = current == ORIENTATION_UNKNOWN;
				if (!changed) {
					int abs = Math.abs(orientation - current);
					changed |= (Math.min(abs, 360 - abs) >= 50);
				}
				// From 0, a reading of 130 differs by 130, which rounds to (130+45)/90*90 = 90. A
				// reading of 320 differs by min(320, 40) = 40 and is ignored. A reading of 300
				// differs by 60 and rounds to 345/90*90 = 270.
				activity.lastOrientation = changed ? (orientation + 45) / 90 * 90 % 360 : current;
			}
		}
	}

}
