/*
 * Defines a builder that takes a link URI, flags and extras, and produces a `StateWrapper`.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

public interface RequestBuilder {
    void setLinkUri(Uri uri);

    StateWrapper build();

    void setFlags(int flags);

    void setExtras(Bundle extras);
}
