/*
 * Builds timestamped file names in fixed folders for every media file the app writes. Each create
 * method picks a folder, a prefix and an extension and passes them to newFile, which makes the
 * folder and names the file; nothing is written here. Intermediate files sit in video_cache, so
 * clearCache can delete them without touching saved media. setup must run before any method that
 * reads Utils.getApp.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where the app writes its files. Saved photos and videos go to the app's external Pictures and
 * Movies folders; the steps in between go to video_cache under the external cache, which
 * clearCache empties once a video is handed on.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Hands the Application to utilcode, which every helper here reads its context from.
     */
    public static void setup(Application application) {
        Utils.init(application);
    }

    /**
     * A new file name in dir, unique to the millisecond, with its folder created.
     */
    private static File newFile(String dir, String prefix, String extension) {
        File folder = new File(dir);
        // The result of mkdirs is ignored, so a folder that already exists passes quietly, and one
        // that cannot be made only shows up when the file is opened.
        folder.mkdirs();
        // Locale.US keeps the digits ASCII in any device language. Two calls with the same prefix
        // in the same millisecond return the same name.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(folder, prefix + time + extension);
    }

    private static String cacheDir(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache dir takes its place.
        File cache = context.getExternalCacheDir();
        if (cache == null) {
            cache = context.getCacheDir();
        }
        return new File(cache, "video_cache").getAbsolutePath();
    }

    /** The app's own external folder of the given type, which needs no storage permission. */
    private static String appDir(String type) {
        return Utils.getApp().getExternalFilesDir(type).getAbsolutePath();
    }

    public static File createImageFile() {
        return newFile(appDir(Environment.DIRECTORY_PICTURES), "IMG_", ".png");
    }

    public static File createVideoFile() {
        return newFile(appDir(Environment.DIRECTORY_MOVIES), "VID_", ".mp4");
    }

    /**
     * A saved video, such as the one with a new background.
     */
    public static File newOutputFile() {
        return createVideoFile();
    }

    /**
     * The cut-out video with its green backdrop. It outlives clearCache, because the next screen
     * opens it after that runs.
     */
    public static File createCutoutVideoFile() {
        return newFile(appDir(Environment.DIRECTORY_MOVIES), "GREEN_", ".mp4");
    }

    /**
     * A camera recording. The chroma-key camera shares it as it is, so it is kept with the saved
     * videos.
     */
    public static File createRecordingFile() {
        return newFile(appDir(Environment.DIRECTORY_MOVIES), "REC_", ".mp4");
    }

    /**
     * A trimmed or converted copy of the picked video.
     */
    public static File createOutputFile(Context context) {
        // Like tempFile and newCropFile, this lands in video_cache and goes with the next
        // clearCache.
        return newFile(cacheDir(context), "INPUT_", ".mp4");
    }

    /**
     * A re-encoded copy of a video the renderer could not read.
     */
    public static File tempFile(Context context) {
        return newFile(cacheDir(context), "CONV_", ".mp4");
    }

    /**
     * The background video cropped to the size of the picked one.
     */
    public static File newCropFile(Context context) {
        return newFile(cacheDir(context), "CROP_", ".mp4");
    }

    /**
     * Deletes only the contents of video_cache and keeps the folder itself. Pictures and Movies
     * files, the GREEN_ cut-out included, lie outside it and survive.
     */
    public static void clearCache(Context context) {
        com.blankj.utilcode.util.FileUtils.deleteAllInDir(new File(cacheDir(context)));
    }
}
