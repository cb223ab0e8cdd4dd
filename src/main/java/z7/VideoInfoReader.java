/*
 * A static helper with no instances that returns the VideoInfo MediaUtils.probeVideoInfo reads
 * from a file path, passing the context along.
 */
package z7;

import android.content.Context;
import android.net.Uri;

import unnamed.MediaUtils;
import unnamed.VideoInfo;

/**
 * Reads a video's size as displayed (and its length and frame rate) through the app's probe.
 */
public final class VideoInfoReader {

    private VideoInfoReader() {
    }

    /** uri names the same file as path; the probe reads the path. */
    public static VideoInfo read(Context context, Uri uri, String path) {
        return MediaUtils.probeVideoInfo(context, path);
    }
}
