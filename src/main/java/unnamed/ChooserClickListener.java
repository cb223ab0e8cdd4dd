/*
 * Handles every button of the camera background chooser with one class, and the tag fixed at
 * construction picks the action.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import maa.greenscreen_effect.background_changer.R;

/**
 * Clicks in the camera background chooser, by tag: 0 close, 1/2/3 the backgrounds, outline and
 * colour tabs, 4 the colour dialog, whose pick counts as a pick on the colour strip.
 */
public final class ChooserClickListener implements View.OnClickListener {
    public final BackgroundChooserDialog dialog;
    public final int tag;

    public ChooserClickListener(BackgroundChooserDialog dialog, int tag) {
        this.dialog = dialog;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        BackgroundChangerToolsBinding views = dialog.views;
        switch (tag) {
            case 0:
                // dialog.dialog is the shown sheet itself, so dismissing it closes the whole
                // chooser.
                dialog.dialog.dismiss();
                return;
            case 4:
                // The picker gets the outline colour strip, so its result goes through the strip's
                // own listener, like a pick made on the strip.
                new OutlineColorPicker(dialog.activity, views.shadowColorPicker).show();
                return;
            default:
                // Tags 1, 2 and 3 each leave exactly one section visible. For example, tag 2 shows
                // only the outline section.
                views.backgroundSection.setVisibility(tag == 1 ? View.VISIBLE : View.GONE);
                views.adjustSection.setVisibility(tag == 2 ? View.VISIBLE : View.GONE);
                views.colorSection.setVisibility(tag == 3 ? View.VISIBLE : View.GONE);
                for (TextView tab : new TextView[]{views.backgroundTab, views.adjustTab, views.colorTab}) {
                    // Only the clicked tab gets the rounded background, and the others have theirs
                    // cleared. This relies on the clicked view being that tab object itself.
                    tab.setBackground(tab == view ? ResourceUtils.getDrawable(R.drawable.rounded_bg) : null);
                }
        }
    }
}
