/*
 * Turns each choice made in the background sheet into a new background bitmap on the camera
 * activity, then calls applyBackground so the activity's filter picks it up. Colours and gradients
 * are drawn into bitmaps, a picked bitmap is used as given, and rotation turns the current bitmap
 * about its centre. Picking media only opens the activity's media picker; the image comes back
 * later through the activity's onActivityResult.
 */
package maa.greenscreen_effect.background_changer.ui.activities.greenscreen;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.utils.bitmaputils.BitmapUtils;

import sheets.BackgroundSheet;

import unnamed.GradientColors;

public final class BackgroundSelectionCallback
		implements BackgroundSheet.Callback {
	public final GreenScreenCameraActivity activity;

	public BackgroundSelectionCallback(GreenScreenCameraActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void onRotate() {
		Bitmap bitmap = activity.backgroundBitmap;
		// With no background there is nothing to rotate, so no toast is shown and nothing is
		// re-applied.
		if (bitmap == null) {
			return;
		}
		ToastUtils.showLong(R.string.background_has_been_rotated);
		// Each call adds 90 degrees to the stored bitmap, so four calls bring it back to where it
		// started.
		activity.backgroundBitmap = ImageUtils.rotate(bitmap, 90, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
		activity.applyBackground();
	}

	@Override
	public final void onPickMedia() {
		activity.mediaPicker.openGallery(activity);
	}

	@Override
	public final void onGradientSelected(GradientColors gradientHolder) {
		// Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
		int[] colors = new int[]{Color.parseColor(gradientHolder.startColor), Color.parseColor(gradientHolder.endColor)};
		GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
		gradientDrawable.setCornerRadius(0);
		// A gradient has no size of its own, and a bitmap of one pixel would be a single colour.
		gradientDrawable.setSize(720, 1280);
		// Flipped vertically in the same way as the default background built in the activity's
		// onCreate.
		activity.backgroundBitmap = BitmapUtils.flipVertical(ImageUtils.drawable2Bitmap(gradientDrawable));
		activity.applyBackground();
	}

	@Override
	public final void onBitmapSelected(Bitmap bitmap) {
		activity.backgroundBitmap = bitmap;
		activity.applyBackground();
	}

	@Override
	public final void onColorSelected(String color) {
		activity.backgroundBitmap = ImageUtils.drawable2Bitmap(new ColorDrawable(Color.parseColor(color)));
		activity.applyBackground();
	}
}
