/*
 * Runs a screen action chosen by its tag when the posted work comes up on the main thread.
 */
package runnables;

import maa.greenscreen_effect.background_changer.ui.activities.StaticImageBackgroundRemoverActivity;

/**
 * Work posted to the older photo screen's main thread, by tag. 1: once the photo has loaded,
 * remove its background.
 */
public class PostLoadRunnable implements Runnable {
    public final StaticImageBackgroundRemoverActivity activity;
    public final int tag;

    public PostLoadRunnable(StaticImageBackgroundRemoverActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void run() {
        // Only tag 1 has an action; any other tag makes run do nothing.
        if (tag == 1) {
            activity.removeBackground();
        }
    }
}
