/*
 * Wraps one resource and reports its class, value, byte size and how to recycle it. The `kind` tag
 * picks the branch in every method, so the value must match the type that `kind` expects, or a
 * cast fails. The byte array and `File` constructors set `kind` themselves and check their
 * argument before storing it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;

public final class ResourceHolder implements SizedHolder
{
    // 0: animated drawable, 1: byte array, 2: file, anything else: bitmap.
    public final int kind;
    public final Object value;
    
    /**
     * The caller supplies the tag, so this is how animated drawables (kind 0) and bitmaps (any
     * other kind) are stored.
     */
    public ResourceHolder(final Object value, final int kind) {
        this.kind = kind;
        this.value = value;
    }
    
    public ResourceHolder(final byte[] array) {
        this.kind = 1;
        GlideTrace.checkNotNull(array, "Argument must not be null");
        this.value = array;
    }
    
    public ResourceHolder(final File file) {
        this.kind = 2;
        GlideTrace.checkNotNull(file, "Argument must not be null");
        this.value = file;
    }
    
    /**
     * Only animated drawables need work here: the animation is stopped and its callbacks cleared.
     * The other kinds return without change.
     */
    @Override
    public final void recycle() {
        switch (this.kind) {
            case 0:
                ((AnimatedImageDrawable)this.value).stop();
                ((AnimatedImageDrawable)this.value).clearAnimationCallbacks();
                return;
            default:
                return;
        }
    }
    
    @Override
    public final Class getResourceClass() {
        switch (this.kind) {
            case 0:
                return Drawable.class;
            case 1:
                return byte[].class;
            case 2:
                // This returns the runtime class of the stored file object, not a fixed class
                // literal.
                return ((File)this.value).getClass();
            default:
                return Bitmap.class;
        }
    }
    
    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return (AnimatedImageDrawable)this.value;
            case 1:
                return (byte[])this.value;
            case 2:
                return (File)this.value;
            default:
                return (Bitmap)this.value;
        }
    }
    
    /**
     * For kind 0, the size is width × height × the per-pixel count for `ARGB_8888` × 2. For
     * example, a 100×50 drawable gives 5000 pixels before the two multipliers are applied.
     */
    @Override
    public final int getSize() {
        switch (this.kind) {
            case 0: {
                final int intrinsicWidth = ((AnimatedImageDrawable)this.value).getIntrinsicWidth();
                final int pixels = ((AnimatedImageDrawable)this.value).getIntrinsicHeight() * intrinsicWidth;
                return GlideTrace.bytesPerPixel(Bitmap.Config.ARGB_8888) * pixels * 2;
            }
            case 1:
                return ((byte[])this.value).length;
            case 2:
                // A file always counts as size 1, whatever its length on disk.
                return 1;
            default:
                return GlideTrace.bitmapByteSize((Bitmap)this.value);
        }
    }
}
