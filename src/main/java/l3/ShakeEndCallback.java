/*
 * Runs when the shake animation on ProActivity finishes and starts a Bounce on the activity's
 * arrowDownImage, so the two animations play in sequence.
 */
package l3;

import android.animation.Animator;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import maa.greenscreen_effect.background_changer.ui.activities.ProActivity;

/**
 * The end of the Pro offer's shake: the arrow under it bounces once to point at the offer.
 */
public final class ShakeEndCallback implements YoYo.AnimatorCallback {
    public final ProActivity activity;

    public ShakeEndCallback(ProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Animator animator) {
        // Each call plays the bounce once; the finished animator passed in is not needed for it.
        YoYo.with(Techniques.Bounce).playOn(activity.arrowDownImage);
    }
}
