/*
 * Lets a listener that expects wrapped menu items receive the platform's expand and collapse
 * events. Each event maps the raw item through MenuWrapperBase.wrapMenuItem and passes on the
 * listener's answer.
 */
package unnamed;

import android.view.MenuItem;

/**
 * Forwards expand and collapse events to a listener, passing the wrapped menu item.
 */
public final class ExpandListenerDelegate implements MenuItem.OnActionExpandListener {
    public final MenuWrapperBase itemMapper;
    public final MenuItem.OnActionExpandListener listener;

    public ExpandListenerDelegate(final MenuWrapperBase itemMapper, final MenuItem.OnActionExpandListener listener) {
        this.itemMapper = itemMapper;
        this.listener = listener;
    }

    @Override
    public final boolean onMenuItemActionCollapse(final MenuItem menuItem) {
        // The listener's boolean is returned unchanged, so the listener decides whether the
        // collapse goes ahead.
        return this.listener.onMenuItemActionCollapse(this.itemMapper.wrapMenuItem(menuItem));
    }

    @Override
    public final boolean onMenuItemActionExpand(final MenuItem menuItem) {
        return this.listener.onMenuItemActionExpand(this.itemMapper.wrapMenuItem(menuItem));
    }
}
