/*
 * Shows a menu in an alert dialog and links the dialog's events to the menu model and its list
 * presenter. Clicks run the chosen list item through the menu. Keys other than menu and back are
 * sent as shortcuts. Closing the menu dismisses the dialog, and dismissing the dialog tells the
 * presenter that every menu is closing. The three fields must be set before any of these callbacks
 * fire.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public final class MenuDialogHelper implements DialogInterface.OnKeyListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, MenuCallback
{
    /**
     * The sub-menu is also used as the plain menu model in every callback.
     */
    public SubMenuModel menu;
    public MenuListPresenter menuPresenter;
    public MenuAlertDialog dialog;
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final MenuModel menu = this.menu;
        final MenuListPresenter menuPresenter = this.menuPresenter;
        // The adapter is created on first use, so the click position `which` is resolved against
        // the same adapter the presenter shows.
        if (menuPresenter.adapter == null) {
            menuPresenter.adapter = new MenuListAdapter(menuPresenter);
        }
        menu.performItemAction(menuPresenter.adapter.getItem(which), 0);
    }
    
    /**
     * The dialog is dismissed when every menu is closing or when the closed menu is this helper's
     * own. The closing of any other menu is ignored.
     */
    @Override
    public final void onCloseMenu(final MenuModel closedMenu, final boolean allMenusAreClosing) {
        if (!allMenusAreClosing) {
            if (closedMenu != this.menu) {
                return;
            }
        }
        final MenuAlertDialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    
    /**
     * This reports the close to the presenter with `allMenusAreClosing` set to true.
     */
    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        this.menuPresenter.onCloseMenu(this.menu, true);
    }
    
    @Override
    public final boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent keyEvent) {
        final MenuModel menu = this.menu;
        // 82 is KEYCODE_MENU and 4 is KEYCODE_BACK.
        if (keyCode != 82 && keyCode != 4) {
            return menu.performShortcut(keyCode, keyEvent, 0);
        }
        // Action 0 is `ACTION_DOWN`. Tracking starts only on the first press, not on repeats, so
        // the later key-up can be matched to this same press. If the window, decor view or
        // dispatcher state is missing, the key goes to the menu as a shortcut instead.
        if (keyEvent.getAction() == 0 && keyEvent.getRepeatCount() == 0) {
            final Window window = this.dialog.getWindow();
            if (window == null) {
                return menu.performShortcut(keyCode, keyEvent, 0);
            }
            final View decorView = window.getDecorView();
            if (decorView == null) {
                return menu.performShortcut(keyCode, keyEvent, 0);
            }
            final KeyEvent.DispatcherState keyDispatcherState = decorView.getKeyDispatcherState();
            if (keyDispatcherState == null) {
                return menu.performShortcut(keyCode, keyEvent, 0);
            }
            keyDispatcherState.startTracking(keyEvent, this);
            return true;
        }
        else {
            // Action 1 is `ACTION_UP`. A release that is not cancelled closes the menu and
            // dismisses the dialog only if its press was tracked above. Any other up or repeat
            // event falls through to the shortcut path.
            if (keyEvent.getAction() == 1 && !keyEvent.isCanceled()) {
                final Window window = this.dialog.getWindow();
                if (window == null) {
                    return menu.performShortcut(keyCode, keyEvent, 0);
                }
                final View decorView = window.getDecorView();
                if (decorView == null) {
                    return menu.performShortcut(keyCode, keyEvent, 0);
                }
                final KeyEvent.DispatcherState keyDispatcherState = decorView.getKeyDispatcherState();
                if (keyDispatcherState != null && keyDispatcherState.isTracking(keyEvent)) {
                    menu.close(true);
                    dialogInterface.dismiss();
                    return true;
                }
            }
            return menu.performShortcut(keyCode, keyEvent, 0);
        }
    }
    
    /**
     * Sub-menus are never opened from here, so false is always returned.
     */
    @Override
    public final boolean onOpenSubMenu(final MenuModel subMenu) {
        return false;
    }
}
