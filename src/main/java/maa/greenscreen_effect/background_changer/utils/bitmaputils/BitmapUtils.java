/*
 * Static bitmap helpers for compositing, masking, mirroring, rotating, resizing and camera-frame
 * conversion; the class has no fields, so calls share no state. yuv420ThreePlanesToNV21 packs
 * three-plane YUV_420 Image planes into an NV21 ByteBuffer, the layout getBitmap reads,
 * JPEG-encodes, decodes and rotates. Gallery images go through getBitmapFromContentUri, which
 * reads the EXIF orientation and undoes it with the shared rotateBitmap. Masks are applied by
 * drawing with PorterDuff DST_IN, so results keep the image's colors and take the mask's alpha.
 * bitmapOverlayToCenter, replaceTransparentPixels and rotateBitmap (and so getBitmap and
 * getBitmapFromContentUri) recycle input bitmaps, so callers must not reuse those inputs.
 */
package maa.greenscreen_effect.background_changer.utils.bitmaputils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.Image;
import android.net.Uri;
import android.provider.MediaStore;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import androidx.exifinterface.media.ExifInterface;

public class BitmapUtils {
    /**
     * Draws bitmap1 as the base and overlyingBitmap at the top-left corner into a new bitmap sized
     * and configured like bitmap1. Both inputs are recycled afterward, so neither may be used
     * again by the caller.
     */
    public static Bitmap bitmapOverlayToCenter(Bitmap bitmap1, Bitmap overlyingBitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), bitmap1.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap1, new Matrix(), null);
        canvas.drawBitmap(overlyingBitmap, 0.0f, 0.0f, null);
        bitmap1.recycle();
        overlyingBitmap.recycle();
        return result;
    }

    /**
     * Returns mean alpha as a percentage of 255, from 0 to 100. For example, half the pixels at
     * alpha 255 and half at 0 gives 50. A null input and a zero-size bitmap both give 0.
     */
    public static float calculateAverageAlpha(Bitmap bitmap) {
        if (bitmap == null) {
            return 0.0f;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelCount = width * height;
        // A long sum is needed because at 255 per pixel an int would overflow above about 8.4
        // million pixels.
        long transparency = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                transparency += Color.alpha(bitmap.getPixel(x, y));
            }
        }
        if (pixelCount > 0) {
            return ((transparency / ((float) pixelCount)) / 255.0f) * 100.0f;
        }
        return 0.0f;
    }

    /**
     * Returns a mutable ARGB_8888 copy in which each pixel exactly equal to opaque white is
     * replaced by the pixel at the same coordinates in colorToColor. colorToColor must be at least
     * as large as bitmap, or getPixel throws. The input itself is left unchanged.
     */
    public static Bitmap colorBitmap(Bitmap bitmap, Bitmap colorToColor) {
        Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        for (int x = 0; x < mutableBitmap.getWidth(); x++) {
            for (int y = 0; y < mutableBitmap.getHeight(); y++) {
                if (mutableBitmap.getPixel(x, y) == Color.WHITE) {
                    mutableBitmap.setPixel(x, y, colorToColor.getPixel(x, y));
                }
            }
        }
        return mutableBitmap;
    }

    /**
     * Redraws the bitmap onto a new ARGB_8888 bitmap of the same size, so the result has that
     * config whatever the source used.
     */
    private static Bitmap convert(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return result;
    }

    /**
     * Keeps bitmap's colors but multiplies each pixel's alpha by the alpha of bitmapMask, which is
     * first scaled to bitmap's size. The bitmap is drawn first and the mask second with DST_IN,
     * which keeps destination color and takes source alpha.
     */
    public static Bitmap createMaskedBitmap(Bitmap bitmap, Bitmap bitmapMask) {
        Drawable drawable = bitmap == null ? null : new BitmapDrawable(Utils.getApp().getResources(), bitmap);
        Bitmap scaledBitmap = getResizedBitmap(bitmapMask, bitmap.getWidth(), bitmap.getHeight());
        Bitmap result = Bitmap.createBitmap(scaledBitmap.getWidth(), scaledBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setFilterBitmap(false);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        drawable.setBounds(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
        drawable.draw(canvas);
        Rect rect = new Rect(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
        Rect rect2 = new Rect(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
        canvas.drawBitmap(scaledBitmap, rect, rect2, paint);
        return result;
    }

    /**
     * Builds a width x height ARGB_8888 bitmap in which every pixel is 0, that is, fully
     * transparent black.
     */
    public static Bitmap createTransparentBitmap(int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0;
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Returns a new, filtered bitmap mirrored left to right.
     */
    public static Bitmap flip(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.setScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Returns a new, filtered bitmap mirrored top to bottom.
     */
    public static Bitmap flipVertical(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.setScale(1.0f, -1.0f);
        matrix.postTranslate(0.0f, (float) bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Treats the whole buffer, from index 0 to its limit, as NV21 YUV data of width x height. It
     * JPEG-encodes this at quality 80, decodes it back to a Bitmap and rotates it by rotation
     * degrees. Any exception is logged and null is returned.
     */
    public static Bitmap getBitmap(ByteBuffer byteBuffer, int width, int height, int rotation) {
        // Rewinding makes the copy start at index 0 even if the buffer was read before.
        byteBuffer.rewind();
        byte[] data = new byte[byteBuffer.limit()];
        byteBuffer.get(data, 0, data.length);
        try {
            YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            yuvImage.compressToJpeg(new Rect(0, 0, width, height), 80, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            Bitmap decodeByteArray = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            byteArrayOutputStream.close();
            // rotateBitmap recycles the decoded bitmap whenever it creates a rotated copy.
            return rotateBitmap(decodeByteArray, rotation, false, false);
        } catch (Exception e) {
            LogUtils.e("Error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Loads the image and undoes its EXIF orientation so it appears upright. Returns null when the
     * loader gives null; an IOException from loading propagates to the caller.
     */
    public static Bitmap getBitmapFromContentUri(ContentResolver contentResolver, Uri uri) throws IOException {
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri);
        if (bitmap == null) {
            return null;
        }
        int exifOrientationTag = getExifOrientationTag(contentResolver, uri);
        int rotation = 0;
        boolean flipX = false;
        boolean flipY = false;
        // Maps each EXIF orientation to a rotation and a mirror, which rotateBitmap applies in
        // that order. ROTATE_270 is expressed as -90, and TRANSVERSE as -90 plus a horizontal
        // mirror. Normal and unknown values leave the bitmap unrotated.
        switch (exifOrientationTag) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                flipX = true;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                flipY = true;
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                rotation = 90;
                flipX = true;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                rotation = -90;
                flipX = true;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = -90;
                break;
            default:
                break;
        }
        return rotateBitmap(bitmap, rotation, flipX, flipY);
    }

    /**
     * Returns the EXIF orientation tag, or NORMAL when the tag is absent. It returns 0 for URIs
     * whose scheme is neither content nor file, and when the stream cannot be opened or read; an
     * IOException is logged.
     */
    private static int getExifOrientationTag(ContentResolver contentResolver, Uri uri) {
        if (!"content".equals(uri.getScheme()) && !"file".equals(uri.getScheme())) {
            return 0;
        }
        try {
            InputStream inputStream = contentResolver.openInputStream(uri);
            if (inputStream == null) {
                if (inputStream != null) {
                    inputStream.close();
                }
                return 0;
            }
            try {
                // ExifInterface parses the stream in its constructor, so the stream can be closed
                // before the attribute is read.
                ExifInterface exif = new ExifInterface(inputStream);
                inputStream.close();
                return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (Throwable e) {
                try {
                    inputStream.close();
                } catch (Throwable suppressed) {
                    e.addSuppressed(suppressed);
                }
                throw e;
            }
        } catch (IOException e) {
            LogUtils.e("failed to open file to read rotation meta data: " + uri, e);
            return 0;
        }
    }

    public static Bitmap getGreenFrameBitmap(int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawColor(Color.GREEN);
        return result;
    }

    /**
     * Scales x and y by independent factors, so aspect ratio is not kept: 200x100 to 400x400 uses
     * 2.0 and 4.0. No filtering is applied.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) newWidth) / ((float) width), ((float) newHeight) / ((float) height));
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    public static Bitmap makeImageTransparent(Bitmap bitmap, Bitmap mask) {
        Bitmap resizedBitmap = getResizedBitmap(mask, bitmap.getWidth(), bitmap.getHeight());
        // Each pass draws the mask over itself, raising a partial alpha a to 1-(1-a)^2; after
        // three passes it becomes 1-(1-a)^8. An alpha near half rises to about 254 of 255, while 0
        // and 255 stay unchanged, so soft mask edges become nearly opaque.
        for (int i = 0; i < 3; i++) {
            resizedBitmap = BitmapUtilsKtn.Companion.mergeBitmaps(resizedBitmap, resizedBitmap);
        }
        Bitmap result = Bitmap.createBitmap(resizedBitmap.getWidth(), resizedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(255);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The image is drawn first and then the hardened mask with DST_IN, so the image keeps its
        // colors and takes the mask's alpha.
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        canvas.drawBitmap(resizedBitmap, 0.0f, 0.0f, paint);
        paint.setXfermode(null);
        return result;
    }

    /**
     * Reads width*height floats from the buffer's current position, advancing it, and turns each
     * into a magenta color. Scores at or below 0.2 stay 0, that is, fully transparent.
     */
    public static int[] maskColorsFromByteBuffer(ByteBuffer byteBuffer, int width, int height) {
        int pixelCount = width * height;
        int[] colors = new int[pixelCount];
        for (int index = 0; index < pixelCount; index++) {
            float value = byteBuffer.getFloat();
            // Confident pixels get a fixed alpha, mid-range ones a linearly scaled alpha
            if (((double) value) > 0.9d) {
                colors[index] = Color.argb(128, 255, 0, 255);
            } else if (((double) value) > 0.2d) {
                // Alpha ramps from 0 at 0.2 to 128 at 0.9. A value of 0.5 gives (int)(0.5 + 91.45
                // - 36.6) = 55, and 0.9 gives 128, which matches the fixed branch.
                colors[index] = Color.argb((int) (((double) 0.5f) + ((((double) value) * 182.9d) - 36.6d)), 255, 0, 255);
            }
        }
        return colors;
    }

    /**
     * Composites the bitmap over an opaque green fill of the same size and config. Fully
     * transparent pixels turn green and partly transparent ones blend toward green. targetImage is
     * recycled.
     */
    public static Bitmap replaceTransparentPixels(Bitmap targetImage) {
        Bitmap sourceImage = Bitmap.createBitmap(targetImage.getWidth(), targetImage.getHeight(), targetImage.getConfig());
        sourceImage.eraseColor(Color.GREEN);
        new Canvas(sourceImage).drawBitmap(targetImage, 0.0f, 0.0f, null);
        if (!targetImage.isRecycled()) {
            targetImage.recycle();
        }
        return sourceImage;
    }

    /**
     * getScaleFactor is given the bitmap's own size as its target, so the factor is 1 and the size
     * is unchanged. Each odd dimension is then rounded up to even, so 101x200 becomes 102x200. The
     * scaled bitmap passes through convert to become ARGB_8888.
     */
    public static Bitmap resize(Bitmap bitmap) {
        float scaleFactor = getScaleFactor(bitmap.getWidth(), bitmap.getHeight(), bitmap.getWidth(), bitmap.getHeight());
        int width = Math.round(((float) bitmap.getWidth()) * scaleFactor);
        int height = Math.round(((float) bitmap.getHeight()) * scaleFactor);
        if (width % 2 != 0) {
            width++;
        }
        if (height % 2 != 0) {
            height++;
        }
        boolean isEmpty = true;
        if (!(bitmap.getWidth() == 0 || bitmap.getHeight() == 0)) {
            isEmpty = false;
        }
        return convert(isEmpty ? null : Bitmap.createScaledBitmap(bitmap, width, height, true));
    }

    /**
     * Fits the bitmap to targetW x targetH keeping its aspect ratio, and also scales up bitmaps
     * that already fit. With a 1080x1920 target, 2000x1000 gives 1080x540, 500x1000 (ratios 0.5
     * and 2) fills the height to give 960x1920, and 800x800 fills the width to give 1080x1080.
     * Sizes are truncated to int and no filtering is applied.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int targetW, int targetH) {
        float newWidth = (float) targetW;
        float newHeight = (float) targetH;
        float width = (float) bitmap.getWidth();
        float height = (float) bitmap.getHeight();
        float widthRatio = width / height;
        float heightRatio = height / width;
        if (width > newWidth) {
            float scaledHeight = newWidth * heightRatio;
            if (scaledHeight <= newHeight) {
                newHeight = scaledHeight;
            } else {
                newWidth = newHeight * widthRatio;
            }
        } else if (height > newHeight) {
            float scaledWidth = widthRatio * newHeight;
            if (scaledWidth <= newWidth) {
                newWidth = scaledWidth;
            } else {
                newHeight = newWidth * heightRatio;
            }
        } else if (widthRatio <= 0.75f && heightRatio > 1.5f) {
            newWidth = newHeight * widthRatio;
        } else {
            newHeight = newWidth * heightRatio;
        }
        return Bitmap.createScaledBitmap(bitmap, (int) newWidth, (int) newHeight, false);
    }

    /**
     * Rotates and then mirrors in one matrix, so the flip acts on the axes of the rotated image.
     * createBitmap returns the source itself when nothing changes, so the input is recycled only
     * when a new bitmap was made.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int rotationDegrees, boolean flipX, boolean flipY) {
        Matrix matrix = new Matrix();
        matrix.postRotate((float) rotationDegrees);
        matrix.postScale(flipX ? -1.0f : 1.0f, flipY ? -1.0f : 1.0f);
        Bitmap copy = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (copy != bitmap) {
            bitmap.recycle();
        }
        return copy;
    }

    /**
     * Detects the NV21 case where the U and V planes share one interleaved buffer: V shifted by
     * one byte must equal U with its last byte dropped. For 640x480 the shifted V view must hold
     * 153598 bytes. Positions and limits are restored before returning so later reads see the
     * buffers unchanged.
     */
    private static boolean areUVPlanesNV21(Image.Plane[] planes, int width, int height) {
        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();
        int position = vBuffer.position();
        int limit = uBuffer.limit();
        int shiftedPosition = position + 1;
        vBuffer.position(shiftedPosition);
        uBuffer.limit(limit - 1);
        // The V buffer shifted by one byte must equal the U buffer for the planes to be interleaved NV21
        boolean result = vBuffer.remaining() == width * height * 2 / 4 - 2 && vBuffer.compareTo(uBuffer) == 0;
        vBuffer.position(position);
        uBuffer.limit(limit);
        return result;
    }

    private static void unpackPlane(Image.Plane plane, int width, int height, byte[] out, int offset, int pixelStride) {
        ByteBuffer buffer = plane.getBuffer();
        buffer.rewind();
        int limit = buffer.limit();
        // Number of rows stored in the plane's buffer
        int numRows = (plane.getRowStride() + limit - 1) / plane.getRowStride();
        if (numRows == 0) {
            return;
        }
        // Columns per row follow from how many image rows each plane row covers. A Y plane with
        // 480 of 480 rows gives width, and a chroma plane with 240 rows covers 2 image rows each,
        // giving width/2.
        int numColumns = width / (height / numRows);
        int outputPos = offset;
        int rowStart = 0;
        for (int row = 0; row < numRows; row++) {
            int inputPos = rowStart;
            for (int col = 0; col < numColumns; col++) {
                // The absolute get leaves the buffer's position untouched. The plane's pixel
                // stride steps through the input, and the caller's stride steps through the
                // output.
                out[outputPos] = buffer.get(inputPos);
                outputPos += pixelStride;
                inputPos += plane.getPixelStride();
            }
            rowStart += plane.getRowStride();
        }
    }

    /**
     * Packs the planes as NV21: the full Y plane, then interleaved V,U pairs at quarter
     * resolution, for 1.5 bytes per pixel. For 640x480 that is 460800 bytes.
     */
    private static ByteBuffer yuv420ThreePlanesToNV21(Image.Plane[] planes, int width, int height) {
        int imageSize = width * height;
        byte[] nv21 = new byte[(((imageSize / 4) * 2) + imageSize)];
        if (areUVPlanesNV21(planes, width, height)) {
            planes[0].getBuffer().get(nv21, 0, imageSize);
            ByteBuffer buffer = planes[1].getBuffer();
            // Copies the first V byte, then the U buffer, whose bytes alternate with V's and so
            // fill the rest of the VU area in V,U order.
            planes[2].getBuffer().get(nv21, imageSize, 1);
            buffer.get(nv21, imageSize + 1, ((imageSize * 2) / 4) - 1);
        } else {
            unpackPlane(planes[0], width, height, nv21, 0, 1);
            // U bytes go to odd offsets and V bytes to even offsets after Y, giving the V,U order
            // NV21 needs.
            unpackPlane(planes[1], width, height, nv21, imageSize + 1, 2);
            unpackPlane(planes[2], width, height, nv21, imageSize, 2);
        }
        return ByteBuffer.wrap(nv21);
    }

    /**
     * Returns a fixed 1080x1920 ARGB_8888 bitmap whose pixels all start out transparent.
     */
    public static Bitmap emptyBitmap() {
        return Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
    }

    /**
     * Returns the factor that fits the source inside the target while keeping its aspect ratio.
     * For example, 2000x1000 into 1000x1000 gives min(0.5, 1.0) = 0.5.
     */
    public static float getScaleFactor(int srcWidth, int srcHeight, float targetWidth, float targetHeight) {
        return Math.min(targetWidth / ((float) srcWidth), targetHeight / ((float) srcHeight));
    }

    /**
     * True when average alpha is below 20 percent, meaning a mean alpha under 51 of 255. A null
     * bitmap counts as transparent.
     */
    public static boolean isFullyTransparent(Bitmap bitmap) {
        return ((double) calculateAverageAlpha(bitmap)) < 20.0d;
    }
}
