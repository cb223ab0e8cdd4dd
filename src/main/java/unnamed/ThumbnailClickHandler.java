/*
 * Reacts to a tap in the background chooser. It marks the item selected, scrolls to it and shows
 * progress, then builds a bitmap of the fixed width and height in one of three ways, picked from
 * the item's kind. All three ways end in dialog.onBitmapChosen with the same position and
 * callback. Only the image way is asynchronous; it finishes when Glide delivers the bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A tapped background in the camera background chooser: it is centred in the list and rendered
 * at the camera's width and height (an image centre-cropped, a colour or gradient filled), then
 * handed to the camera with its position.
 */
public final class ThumbnailClickHandler implements ThumbnailListener {
    public final BackgroundChooserDialog dialog;
    public final int width;
    public final int height;
    public final BackgroundChooserCallback callback;

    public ThumbnailClickHandler(BackgroundChooserDialog dialog, int width, int height, BackgroundChooserCallback callback) {
        this.dialog = dialog;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }

    @Override
    public void onItemClick(int position) {
        dialog.selectedIndex = position;
        dialog.views.backgroundList.smoothScrollToPosition(position);
        // This method never hides the progress indicator again.
        dialog.binding.progressIndicator.setVisibility(View.VISIBLE);
        ThumbnailItem item = dialog.items.get(position);
        // The branches are 0 for an image loaded from value, 1 for a colour from value, and 2 for
        // a gradient. Any other result matches no case, and nothing is chosen.
        switch (ItemKindResolver.resolve(item.kind)) {
            case 0:
                // The CustomTarget's size makes Glide decode and centre-crop the image to exactly
                // width by height.
                Glide.with(dialog.context).asBitmap().load(item.value).centerCrop().into(new CustomTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        dialog.onBitmapChosen(resource, position, callback);
                    }

                    // Nothing to release: the bitmap is handed on in onResourceReady and is not
                    // kept in this target.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
                return;
            case 1:
                dialog.onBitmapChosen(WindowUtils.colorToBitmap(width, height, item.value), position, callback);
                return;
            case 2:
                // The top colour is the gradient's start and the bottom its end. Color.parseColor
                // throws on a malformed colour string.
                GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{Color.parseColor(item.gradient.startColor), Color.parseColor(item.gradient.endColor)});
                dialog.onBitmapChosen(WindowUtils.drawableToBitmap(width, height, gradient), position, callback);
                return;
        }
    }
}
