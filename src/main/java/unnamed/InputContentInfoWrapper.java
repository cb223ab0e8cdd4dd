/*
 * Exposes a content item's URI, link URI, description and underlying info object, plus a
 * permission request.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;

public interface InputContentInfoWrapper {
    Object getInputContentInfo();
    Uri getContentUri();
    void requestPermission();
    Uri getLinkUri();
    ClipDescription getDescription();
}
