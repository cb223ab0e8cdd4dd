/*
 * A chained builder. from or attach stores the activity, setMediaType and setMaxCount shape the
 * request, and start sends an ACTION_GET_CONTENT intent with requestCode. handleResult later
 * reduces the result to one Uri, plus its absolute path when it maps to a file, for the Callback.
 */
package z7;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;

/**
 * The older screens' gallery picker: set up with from (or attach), the media type, the count and
 * the request code, opened with start; the screen hands its activity result to handleResult,
 * which gives the picked file to the callback.
 */
public class MediaPicker {
    /** Media types: images and videos, images only, videos only. */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public Activity activity;
    /**
     * The defaults ask for one image; requestCode stays 0 unless set on the field.
     */
    public int mediaType = TYPE_IMAGE;
    public int maxCount = 1;
    public int requestCode;

    /** Hears of the picked file: its Uri and its path on disk (null when it has none). */
    public interface Callback {
        void onMediaPicked(Uri uri, String path);
    }

    public MediaPicker from(Activity activity) {
        this.activity = activity;
        return this;
    }

    public MediaPicker attach(Activity activity) {
        return from(activity);
    }

    public MediaPicker setMediaType(int mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public MediaPicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** Opens the system picker for the media type; the answer comes to onActivityResult. */
    public void start() {
        // from or attach must have run first, since start calls the stored activity.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mediaType == TYPE_VIDEO ? "video/*" : mediaType == TYPE_IMAGE ? "image/*" : "*/*");
        // For TYPE_ALL the type is broad, and EXTRA_MIME_TYPES narrows the picker to images and
        // videos.
        if (mediaType == TYPE_ALL) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        // CATEGORY_OPENABLE limits the offer to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Gives the picked file of an OK result to callback. A result without a Uri is no pick, and
     * is dropped.
     */
    public void handleResult(int requestCode, int resultCode, Intent data, Activity activity, Callback callback) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        // With several files allowed, the answer may come only as clip data; then the first item
        // is taken and any others are ignored.
        if (uri == null && data.getClipData() != null && data.getClipData().getItemCount() > 0) {
            uri = data.getClipData().getItemAt(0).getUri();
        }
        if (uri == null) {
            return;
        }
        // file Uris give their path directly. Other schemes go through UriUtils.uri2File, and a
        // null there leaves the callback with a null path.
        File file = "file".equals(uri.getScheme()) ? new File(uri.getPath()) : UriUtils.uri2File(uri);
        callback.onMediaPicked(uri, file == null ? null : file.getAbsolutePath());
    }
}
