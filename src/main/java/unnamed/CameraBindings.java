/*
 * Holds direct references to the camera screen's views, so the activity reaches them as fields
 * instead of looking each one up. Every field is final and set once in the constructor. The
 * preview, the overlay and the controls are all reached through this one object.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import maa.greenscreen_effect.background_changer.utils.camerasegmentationutils.CameraSourcePreview;
import maa.greenscreen_effect.background_changer.utils.camerasegmentationutils.GraphicOverlay;

/**
 * View binding of activity_removal_background_camera: the camera preview, the overlay the cut-out
 * picture is drawn on and the camera controls. Each field is named after its view's id.
 */
public final class CameraBindings {
    public final RelativeLayout root;
    public final ImageView addMedia;
    public final GraphicOverlay graphicOverlay;
    public final LinearLayout modeSwitcher;
    public final ImageView modeSwitcherIcon;
    public final TextView modeSwitcherName;
    public final CameraSourcePreview previewView;
    public final ImageView recordHandFree;
    public final ImageView redCircle;
    public final ImageView switchCamera;
    public final TextView timer;
    public final LinearLayout timerLayout;

    /**
     * This constructor only stores what it is given and finds no views itself. Whoever inflates
     * the layout must pass every view in this order, since several arguments share a type and a
     * swap would not be caught.
     */
    public CameraBindings(RelativeLayout root, ImageView addMedia, GraphicOverlay graphicOverlay,
                          LinearLayout modeSwitcher, ImageView modeSwitcherIcon, TextView modeSwitcherName,
                          CameraSourcePreview previewView, ImageView recordHandFree, ImageView redCircle,
                          ImageView switchCamera, TextView timer, LinearLayout timerLayout) {
        this.root = root;
        this.addMedia = addMedia;
        this.graphicOverlay = graphicOverlay;
        this.modeSwitcher = modeSwitcher;
        this.modeSwitcherIcon = modeSwitcherIcon;
        this.modeSwitcherName = modeSwitcherName;
        this.previewView = previewView;
        this.recordHandFree = recordHandFree;
        this.redCircle = redCircle;
        this.switchCamera = switchCamera;
        this.timer = timer;
        this.timerLayout = timerLayout;
    }

    /**
     * Returns the same RelativeLayout as the root field, typed as a plain View.
     */
    public View getRoot() {
        return root;
    }
}
