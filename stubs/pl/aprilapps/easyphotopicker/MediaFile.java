package pl.aprilapps.easyphotopicker;

import android.net.Uri;

import java.io.File;

/**
 * Stand-in for EasyImage's MediaFile (JitPack only): a picked item, as the Uri it was picked
 * under and the local copy the picker made of it.
 */
public final class MediaFile {
    public final Uri uri;
    private final File file;

    public MediaFile(Uri uri, File file) {
        this.uri = uri;
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
