/*
 * Relays the editor's undo and redo availability to two buttons, running each change on the UI
 * thread because views may only be changed there.
 */
package listeners;

import android.app.Activity;
import android.view.View;

import unnamed.UndoRedoListener;

/**
 * Enables the older photo screen's undo and redo buttons while the editor has a step to undo or
 * redo, and dims them to 30% when not. The editor may call it off the main thread.
 */
public class UndoRedoStateListener implements UndoRedoListener {
    public final Activity activity;
    public final View redo;
    public final View undo;

    public UndoRedoStateListener(Activity activity, View redo, View undo) {
        this.activity = activity;
        this.redo = redo;
        this.undo = undo;
    }

    @Override
    public void setUndoEnabled(boolean enabled) {
        // runOnUiThread runs the change at once when already on the main thread, and otherwise
        // posts it to run there.
        activity.runOnUiThread(() -> setState(undo, enabled));
    }

    @Override
    public void setRedoEnabled(boolean enabled) {
        activity.runOnUiThread(() -> setState(redo, enabled));
    }

    private static void setState(View button, boolean enabled) {
        button.setEnabled(enabled);
        // A disabled button stays visible at 0.3 alpha, so the user can still see the tool.
        button.setAlpha(enabled ? 1.0f : 0.3f);
    }
}
