/*
 * Base class whose two untyped fields play different roles in each subclass. As a loader factory,
 * it builds a `MediaStoreUriLoader` from a model class and a `Context`. As a receiver helper, it
 * registers and unregisters a `StateReceiver` with the host's app context, using a filter the
 * subclass supplies. As a menu helper, it wraps `CompatMenuItem`s and caches the wrappers. Each
 * path casts the fields to its own types, so a subclass must use only the path that matches how it
 * set them.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.MenuItem;

import java.io.File;

public abstract class ReceiverRegistration implements LoaderFactory
{
    // Depending on the subclass, context holds the model class, the receiver host or the menu item cache,
    // and host holds a Context or the registered receiver.
    public Object context;
    public Object host;
    
    public ReceiverRegistration(final Context host, final Class value) {
        this.host = host;
        this.context = value;
    }
    
    public ReceiverRegistration(final Context context) {
        this.host = context;
    }
    
    public ReceiverRegistration(final ReceiverHost host) {
        this.context = host;
    }
    
    public ReceiverRegistration() {
    }
    
    public abstract IntentFilter createIntentFilter();
    
    public abstract int getRequestCode();
    
    public abstract void onReceiveEvent();
    
    public abstract void onRefresh();
    
    public abstract void apply(StateUpdate update);
    
    /**
     * Builds two loaders for the same model class, one for `File` input and one for `Uri` input.
     * They are combined with the host `Context` into a single `MediaStoreUriLoader`.
     */
    @Override
    public ResourceLoader createLoader(final TaskBuilder taskBuilder) {
        final Class clazz = (Class)this.context;
        return new MediaStoreUriLoader((Context)this.host, taskBuilder.build(File.class, clazz), taskBuilder.build(Uri.class, clazz), clazz);
    }
    
    public void registerReceiver() {
        // Unregistering first means a second call never leaves two receivers registered.
        this.unregisterReceiver();
        final IntentFilter intentFilter = this.createIntentFilter();
        // A filter with no actions leaves nothing registered, and `host` stays null after the
        // unregister above.
        if (intentFilter.countActions() == 0) {
            return;
        }
        // The receiver is created on first use and reused later, with this registration as its
        // owner.
        if ((StateReceiver)this.host == null) {
            this.host = new StateReceiver(this, 0);
        }
        ((ReceiverHost)this.context).appContext.registerReceiver((StateReceiver)this.host, intentFilter);
    }
    
    public void unregisterReceiver() {
        final StateReceiver receiver = (StateReceiver)this.host;
        if (receiver != null) {
            try {
                ((ReceiverHost)this.context).appContext.unregisterReceiver(receiver);
            }
            catch (IllegalArgumentException ex) {
                // The receiver was not registered.
            }
            // The reference is dropped even when unregistering failed, so the next register
            // creates a fresh receiver.
            this.host = null;
        }
    }
    
    /**
     * Items that are not `CompatMenuItem` come back unchanged.
     */
    public MenuItem wrapMenuItem(final MenuItem item) {
        if (!(item instanceof CompatMenuItem)) {
            return item;
        }
        final CompatMenuItem compatMenuItem = (CompatMenuItem)item;
        // The cache is created on first use.
        if ((ArrayMapCache)this.context == null) {
            this.context = new ArrayMapCache(0);
        }
        // Each `CompatMenuItem` is wrapped only once; later calls return the cached wrapper.
        final MenuItem menuItem = (MenuItem)((ArrayMapCache)this.context).get(compatMenuItem);
        if (menuItem == null) {
            final MenuItemWrapper wrapper = new MenuItemWrapper((Context)this.host, compatMenuItem);
            ((ArrayMapCache)this.context).put((Object)compatMenuItem, (Object)wrapper);
            return (MenuItem)wrapper;
        }
        return menuItem;
    }
}
