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
        int i = this.action;

        ActivityRef h = this.holder;
        boolean e = this.enabled;
        // Disabled buttons are dimmed to 30% opacity; enabled ones go back to full opacity.
        float f = 0.3f;

        switch (i) {
            case 0:
                RemoveImageBackgroundActivity act0 = (RemoveImageBackgroundActivity) h.target;
                act0.toolsBinding.undoView.setEnabled(e);
                act0.toolsBinding.undoView.setAlpha(e ? 1.0f : f);
                return;
            default:
                RemoveImageBackgroundActivity act1 = (RemoveImageBackgroundActivity) h.target;
                act1.toolsBinding.redoView.setEnabled(e);
                act1.toolsBinding.redoView.setAlpha(e ? 1.0f : f);
        }
    }
}
