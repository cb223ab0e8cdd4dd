/*
 * Receives the choices made in the background sheet and turns each one into a new Bitmap stored in
 * the activity's background field. Every callback that sets that field then calls preparePlayer,
 * so the video pipeline is rebuilt with the new backdrop. Picking media instead opens the picker,
 * whose result arrives later through the activity's onActivityResult.
 */
package maa.greenscreen_effect.background_changer.ui.activities.greenscreen;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;

import sheets.BackgroundSheet;

import maa.greenscreen_effect.background_changer.R;

import unnamed.GradientColors;

public final class BackgroundListener implements BackgroundSheet.Callback {
    public final GreenScreenVideoActivity activity;

    @Override
    public final void onPickMedia() {
        this.activity.mediaPicker.from(this.activity);
        this.activity.mediaPicker.setMaxCount(1);
        // This code comes back through onActivityResult and is passed on to
        // mediaPicker.handleResult.
        this.activity.mediaPicker.requestCode = 104;
        this.activity.mediaPicker.start();
    }

    @Override
    public final void onRotate() {
        // With no background yet there is nothing to rotate, so the toast and the rebuild are both
        // skipped.
        if (this.activity.background != null) {
            ToastUtils.showLong(R.string.background_has_been_rotated);
            Bitmap background = this.activity.background;
            // Turns the image a quarter turn about its centre, so a 1080x1920 bitmap becomes
            // 1920x1080.
            this.activity.background = ImageUtils.rotate(background, 90, background.getWidth() / 2f, background.getHeight() / 2f);
            this.activity.preparePlayer();
        }
    }

    @Override
    public final void onColorSelected(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, and
        // nothing here catches it.
        this.activity.background = ImageUtils.drawable2Bitmap(new ColorDrawable(Color.parseColor(color)));
        this.activity.preparePlayer();
    }

    @Override
    public final void onBitmapSelected(Bitmap bitmap) {
        this.activity.background = bitmap;
        this.activity.preparePlayer();
    }

    @Override
    public final void onGradientSelected(GradientColors holder) {
        int[] colors = new int[]{Color.parseColor(holder.startColor), Color.parseColor(holder.endColor)};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
        // The gradient is drawn into tempImage and captured with view2Bitmap, so the bitmap takes
        // that view's current size.
        this.activity.tempImage.setImageDrawable(gradientDrawable);
        this.activity.background = ImageUtils.view2Bitmap(this.activity.tempImage);
        this.activity.preparePlayer();
    }

    public BackgroundListener(GreenScreenVideoActivity activity) {
        this.activity = activity;
    }
}
