/*
 * Filters directory entries by mode: mode 0 accepts every entry, and any other mode accepts only
 * regular files, so directories are excluded.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public final class FileTypeFilter implements FileFilter {
    public final int mode;

    public FileTypeFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean accept(File file) {
        switch (this.mode) {
            case 0:
                return true;
            default:
                return file.isFile();
        }
    }
}
