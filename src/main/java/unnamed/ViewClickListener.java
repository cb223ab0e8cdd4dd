/*
 * Click handler that dismisses the chooser's dialog and then asks the callback for a pick; every
 * click takes this same path.
 */
package unnamed;

import android.view.View;

/**
 * Clicks in the camera background chooser that go to the camera, by tag. 0: the gallery button
 * closes the chooser and asks the camera screen to pick a background image.
 */
public final class ViewClickListener implements View.OnClickListener {
    /**
     * Kept as given; onClick does not read it.
     */
    public final int tag;
    public final BackgroundChooserDialog dialog;
    public final BackgroundChooserCallback callback;

    public ViewClickListener(int tag, BackgroundChooserDialog dialog, BackgroundChooserCallback callback) {
        this.tag = tag;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        dialog.dialog.dismiss();
        callback.onPickRequested();
    }
}
