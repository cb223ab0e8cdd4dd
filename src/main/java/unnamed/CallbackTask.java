/*
 * Serves several small jobs through one class, and the tag chosen at construction decides which
 * one applies. The three-argument form keeps a target and a callback for the colour and ad
 * callbacks and leaves the views null. The view form keeps a thumbnail's root and image and leaves
 * target and callback null. Each interface method assumes a tag that fits it: the colour pick
 * needs tag 10 and the ad callbacks need 2, 3 or 14.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.main.BaseActivity;

/**
 * Small holders and callbacks, by tag. 10: the camera background chooser's outline colour strip;
 * a picked colour goes to the camera with the current width and threshold. 11: the views of one
 * thumbnail (background_raw_item): its root and its image. 2 and 3 (a saved video, target its
 * VideoBackgroundObserver) and 14 (a chroma camera photo, target its ChromaPhotoSaveObserver):
 * once the interstitial is closed or can't be had, the saved file (callback) opens in the share
 * screen.
 */
public final class CallbackTask implements ColorPickListener, AdLoadCallback {
    public final int tag;
    public final Object target;
    public final Object callback;
    public final View root;
    public final View imageView;

    public CallbackTask(int tag, Object target, Object callback) {
        this.tag = tag;
        this.target = target;
        this.callback = callback;
        this.root = null;
        this.imageView = null;
    }

    /**
     * The boolean only tells this constructor apart from the other one; its value is not read.
     */
    public CallbackTask(int tag, View root, View imageView, boolean unused) {
        this.tag = tag;
        this.target = null;
        this.callback = null;
        this.root = root;
        this.imageView = imageView;
    }

    @Override
    public void onColorSelected(int color) {
        // Width and threshold are read from the chooser's seek bars at the moment of the pick, so
        // the callback gets their current values alongside the new colour.
        BackgroundChooserDialog dialog = (BackgroundChooserDialog) target;
        ((BackgroundChooserCallback) callback).onBorderChanged(color, dialog.views.blurSeekBar.getValue(),
                dialog.views.shadowSeekBar.getValue());
    }

    @Override
    public void onAdClosed() {
        // Tag 14 reads the activity from a ChromaPhotoSaveObserver, and every other tag reads it
        // from a VideoBackgroundObserver. The callback field holds the saved file's path.
        Activity activity = tag == 14 ? ((ChromaPhotoSaveObserver) target).activity : ((VideoBackgroundObserver) target).activity;
        BaseActivity.openShareActivity(activity, (String) callback);
    }

    @Override
    public void onAdFailed() {
        // A failed ad leads to the same share screen as a closed one, so the saved file is shown
        // either way.
        onAdClosed();
    }

    @Override
    public void onAdShown() {
    }
}
