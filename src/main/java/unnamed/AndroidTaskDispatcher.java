/*
 * Runs one post-save UI step, chosen by opcode, on the activity held by the target observer, using
 * the argument as the saved file path. Every case casts the target and argument to the types for
 * that opcode, checks the path, and shows a "saved" toast. Case 4 opens the share screen at once.
 * Cases 5, 6 and 18 instead pass a CallbackTask carrying the same observer and path to an
 * interstitial load, so the next step runs from that callback. Opcodes not listed do nothing.
 */
package unnamed;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.camera.ChromaKeyCameraActivity;
import maa.greenscreen_effect.background_changer.ui.activities.main.BaseActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.image.AddImageBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.AddVideoBackgroundActivity;

public final class AndroidTaskDispatcher implements Runnable {
    // Selects which action run() performs.
    public final int opcode;
    /**
     * Its type depends on the opcode: ImageBackgroundObserver for 4, VideoBackgroundObserver for 5
     * and 6, ChromaPhotoSaveObserver for 18; any other object makes the cast in run() throw
     * ClassCastException.
     */
    public final Object target;
    /**
     * The saved file path as a String for every handled opcode.
     */
    public final Object argument;

    public void run() {
        // An opcode without a case falls out of the switch, so run() returns without any effect.
        switch (opcode) {
            case 4:
                ImageBackgroundObserver imageTask = (ImageBackgroundObserver)this.target;
                String imagePath = (String)this.argument;
                StringChecks.checkNotNull(imagePath);
                AddImageBackgroundActivity imageActivity = imageTask.activity;
                ViewFinder.showToast(imageActivity.appContext, R.string.image_saved);
                imageActivity.dismissProgressDialog();
                BaseActivity.openShareActivity(imageActivity, imagePath);
                break;
            case 5:
                VideoBackgroundObserver videoTask = (VideoBackgroundObserver)this.target;
                String videoPath = (String)this.argument;
                StringChecks.checkNotNull(videoPath);
                AddVideoBackgroundActivity videoActivity = videoTask.activity;
                videoActivity.dismissProgress();
                ViewFinder.showToast(videoActivity.appContext, R.string.video_saved);
                // Case 6 differs from case 5 in two ways: it clears the cache first, and it hands
                // off with code 3 instead of 2.
                videoActivity.adManager.loadInterstitial(new CallbackTask(2, videoTask, videoPath));
                break;
            case 6:
                VideoBackgroundObserver savedTask = (VideoBackgroundObserver)this.target;
                String savedPath = (String)this.argument;
                AddVideoBackgroundActivity savedActivity = savedTask.activity;
                // Only this case clears the cache, and it does so before the path check.
                FileUtils.clearCache(savedActivity.appContext);
                StringChecks.checkNotNull(savedPath);
                savedActivity.dismissProgress();
                ViewFinder.showToast(savedActivity.appContext, R.string.video_saved);
                savedActivity.adManager.loadInterstitial(new CallbackTask(3, savedTask, savedPath));
                break;
            case 18:
                ChromaPhotoSaveObserver saveObserver = (ChromaPhotoSaveObserver)this.target;
                String photoPath = (String)this.argument;
                ChromaKeyCameraActivity cameraActivity = saveObserver.activity;
                // The camera case releases its helper instead of dismissing a progress dialog, and
                // it does this before the path check.
                cameraActivity.releaseHelper();
                StringChecks.checkNotNull(photoPath);
                ViewFinder.showToast(cameraActivity.appContext, R.string.image_saved);
                // The camera flow hands off with code 14, carrying the same observer and photo
                // path.
                cameraActivity.lifecycleHelper.loadInterstitial(new CallbackTask(14, saveObserver, photoPath));
                break;
        }

    }

    public AndroidTaskDispatcher(int opcode, Object target, Object argument) {
        this.opcode = opcode;
        this.target = target;
        this.argument = argument;
    }
}
