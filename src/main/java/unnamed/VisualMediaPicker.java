/*
 * Wraps the AndroidX PickVisualMedia contract. request stores the caller's code and launches the
 * picker for the chosen type. The launcher's callback later reports a null Uri as nothing picked
 * and a Uri with the stored code as picked. It reports a RuntimeException thrown by the listener
 * as a failed pick.
 */
package unnamed;

import android.content.ActivityNotFoundException;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;

/**
 * The media picker of the home, camera and video background screens: the system photo picker, for
 * an image (type 1), a video (type 2) or either (type 3), reporting to a MediaPickListener with the
 * request code asked for. It registers with the activity when made, so it must be made in
 * onCreate.
 */
public final class VisualMediaPicker {
    public final MediaPickListener listener;
    public final ActivityResultLauncher<PickVisualMediaRequest> launcher;
    /**
     * The code of the pick in progress; the picker hands only the Uri back.
     */
    public int requestCode;

    public VisualMediaPicker(ComponentActivity activity, MediaPickListener listener) {
        this.listener = listener;
        launcher = activity.registerForActivityResult(new PickVisualMedia(), uri -> {
            if (uri == null) {
                listener.onNothingPicked();
                return;
            }
            // A file that cannot be read, such as one whose copy fails, counts as a failed pick.
            try {
                listener.onMediaPicked(uri, requestCode);
            } catch (RuntimeException e) {
                listener.onPickFailed();
            }
        });
    }

    public void request(int type, int code) {
        // Stored before launching because the result callback reads it; a second request before
        // the first returns overwrites it.
        requestCode = code;
        PickVisualMedia.VisualMediaType mediaType;
        if (type == 1) {
            mediaType = PickVisualMedia.ImageOnly.INSTANCE;
        } else if (type == 2) {
            mediaType = PickVisualMedia.VideoOnly.INSTANCE;
        } else {
            mediaType = PickVisualMedia.ImageAndVideo.INSTANCE;
        }
        try {
            launcher.launch(new PickVisualMediaRequest.Builder().setMediaType(mediaType).build());
        } catch (ActivityNotFoundException e) {
            listener.onPickFailed();
        }
    }
}
