/*
 * Draws a shape's stroke with the cutout rectangle left out. When there is no cutout, it draws
 * normally.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Region;
import android.os.Build;

import com.google.android.material.shape.MaterialShapeDrawable;

public final class RoundedStrokeDrawable extends CutoutShapeDrawable
{
    public RoundedStrokeDrawable(final MaterialShapeDrawable.MaterialShapeDrawableState state) {
        super(state);
    }
    
    @Override
    public final void drawStrokeShape(final Canvas canvas) {
        if (this.cutoutState.cutoutBounds.isEmpty()) {
            super.drawStrokeShape(canvas);
        }
        else {
            canvas.save();
            // On API 26 and later, `CanvasCompat.clipOutRect` removes the cutout. Older versions
            // clip with `DIFFERENCE` for the same effect.
            if (Build.VERSION.SDK_INT >= 26) {
                CanvasCompat.clipOutRect(canvas, this.cutoutState.cutoutBounds);
            }
            else {
                canvas.clipRect(this.cutoutState.cutoutBounds, Region.Op.DIFFERENCE);
            }
            super.drawStrokeShape(canvas);
            // Restoring undoes the clip, so drawing that follows on the same canvas is not
            // clipped.
            canvas.restore();
        }
    }
}
