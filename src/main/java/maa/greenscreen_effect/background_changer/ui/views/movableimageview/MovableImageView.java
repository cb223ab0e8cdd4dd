package maa.greenscreen_effect.background_changer.ui.views.movableimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import unnamed.BaseImageView;
import unnamed.TransformInfo;
import unnamed.TransformState;

public class MovableImageView extends BaseImageView
{
	public MovableImageView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	/**
	 * Must be assigned before any setter or getTransformInfo is called, since they dereference it
	 * without a null check.
	 */
	public TransformState transformState;

	public TransformInfo getTransformInfo() {
		return this.transformState.transformInfo;
	}

	public View getView() {
		return this;
	}

	public void setImage(Bitmap bitmap) {
		this.setImageBitmap(bitmap);
	}

	public void setMinScale(float minScale) {
	}

	/**
	 * Invalidating makes the next draw pick up the changed flag.
	 */
	public void setRotateEnabled(boolean enabled) {
		this.transformState.rotateEnabled = enabled;
		this.invalidate();
	}

	public void setScaleEnabled(boolean enabled) {
		this.transformState.scaleEnabled = enabled;
		this.invalidate();
	}

	public void setTranslateEnabled(boolean enabled) {
		this.transformState.translateEnabled = enabled;
		this.invalidate();
	}
}
