/*
 * Receives a loaded image; the placeholder callback does nothing unless overridden.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class ImageTarget {
    public TargetOwner owner;
    public abstract void onImageLoaded(Drawable image);
    public void onPlaceholderLoaded(Drawable placeholderDrawable) {}
}
