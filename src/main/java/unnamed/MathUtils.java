/*
 * Three static sizing rules, each returning a ScaledSize. They differ in which side is fixed and
 * whether the size may grow.
 */
package unnamed;

import android.content.Context;

/**
 * Frame sizes for the video cut-out: how far a video or a frame is scaled down. Sizes are kept
 * even, because the NV21 and H.264 frames they are used for have chroma at half resolution.
 */
public final class MathUtils {

    private MathUtils() {
    }

    private static int even(float value) {
        // Rounds to the nearest even number, at least 2: 1079.5 gives 1080, and 0.4 gives 2.
        return Math.max(2, Math.round(value / 2f) * 2);
    }

    /**
     * Scales width x height down so its shorter side is max, keeping the aspect ratio; a size
     * whose shorter side is already within max is kept. 3840x2160 within 1080 gives 1920x1080.
     */
    public static ScaledSize fitWithin(float max, int width, int height) {
        float scale = max / Math.min(width, height);
        // When the shorter side already fits, the original size is returned as is, without passing
        // through even().
        if (scale >= 1f) {
            return new ScaledSize(width, height);
        }
        return new ScaledSize(even(width * scale), even(height * scale));
    }

    /**
     * The size a frame is segmented at by ML Kit: its longer side is 480, 320 or 240 pixels for
     * the resolution chosen in the settings (index 0, 1 or 2, as the camera's preview sizes), with
     * the aspect ratio kept. A smaller frame keeps its size.
     */
    public static ScaledSize createSize(Context context, int width, int height) {
        // Index 1, and so 320, is used when the setting was never saved.
        int index = AppSettings.getInstance("").preferences.getInt("currentResolutionIndex", 1);
        float longSide = index == 0 ? 480f : index == 2 ? 240f : 320f;
        // min(1, …) prevents upscaling: 1920x1080 at index 1 gives a scale of 320/1920, so
        // 320x180.
        float scale = Math.min(1f, longSide / Math.max(width, height));
        return new ScaledSize(even(width * scale), even(height * scale));
    }

    /**
     * Scales width x height up or down so its shorter side is shortSide, keeping the aspect
     * ratio: 1280x720 to 1080 gives 1920x1080.
     */
    public static ScaledSize scale(float shortSide, int width, int height) {
        float scale = shortSide / Math.min(width, height);
        return new ScaledSize(even(width * scale), even(height * scale));
    }
}
