package unnamed;

import android.net.Uri;

/**
 * Hears how a ConsentHelper pick ended: a file with the request code it was asked for, nothing
 * picked, or a picker that failed.
 */
public interface MediaPickListener {

    void onMediaPicked(Uri uri, int requestCode);

    void onNothingPicked();

    void onPickFailed();
}
