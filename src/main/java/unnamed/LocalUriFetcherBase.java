/*
 * Opens local content through a ContentResolver and hands it to a load callback, leaving the
 * actual opening and closing to subclasses through openData and closeData. load stores whatever
 * openData returns in data before calling onReady. start later passes that stored object to
 * closeData, so load must run first for start to close anything.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class LocalUriFetcherBase implements LoaderSource {
    public final boolean autoClose;
    public Object data;
    public final ContentResolver resolver;
    public final Uri uri;

    public LocalUriFetcherBase(ContentResolver contentResolver, Uri uri, boolean autoClose) {
        this.resolver = contentResolver;
        this.uri = uri;
        this.autoClose = autoClose;
    }

    public abstract void closeData(Object data) throws IOException;

    @Override
    public final void cancel() {
    }

    @Override
    public final DataOrigin getDataSource() {
        return DataOrigin.LOCAL;
    }

    @Override
    public final void load(FetchCallbackHolder fetchCallbackHolder, LoadCallback loadCallback) {
        try {
            // Only FileNotFoundException is caught; other exceptions from openData leave load
            // without either callback being called.
            Object openData = openData(this.resolver, this.uri);
            this.data = openData;
            loadCallback.onReady(openData);
        } catch (FileNotFoundException e) {
            // Level 3 is Log.DEBUG, so the failure is logged only when debug logging is enabled
            // for this tag; onFailed is called either way.
            if (Log.isLoggable("LocalUriFetcher", 3)) {
                Log.d("LocalUriFetcher", "Failed to open Uri", e);
            }
            loadCallback.onFailed(e);
        }
    }

    public abstract Object openData(ContentResolver contentResolver, Uri uri) throws FileNotFoundException;

    @Override
    public final void start() {
        Object data = this.data;
        if (data != null) {
            try {
                // An IOException from closeData is swallowed, so start never throws it.
                closeData(data);
            } catch (IOException ignored) {
            }
        }
    }
}
