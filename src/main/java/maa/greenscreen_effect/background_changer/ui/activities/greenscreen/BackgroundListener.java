package maa.greenscreen_effect.background_changer.ui.activities.greenscreen;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;

import com.blankj.utilcode.util.ToastUtils;

import dialogs.BackgroundDialog;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.utils.bitmaputils.BitmapHelper;
import maa.greenscreen_effect.background_changer.utils.modules.GradientHolder;

import q2.h_2;

/**
 * Applies each background choice to the activity and rebuilds its player, so a change shows in the
 * preview right away.
 */
public final class BackgroundListener implements BackgroundDialog.Listener {
    public final GreenScreenVideoActivity activity;

    @Override
    public final void onPickImage() {
        this.activity.mediaPicker.from(this.activity);
        this.activity.mediaPicker.setMaxCount(1);
        // onActivityResult forwards every OK result to the picker, whatever its request code.
        this.activity.mediaPicker.requestCode = 104;
    }

    @Override
    public final void onRotate() {
        // Does nothing until some background has been set.
        if (this.activity.background != null) {
            ToastUtils.b(R.string.background_has_been_rotated);
            this.activity.background = BitmapHelper.rotateBitmap(this.activity.background, 0);
            this.activity.preparePlayer();
        }
    }

    @Override
    public final void onColorSelected(String color) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as a
        // missing leading '#'.
        this.activity.background = h_2.a(new ColorDrawable(Color.parseColor(color)));
        this.activity.preparePlayer();
    }

    @Override
    public final void onBitmapSelected(Bitmap bitmap) {
    }

    @Override
    public final void onGradientSelected(GradientHolder holder) {
        int[] colors = new int[]{Color.parseColor(holder.getStartColor()), Color.parseColor(holder.getEndColor())};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
        // The gradient goes through tempImage because the bitmap is taken from that view.
        this.activity.tempImage.setImageDrawable(gradientDrawable);
        this.activity.background = h_2.c(this.activity.tempImage);
        this.activity.preparePlayer();
    }

    public BackgroundListener(GreenScreenVideoActivity activity) {
        this.activity = activity;
    }
}
