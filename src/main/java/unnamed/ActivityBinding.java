/*
 * Holds either screen's views in six shared fields, filled by whichever constructor that screen
 * calls. The same field holds different views on the two screens, so code reading it must know
 * which screen built the binding.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

/**
 * The views of the home screen (activity_main) or of the share screen (activity_share), each
 * constructor taking them in the order of their ids.
 */
public final class ActivityBinding {
    public final RelativeLayout root;
    /**
     * Home: the title. Share: the saved-state label.
     */
    public final View textView;
    /**
     * Home: the app icon. Share: the full-size preview.
     */
    public final View imageView;
    /**
     * Home: the import card. Share: the share button.
     */
    public final View mainView;
    /**
     * Home: the camera button. Share: the done mark.
     */
    public final View leadingView;
    /**
     * Home: the settings button. Share: the play icon over a video's preview.
     */
    public final View actionView;

    /**
     * Home form: arguments are mapped by role, not by position. The card goes to mainView, the
     * settings button to actionView and the title to textView. The fields are typed as View
     * because their view types differ between the screens, so callers cast.
     */
    public ActivityBinding(RelativeLayout root, ImageView cameraButton, ImageView icon,
                           MaterialCardView importImageVideo, ImageView settingsButton, TextView title) {
        this.root = root;
        this.leadingView = cameraButton;
        this.imageView = icon;
        this.mainView = importImageVideo;
        this.actionView = settingsButton;
        this.textView = title;
    }

    /**
     * Share form: the same six fields are filled, so the preview lands in imageView and the share
     * button in mainView; each constructor sets every final field.
     */
    public ActivityBinding(RelativeLayout root, ImageView doneAnimation, ImageView fullImageView,
                           ImageView playIcon, TextView saveState, TextView shareButton) {
        this.root = root;
        this.leadingView = doneAnimation;
        this.imageView = fullImageView;
        this.actionView = playIcon;
        this.textView = saveState;
        this.mainView = shareButton;
    }
}
