package maa.greenscreen_effect.background_changer.ui.views.movableimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import l3.ScaleMode;
import unnamed.BaseImageView;
import unnamed.GestureListener;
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

	/** The single-finger gesture helper ApplyFilterActivity gives the view before its touch listener. */
	public GestureListener gestureHelper;

	/** ApplyFilter's scale mode; FIT_CENTER is also the ImageView's own default. */
	public ScaleMode scaleMode;

	/** The touch listener the older screens register; it is the view's transformState too. */
	public MovableTouchListener touchListener;

	/** What the older screens hand their touch listener: the view that it moves. */
	public class TouchCallback {
		public MovableImageView getView() {
			return MovableImageView.this;
		}
	}

	/** ApplyFilter's name for the same callback. */
	public class GestureCallback extends TouchCallback {
	}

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
