package unnamed;

import android.view.View;

/**
 * Small holders and callbacks of the background lists, by tag. 10: the camera background
 * chooser's outline colour strip; a picked colour goes to the camera with the current width and
 * threshold. 11: the views of one thumbnail (background_raw_item): its root and its image.
 */
public final class CallbackTask implements ColorPickListener {
    public final int tag;
    public final Object target;
    public final Object callback;
    public final View root;
    public final View imageView;

    public CallbackTask(int tag, Object target, Object callback) {
        this.tag = tag;
        this.target = target;
        this.callback = callback;
        this.root = null;
        this.imageView = null;
    }

    public CallbackTask(int tag, View root, View imageView, boolean unused) {
        this.tag = tag;
        this.target = null;
        this.callback = null;
        this.root = root;
        this.imageView = imageView;
    }

    @Override
    public void onColorSelected(int color) {
        BackgroundChooserDialog dialog = (BackgroundChooserDialog) target;
        ((BackgroundChooserCallback) callback).onBorderChanged(color, dialog.views.blurSeekBar.getValue(),
                dialog.views.shadowSeekBar.getValue());
    }
}
