/*
 * Reads the sheet's sound choice, closes the sheet, then hands the choice to the save.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

/**
 * The save button of the video background screen's audio sheet (kind 3): holder is the sheet's
 * TaskBuilder (third the sheet, fourth its views, second of them the foreground-sound choice).
 * The sheet closes and the callback saves with the chosen sound.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final TaskBuilder holder;
    public final DialogCallback callback;

    public DialogClickListener(int kind, TaskBuilder holder, DialogCallback callback) {
        this.kind = kind;
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Only the foreground button is read: checked gives 0, and anything else gives 1, the
        // background video's sound.
        boolean foreground = ((RadioButton) ((TaskBuilder) holder.fourth).second).isChecked();
        ((Dialog) holder.third).dismiss();
        callback.onAudioSourceChosen(foreground ? 0 : 1);
    }
}
