/*
 * Keeps the keyed camera screen's views in final fields, set once by the constructor. Nothing here
 * looks views up: the caller passes each one already found in the inflated layout, and no argument
 * is checked for null. getRoot gives the root layout to set as the screen's content.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import maa.greenscreen_effect.background_changer.utils.ezfilter.core.environment.SurfaceFitView;

/**
 * View binding of activity_chroma_key_camera_actvitiy: the GL view the keyed camera picture is
 * drawn into and the camera controls laid over it. Each field is named after its view's id.
 */
public final class ActivityChromaKeyCameraBinding {
    public final RelativeLayout root;
    public final ImageView addMedia;
    public final LinearLayout modeSwitcher;
    public final ImageView modeSwitcherIcon;
    public final TextView modeSwitcherName;
    public final ImageView recordHandFree;
    public final ImageView redCircle;
    public final SurfaceFitView renderView;
    public final ImageView switchCamera;
    public final TextView timer;
    public final LinearLayout timerLayout;

    /**
     * Parameters follow the field order, alphabetical after root. Swapping two of the same type,
     * such as the ImageViews or the LinearLayouts, still compiles but binds the wrong views.
     */
    public ActivityChromaKeyCameraBinding(RelativeLayout root, ImageView addMedia, LinearLayout modeSwitcher,
                                          ImageView modeSwitcherIcon, TextView modeSwitcherName,
                                          ImageView recordHandFree, ImageView redCircle, SurfaceFitView renderView,
                                          ImageView switchCamera, TextView timer, LinearLayout timerLayout) {
        this.root = root;
        this.addMedia = addMedia;
        this.modeSwitcher = modeSwitcher;
        this.modeSwitcherIcon = modeSwitcherIcon;
        this.modeSwitcherName = modeSwitcherName;
        this.recordHandFree = recordHandFree;
        this.redCircle = redCircle;
        this.renderView = renderView;
        this.switchCamera = switchCamera;
        this.timer = timer;
        this.timerLayout = timerLayout;
    }

    /**
     * Returned as a plain View so callers can pass it to setContentView without knowing the layout
     * type.
     */
    public View getRoot() {
        return root;
    }
}
