/*
 * Callbacks for an output Uri with an int, for cancellation and for finishing.
 */
package unnamed;

import android.net.Uri;

public interface ExportListener {
    void onOutputReady(Uri uri, int i);

    void onCancelled();
    void onFinished();
}
