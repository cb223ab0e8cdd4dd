/*
 * Glide CustomTarget that takes a loaded bitmap and hands it to one of several screens or to an
 * image saver, with mode deciding how the untyped owner is cast and used. The constructors fix the
 * requested size, the mode and the owner. onResourceReady then switches on mode to store the
 * bitmap, refresh previews or start processing, while onLoadFailed acts only in mode 2. If the
 * mode does not match the owner's real type, the cast fails with ClassCastException when the
 * bitmap arrives.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import maa.greenscreen_effect.background_changer.ui.activities.camera.ChromaKeyCameraActivity;
import maa.greenscreen_effect.background_changer.ui.activities.camera.RemovalBackgroundCameraActivity;
import maa.greenscreen_effect.background_changer.ui.activities.main.BaseActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.image.AddImageBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.image.RemoveImageBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.AddVideoBackgroundActivity;
import maa.greenscreen_effect.background_changer.utils.bitmaputils.BitmapUtils;

public final class ResourceTarget extends CustomTarget<Bitmap> {

    /**
     * Asks Glide for a 1500 by 1500 bitmap; the caller's mode decides which activity type the
     * owner is later cast to.
     */
    public ResourceTarget(BaseActivity baseActivity, int mode) {
        super(1500, 1500);
        this.mode = mode;
        this.owner = baseActivity;
    }

    /**
     * Always mode 1: the loaded bitmap is handed to the saver.
     */
    public ResourceTarget(int width, int height, CompositeImageSaver saver) {
        super(width, height);
        this.mode = 1;
        this.owner = saver;
    }

    /**
     * Left empty because no field of this target holds the loaded bitmap, so there is nothing to
     * release when the load is cleared.
     */
    @Override
    public final void onLoadCleared(final Drawable drawable) {
    }

    @Override
    public void onLoadFailed(final Drawable drawable) {
        // Only mode 2, the add-video screen, reacts to a failed load; every other mode ignores it.
        switch (mode) {
            default: {
                return;
            }
            case 2: {
                final AddVideoBackgroundActivity addVideoBackgroundActivity = (AddVideoBackgroundActivity) owner;
                // A drawable here is the fallback Glide supplies. It is turned into a bitmap and
                // scaled to the video's size, so for a 1280x720 video the preview still gets a
                // 1280x720 image. With no drawable, only the progress indicator is dismissed.
                if (drawable != null) {
                    final Bitmap bitmap = ImageUtils.drawable2Bitmap(drawable);
                    final VideoInfo chromaSettings = addVideoBackgroundActivity.videoInformation;
                    addVideoBackgroundActivity.setPreviewBitmap(Bitmap.createScaledBitmap(bitmap, chromaSettings.width, chromaSettings.height, true));
                } else {
                    addVideoBackgroundActivity.dismissProgress();
                }
                return;
            }
        }
    }

    @Override
    public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
        // Owner types are: 0 add-image activity, 1 composite saver, 2 add-video activity, 3 and 4
        // callbacks holding the activity, 5 removal camera activity, anything else remove-image
        // activity.
        switch (mode) {
            case 0:
                AddImageBackgroundActivity addImageBackgroundActivity = (AddImageBackgroundActivity) owner;
                // The foreground keeps the resized loaded bitmap, and the preview below is built
                // from it.
                addImageBackgroundActivity.foregroundBitmap = BitmapUtils.resize(resource);
                Bitmap bitmap = addImageBackgroundActivity.foregroundBitmap;
                Bitmap previewBitmap = null;
                // A null or recycled foreground leaves previewBitmap null rather than drawing from
                // unusable pixels.
                if (bitmap != null && !bitmap.isRecycled()) {
                    Bitmap.Config config = bitmap.getConfig();
                    // getConfig can return null, so ARGB_8888 is used to make sure createBitmap
                    // gets a valid config.
                    if (config == null) {
                        config = Bitmap.Config.ARGB_8888;
                    }
                    // Drawing into a new bitmap of the same size gives the preview its own pixels,
                    // separate from the foreground, before it is resized again.
                    Bitmap copy = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
                    new Canvas(copy).drawBitmap(bitmap, 0.0f, 0.0f, null);
                    previewBitmap = BitmapUtils.resize(copy);
                }
                addImageBackgroundActivity.previewBitmap = previewBitmap;
                // Starts with the first built-in background, so images() must not be empty.
                addImageBackgroundActivity.applyBackgroundItem(new ThumbnailItem(1, (String) BackgroundSource.images().get(0)), true);
                return;
            case 1:
                ((CompositeImageSaver) owner).execute(resource);
                return;
            case 2:
                AddVideoBackgroundActivity addVideoBackgroundActivity = (AddVideoBackgroundActivity) owner;
                addVideoBackgroundActivity.setPreviewBitmap(resource);
                return;
            case 3:
                // In mode 3 the owner wraps the chroma-key activity rather than being it, so the
                // activity is read from the wrapper's target.
                ChromaKeyCameraActivity chromaKeyCameraActivity = (ChromaKeyCameraActivity) ((WrapperAdapter) owner).target;
                chromaKeyCameraActivity.backgroundBitmap = resource;
                ChromaKeyFilter recordingTask = chromaKeyCameraActivity.chromaKeyFilter;
                // The bitmap is stored even when no filter exists yet; the filter is set up with
                // it only when one is present.
                if (recordingTask != null) {
                    recordingTask.init(chromaKeyCameraActivity.appContext, new Bitmap[]{resource});
                }
                ActivityChromaKeyCameraBinding activityChromaKeyCameraBinding = chromaKeyCameraActivity.binding;
                if (activityChromaKeyCameraBinding != null) {
                    // Any exception from refreshing the render view is swallowed, so a failed
                    // refresh still leaves the new background stored.
                    try {
                        activityChromaKeyCameraBinding.renderView.refresh();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                return;
            case 4:
                // Mode 4 reaches the removal camera activity through an ActivityCallback, while
                // mode 5 is given the activity directly.
                RemovalBackgroundCameraActivity removalBackgroundCameraActivity = (RemovalBackgroundCameraActivity) ((ActivityCallback) owner).activity;
                // The preview size is ensured before the bitmap goes to cameraSource, in both
                // camera modes.
                removalBackgroundCameraActivity.ensurePreviewSize();
                // Mode 4 marks the background as loaded, while mode 5 sets the same flag to false
                // after handing over the bitmap.
                removalBackgroundCameraActivity.backgroundLoaded = true;
                removalBackgroundCameraActivity.backgroundBitmap = resource;
                removalBackgroundCameraActivity.cameraSource.setBackgroundBitmap(resource);
                return;
            case 5:
                RemovalBackgroundCameraActivity cameraActivity = (RemovalBackgroundCameraActivity) owner;
                cameraActivity.ensurePreviewSize();
                cameraActivity.backgroundBitmap = resource;
                cameraActivity.cameraSource.setBackgroundBitmap(resource);
                cameraActivity.backgroundLoaded = false;
                return;
            default:
                // Any mode other than 0 to 5 is treated as the remove-image screen.
                RemoveImageBackgroundActivity removeImageBackgroundActivity = (RemoveImageBackgroundActivity) owner;
                removeImageBackgroundActivity.originalBitmap = resource;
                removeImageBackgroundActivity.drawingView.setSourceBitmap(resource);
                // Removal starts only after drawingView has its source bitmap, so it works on the
                // newly loaded image.
                removeImageBackgroundActivity.startRemoval();
                // Undo and redo start disabled and dimmed to 0.3 alpha for the new image; the
                // listener set below is registered afterwards.
                removeImageBackgroundActivity.toolsBinding.undoView.setEnabled(false);
                removeImageBackgroundActivity.toolsBinding.undoView.setAlpha(0.3f);
                removeImageBackgroundActivity.toolsBinding.redoView.setEnabled(false);
                removeImageBackgroundActivity.toolsBinding.redoView.setAlpha(0.3f);
                removeImageBackgroundActivity.drawingView.setUndoRedoListener(new ActivityRef(removeImageBackgroundActivity));
        }
    }

    /**
     * General constructor in which the caller chooses size, mode and owner; the owner must match
     * the type that mode is cast to.
     */
    public ResourceTarget(int width, int height, int mode, Object owner) {
        super(width, height);
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Selects the branch in both load callbacks.
     */
    public final int mode;
    /**
     * Untyped on purpose so each mode can cast it to its own screen, saver or wrapper type.
     */
    public final Object owner;

    private final void onAddImageCleared(final Drawable drawable) {}

    private final void onBitmapTaskCleared(final Drawable drawable) {}

    private final void onAddVideoCleared(final Drawable drawable) {}

    private final void onChromaKeyCleared(final Drawable drawable) {}

    private final void onCameraBackgroundCleared(final Drawable drawable) {}

    private final void onRemovalCameraCleared(final Drawable drawable) {}

    private final void onRemoveImageCleared(final Drawable drawable) {}
}
