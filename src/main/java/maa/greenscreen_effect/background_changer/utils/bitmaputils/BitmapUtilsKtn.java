/*
 * Builds a green background overlay from an ML Kit segmentation mask, and merges bitmaps by
 * drawing one over another. generateMaskImage turns the mask's confidence floats into a green
 * bitmap and passes it, with the image, to mergeBitmaps, which BitmapUtils also uses to harden
 * masks. All members are reached through the single static Companion instance.
 */
package maa.greenscreen_effect.background_changer.utils.bitmaputils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import com.google.mlkit.vision.segmentation.SegmentationMask;

public final class BitmapUtilsKtn {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        /**
         * Colors each pixel green with alpha 255*(1 - foreground confidence), so 1.0 gives 0 and
         * 0.25 gives 191. Floats are read in row-major order from the buffer's current position.
         * The mask must not be larger than the image, or setPixel throws.
         */
        public final Bitmap generateMaskImage(SegmentationMask segmentationMask, Bitmap image) {
            Intrinsics.checkNotNullParameter(segmentationMask, "segmentationMask");
            Intrinsics.checkNotNullParameter(image, "image");
            Bitmap maskBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), image.getConfig());
            Intrinsics.checkNotNullExpressionValue(maskBitmap, "createBitmap(image.width\u2026age.height, image.config)");
            int height = segmentationMask.getHeight();
            for (int y = 0; y < height; y++) {
                int width = segmentationMask.getWidth();
                for (int x = 0; x < width; x++) {
                    // Background pixels (low foreground confidence) become opaque green
                    int alpha = (int) (255 * (1.0d - ((double) segmentationMask.getBuffer().getFloat())));
                    maskBitmap.setPixel(x, y, Color.argb(alpha, 0, 255, 0));
                }
            }
            // Rewinding lets later calls read the same mask buffer again.
            segmentationMask.getBuffer().rewind();
            return mergeBitmaps(image, maskBitmap);
        }

        /**
         * Draws bmp1 and then bmp2 at the origin, with normal alpha blending, into a new bitmap
         * sized and configured like bmp1. Neither input is recycled.
         */
        public final Bitmap mergeBitmaps(Bitmap bmp1, Bitmap bmp2) {
            Intrinsics.checkNotNullParameter(bmp1, "bmp1");
            Intrinsics.checkNotNullParameter(bmp2, "bmp2");
            Bitmap result = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
            Intrinsics.checkNotNullExpressionValue(result, "createBitmap(bmp1.width, bmp1.height, bmp1.config)");
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(bmp1, new Matrix(), null);
            canvas.drawBitmap(bmp2, new Matrix(), null);
            return result;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
