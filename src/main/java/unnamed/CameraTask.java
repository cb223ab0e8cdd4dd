/*
 * Prepares or updates the chroma-key camera's filter from the activity's shared state: the
 * background bitmap, the preview and target sizes, and the outline settings chosen earlier. A new
 * filter is built here, stored on the activity and then handed to the main thread to be attached.
 * An existing filter only swaps its background and asks the render view to redraw.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Size;

import maa.greenscreen_effect.background_changer.ui.activities.camera.ChromaKeyCameraActivity;

/**
 * What the chroma-key camera does once its background is loaded (BitmapCallback). Kind 0, no key
 * filter attached yet: builds the ChromaKeyFilter over the background and attaches it on the main
 * thread (TaskDispatcher 18). Kind 1, the filter is attached: it takes the new background.
 */
public final class CameraTask implements Runnable {
    public final ChromaKeyCameraActivity activity;
    public final int kind;

    public CameraTask(ChromaKeyCameraActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kind 1 only updates when a filter already exists. With no filter yet, it falls through
        // and builds one exactly as kind 0 does.
        if (kind == 1 && activity.chromaKeyFilter != null) {
            // The new background goes in as a one-element array, then the render view redraws with
            // it.
            activity.chromaKeyFilter.init(activity.appContext, new Bitmap[]{activity.backgroundBitmap});
            activity.binding.renderView.refresh();
            return;
        }
        // The filter draws at the camera frame's size, which the pipeline turns upright: the
        // long side is the height. The shader divides gl_FragCoord by this size.
        Size preview = activity.previewSize;
        // The short side becomes the width and the long side the height, whatever the preview
        // reports. For example, a 1920x1080 preview gives a 1080x1920 foreground.
        Size foreground = new Size(Math.min(preview.getWidth(), preview.getHeight()),
                Math.max(preview.getWidth(), preview.getHeight()));
        ChromaKeyFilter filter = new ChromaKeyFilter(activity.appContext, activity.backgroundBitmap, foreground,
                activity.targetSize);
        // Outline settings already chosen in the background chooser carry over; the colour's
        // unset -1 is the filter's own white.
        filter.borderWidth = (float) activity.elapsedSeconds;
        filter.alphaThreshold = (float) activity.segmentationThreshold;
        FilterParams colour = new FilterParams(activity.lastCameraIndex);
        filter.rColor = colour.red;
        filter.gColor = colour.green;
        filter.bColor = colour.blue;
        // The filter is stored before the dispatch, so a later kind-1 run finds it even before the
        // main-thread attach has run.
        activity.chromaKeyFilter = filter;
        activity.runOnUiThread(new TaskDispatcher(this, 18));
    }
}
