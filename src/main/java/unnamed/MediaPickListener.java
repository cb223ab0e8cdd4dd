/*
 * Implemented by screens that start a media picker; requestCode lets one listener tell its pickers
 * apart.
 */
package unnamed;

import android.net.Uri;

/**
 * Receives the outcome of a media pick: the chosen item with the request code it was asked for,
 * an empty pick, or a failed one.
 */
public interface MediaPickListener {

    void onMediaPicked(Uri uri, int requestCode);

    void onNothingPicked();

    void onPickFailed();
}
