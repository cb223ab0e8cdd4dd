/*
 * Handles a pick from MediaPicker on BackgroundChangerActivity. It decides video or image, stores
 * the video path or the decoded bitmap on the activity, and sets imageMode and
 * scaleChangerEnabled. It then sends the new mode with sendModeMessage. A failed image decode only
 * shows a toast and leaves the activity's mode as it was.
 */
package w4;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

import java.io.IOException;
import java.io.InputStream;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.BackgroundChangerActivity;

import z7.MediaPicker;

/**
 * The file picked for the background changer becomes its background: a video plays behind the
 * camera picture; an image shows, with the scale button to fill or fit it.
 */
public class ResultCallback implements MediaPicker.Callback {
    public final BackgroundChangerActivity activity;

    public ResultCallback(BackgroundChangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaPicked(Uri uri, String path) {
        // The resolver's MIME type decides when it is known. Only without one does the file
        // extension count, matched after lowercasing, so "Clip.MOV" is a video and "photo.jpg" is
        // not.
        String type = activity.getContentResolver().getType(uri);
        boolean video = type != null ? type.startsWith("video/")
                : path != null && path.toLowerCase().matches(".*\\.(mp4|3gp|mkv|webm|mov)$");
        if (video) {
            // With no file path, the Uri's string form is stored in videoPath instead.
            activity.videoPath = path != null ? path : uri.toString();
            activity.imageMode = false;
            activity.scaleChangerEnabled = true;
        } else {
            Bitmap bitmap = decode(uri, path);
            if (bitmap == null) {
                ToastUtils.showShort(R.string.something_went_wrong);
                return;
            }
            activity.backgroundBitmap = bitmap;
            activity.imageMode = true;
            // scaleChangerEnabled false lets the scale button come back after menus and recordings.
            activity.scaleChangerEnabled = false;
            activity.scaleChangerButton.setVisibility(View.VISIBLE);
        }
        activity.sendModeMessage(activity.imageMode);
    }

    /**
     * Decodes from the path when there is one, otherwise from a stream the resolver opens and the
     * try block closes; a null stream or an IOException gives null.
     */
    private Bitmap decode(Uri uri, String path) {
        if (path != null) {
            return BitmapFactory.decodeFile(path);
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
