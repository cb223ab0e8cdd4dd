package maa.greenscreen_effect.background_changer.ui.activities.greenscreen;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.blankj.utilcode.util.ToastUtils;

import helpers.DrawableHelper;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.utils.bitmaputils.BitmapHelper;
import maa.greenscreen_effect.background_changer.utils.modules.GradientHolder;

import sheets.BackgroundSheet;

public final class BackgroundSelectionCallback
		implements BackgroundSheet.Callback {
	public final GreenScreenCameraActivity activity;

	public BackgroundSelectionCallback(GreenScreenCameraActivity activity) {
		this.activity = activity;

	}

	/**
	 * Does nothing when there is no background yet. Otherwise it replaces the bitmap and
	 * re-applies it so the filter uploads the new texture.
	 */
	@Override
	public final void onRotate() {
		GreenScreenCameraActivity host = activity;
		Bitmap bitmap = host.backgroundBitmap;
		if (bitmap == null) {
			return;
		}
		ToastUtils.b(R.string.background_has_been_rotated);
		GreenScreenCameraActivity target = activity;
		target.backgroundBitmap = BitmapHelper.rotateBitmap(target.backgroundBitmap, 0);
		activity.applyBackground();
	}

	@Override
	public final void onPickMedia() {
		GreenScreenCameraActivity host = activity;
		host.mediaPicker.openGallery(host);
	}

	/**
	 * Both colors go through Color.parseColor, which throws on an unparseable string. The gradient
	 * runs from bottom-left to top-right and is flipped vertically like the default background.
	 */
	@Override
	public final void onGradientSelected(GradientHolder gradientHolder) {
		int[] colors = new int[]{Color.parseColor(gradientHolder.getStartColor()), Color.parseColor(gradientHolder.getEndColor())};
		GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
		gradientDrawable.setCornerRadius(0);
		activity.backgroundBitmap = BitmapHelper.flipVertical(DrawableHelper.toBitmap(gradientDrawable));
		activity.applyBackground();
	}

	/**
	 * Picked bitmaps and solid colors are used as given, without the vertical flip.
	 */
	@Override
	public final void onBitmapSelected(Bitmap bitmap) {
		GreenScreenCameraActivity host = activity;
		host.backgroundBitmap = bitmap;
		host.applyBackground();
	}

	@Override
	public final void onColorSelected(String color) {
		GreenScreenCameraActivity host = activity;
		host.backgroundBitmap = BitmapHelper.createBitmapFromColor(Color.parseColor(color));
		host.applyBackground();
	}
}
