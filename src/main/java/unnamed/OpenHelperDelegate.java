/*
 * Builds the DatabaseOpenHelper lazily under lock on the first getWritableDatabase, close or
 * getDelegate call, then reuses it. The write-ahead-logging flag may be set at any time: it is
 * stored, applied when the helper is built, and passed on at once if the helper already exists.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * A {@link DatabaseHelper} implementation that opens a database on
 * demand.
 *
 * <p>The database will only be opened when {@link #getWritableDatabase()} is called by a client.
 *
 * <p>Close the database with {@link #close()} when the database is no
 * longer needed.
 */
public final class OpenHelperDelegate implements DatabaseHelper {
    public final Context context;
    public final String name;
    public final AdFallback fallback;
    public final boolean noBackup;
    public final Object lock;
    public DatabaseOpenHelper delegate;
    public boolean writeAheadLogging;

    public OpenHelperDelegate(Context context, String name, AdFallback fallback, boolean noBackup) {
        this.context = context;
        this.name = name;
        this.fallback = fallback;
        this.noBackup = noBackup;
        lock = new Object();
    }

    @Override
    public final DatabaseHandle getWritableDatabase() {
        return getDelegate().getDatabase();
    }

    @Override
    public final void close() {
        // If no helper exists yet, close first builds one through getDelegate.
        getDelegate().close();
    }

    /**
     * The lock makes concurrent first calls share one helper instead of each building its own.
     */
    public final DatabaseOpenHelper getDelegate() {
        synchronized (lock) {
            if (delegate == null) {
                final DatabaseHandle[] referenceHolder = new DatabaseHandle[1];
                // A null name or noBackup false keeps the name as given. Only a named noBackup
                // database becomes an absolute path under getNoBackupFilesDir.
                if (name == null || !noBackup) {
                    delegate = new DatabaseOpenHelper(context, name, referenceHolder, fallback);
                } else {
                    delegate = new DatabaseOpenHelper(context, new File(context.getNoBackupFilesDir(), name).getAbsolutePath(), referenceHolder, fallback);
                }
                // Applies a flag that was set before the helper existed.
                delegate.setWriteAheadLoggingEnabled(writeAheadLogging);
            }

            return delegate;
        }
    }

    @Override
    public final void setWriteAheadLoggingEnabled(final boolean enabled) {
        synchronized (lock) {
            final SQLiteOpenHelper delegate = this.delegate;
            if (delegate != null) {
                delegate.setWriteAheadLoggingEnabled(enabled);
            }
            // Stored in both cases, so a helper built later by getDelegate gets the latest value.
            writeAheadLogging = enabled;
        }
    }
}
