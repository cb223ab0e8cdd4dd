/*
 * One object that, depending on variant, builds loaders, opens raw resources, builds database
 * helpers or returns the connectivity service, all using the stored context. Variant 0 works with
 * AssetFileDescriptor values and every other variant with InputStream. getDataClass, openResource
 * and close2 must agree on this, so a resource is closed with the cast that matches how it was
 * opened. createExtractor and get ignore the variant.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

public final class MultiTypeFactory implements LoaderFactory, RawResourceOpener, InstanceProvider, ExtractorFactory {
    public final int variant;
    public final Context context;

    public MultiTypeFactory(Context context, int variant) {
        this.variant = variant;
        this.context = context;
    }

    @Override
    public DataLoader createLoader(TaskBuilder multiFactory) {
        Context context = this.context;
        // Variants 0 and 1 both build a ResourceLoader with this object as opener, and variant 2
        // builds a ContextLoader. Any other variant asks the given factory for its
        // Integer-to-AssetFileDescriptor loader.
        switch (this.variant) {
            case 0:
                return new ResourceLoader(context, this);
            case 1:
                return new ResourceLoader(context, this);
            case 2:
                return new ContextLoader(context, 1);
            default:
                return new ResourceLoader(context, multiFactory.loaderFor(Integer.class, AssetFileDescriptor.class));
        }
    }

    @Override
    public Class getDataClass() {
        switch (this.variant) {
            case 0:
                return AssetFileDescriptor.class;
            default:
                return InputStream.class;
        }
    }

    @Override
    public void close2(Object resource) throws IOException {
        switch (this.variant) {
            case 0:
                ((AssetFileDescriptor) resource).close();
                return;
            default:
                ((InputStream) resource).close();
        }
    }

    @Override
    public Object openResource(int resourceId, Resources.Theme theme, Resources resources) {
        switch (this.variant) {
            case 0:
                return resources.openRawResourceFd(resourceId);
            default:
                return resources.openRawResource(resourceId);
        }
    }

    @Override
    public DatabaseOpenHelper createExtractor(CancellableTask taskBlueprint) {
            // Checks run in the order callback, context, name. The first that fails logs its
            // message and returns null, so a null result always means a missing input.
            String name = (String) taskBlueprint.name;
            AdFallback callback = (AdFallback) taskBlueprint.callback;
            if (callback == null) {
                AppLogger.error("Must set a callback to create the configuration.");
                return null;
            }
            Context ctx = context;
            if (ctx != null) {
                if (!TextUtils.isEmpty(name)) {
                    // Passes true as the no-backup-directory flag into every helper built here.
                    CancellableTask configuration = new CancellableTask(ctx, name, callback, true);
                    return new OpenHelperDelegate((Context) configuration.context, (String) configuration.name, (AdFallback) configuration.callback,
                        configuration.noBackupDirectory);
                }
                AppLogger.error("Must set a non-null database name to a configuration that uses the no backup directory.");
                return null;
            }
            AppLogger.error("Must set a non-null context to create the configuration.");
            return null;

    }

    @Override
    public Object get() {
        // Ignores the variant and looks the service up again through the stored context on every
        // call.
        return (ConnectivityManager) this.context.getSystemService("connectivity");
    }
}
