/*
 * Supplies new, resizable lists of built-in backgrounds: asset image URIs, gradient colour pairs
 * and solid colour strings.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The built-in backgrounds offered behind a cut-out: images shipped in assets/backgrounds, then
 * two-stop gradients, then solid colours. Lists are built in that order; the screens add them as
 * ThumbnailItem kinds 1, 3 and 2.
 */
public final class BackgroundSource {
    /**
     * Must match the number of bg_N.png files in assets/backgrounds; the loop builds names 1
     * through IMAGE_COUNT.
     */
    private static final int IMAGE_COUNT = 6;

    private BackgroundSource() {
    }

    /** Glide loads these asset URIs as it loads a picked file's path. */
    public static ArrayList<String> images() {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 1; i <= IMAGE_COUNT; i++) {
            paths.add("file:///android_asset/backgrounds/bg_" + i + ".png");
        }
        return paths;
    }

    public static ArrayList<GradientColors> gradients() {
        // Copied into an ArrayList so callers may add or remove items; each call builds a new
        // list.
        return new ArrayList<>(Arrays.asList(
                new GradientColors("#1ed45b", "#0ac1cc"),
                new GradientColors("#ff512f", "#dd2476"),
                new GradientColors("#4776e6", "#8e54e9"),
                new GradientColors("#f7971e", "#ffd200"),
                new GradientColors("#00c6ff", "#0072ff"),
                new GradientColors("#232526", "#414345")));
    }

    public static ArrayList<String> colors() {
        return new ArrayList<>(Arrays.asList(
                "#2B2B2B", "#ffffff", "#000000", "#9e9e9e", "#f44336", "#ff9800", "#ffeb3b",
                "#4caf50", "#00bcd4", "#2196f3", "#3f51b5", "#9c27b0", "#e91e63"));
    }
}
