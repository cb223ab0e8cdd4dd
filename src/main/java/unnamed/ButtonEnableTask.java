/*
 * Runnable that toggles the undo or redo button on the background-removal screen, dimming the
 * button when it is disabled.
 */
package unnamed;

import maa.greenscreen_effect.background_changer.ui.activities.media.image.RemoveImageBackgroundActivity;

/**
 * Enables or disables one tool button on RemoveImageBackgroundActivity: action 0 targets
 * undo, any other value redo.
 */
public final class ButtonEnableTask implements Runnable {

    public final int action;
    public final ActivityRef holder;
    public final boolean enabled;

    public ButtonEnableTask(ActivityRef holder, boolean enabled, int action) {
        this.action = action;
        this.holder = holder;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        // Disabled buttons are drawn at 30% opacity and enabled ones at full opacity.
        float disabledAlpha = 0.3f;

        switch (action) {
            case 0:
                // holder.target must be a RemoveImageBackgroundActivity, or the cast throws
                // ClassCastException.
                RemoveImageBackgroundActivity undoScreen = (RemoveImageBackgroundActivity) holder.target;
                undoScreen.toolsBinding.undoView.setEnabled(enabled);
                undoScreen.toolsBinding.undoView.setAlpha(enabled ? 1.0f : disabledAlpha);
                return;
            // Every action other than 0 lands here, so action 1 or 7 both toggle redo.
            default:
                RemoveImageBackgroundActivity redoScreen = (RemoveImageBackgroundActivity) holder.target;
                redoScreen.toolsBinding.redoView.setEnabled(enabled);
                redoScreen.toolsBinding.redoView.setAlpha(enabled ? 1.0f : disabledAlpha);
        }
    }
}
