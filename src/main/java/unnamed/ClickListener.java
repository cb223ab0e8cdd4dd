/*
 * Handles all of the photo background screen's buttons in one class, with the tag chosen at
 * construction. It changes the screen's shared state (the selected ratio, the active tool and the
 * foreground and preview bitmaps) and then updates the matching views. The aspect-ratio button
 * also resizes the background view to fit. Saving is not done here: it is passed on once the
 * interstitial ends.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.main.BaseActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.image.AddImageBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.views.movableimageview.MovableImageView;

/**
 * Clicks on the photo background screen, by tag: 0 next aspect ratio, 1 colour dialog, 2/3/4 the
 * backgrounds, outline and colour tabs, 5/6 flip the cut-out across / upside down, 7 save (after an
 * interstitial), 8 back.
 */
public final class ClickListener implements View.OnClickListener {
    public final BaseActivity activity;
    public final int tag;

    public ClickListener(BaseActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        // Every tag needs the activity to be an AddImageBackgroundActivity, since the cast is made
        // before the switch.
        AddImageBackgroundActivity screen = (AddImageBackgroundActivity) activity;
        PanelBinding panel = screen.panelBinding;
        switch (tag) {
            case 0:
                // Steps through aspectRatios and wraps around. For example, with 3 ratios, index 2
                // goes back to 0.
                screen.selectedRatio = (screen.selectedRatio + 1) % screen.aspectRatios.length;
                String ratio = screen.aspectRatios[screen.selectedRatio];
                panel.ratioButton.setText("[" + ratio + "]");
                fitBackground(screen, ratio);
                return;
            case 1:
                screen.colorPicker.show();
                return;
            case 2:
            case 3:
            case 4:
                // Tags 2, 3 and 4 become tools 0, 1 and 2, and only the matching section is shown.
                screen.activeTool = tag - 2;
                panel.backgroundSection.setVisibility(tag == 2 ? View.VISIBLE : View.GONE);
                panel.adjustSection.setVisibility(tag == 3 ? View.VISIBLE : View.GONE);
                panel.colorSection.setVisibility(tag == 4 ? View.VISIBLE : View.GONE);
                for (TextView tab : new TextView[]{panel.backgroundTab, panel.adjustTab, panel.colorTab}) {
                    // Only the clicked tab gets the rounded background; the other two have theirs
                    // cleared.
                    tab.setBackground(tab == view ? ResourceUtils.getDrawable(R.drawable.rounded_bg) : null);
                }
                return;
            case 5:
            case 6:
                // The outline source flips with the cut-out, so a later outline matches it.
                Matrix flip = new Matrix();
                // Tag 5 scales x by -1, a left-right mirror; tag 6 scales y by -1, upside down.
                flip.setScale(tag == 5 ? -1f : 1f, tag == 5 ? 1f : -1f);
                // Both bitmaps get the same flip, and a null one stays null. createBitmap returns
                // new bitmaps, which replace the fields.
                screen.foregroundBitmap = flipped(screen.foregroundBitmap, flip);
                screen.previewBitmap = flipped(screen.previewBitmap, flip);
                ((MovableImageView) screen.binding.foregroundImage).setImage(screen.foregroundBitmap);
                return;
            case 7:
                // The save waits on the interstitial, and WrapperAdapter with tag 7 carries on
                // when the ad is over.
                screen.adManager.loadInterstitial(new WrapperAdapter(screen, 7));
                return;
            default:
                // Any tag not handled above, 8 included, shows the exit dialog.
                screen.showExitDialog();
        }
    }

    private static Bitmap flipped(Bitmap bitmap, Matrix flip) {
        return bitmap == null ? null
                : Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), flip, true);
    }

    /**
     * The background takes the largest size of the ratio that fits the frame, centred in it; the
     * save writes the background at that size.
     */
    private static void fitBackground(AddImageBackgroundActivity screen, String ratio) {
        View frame = screen.binding.backgroundForegroundWrapper;
        // The ratio must be written as "w:h" with two numbers. Anything else fails in the parse or
        // the index.
        String[] parts = ratio.split(":");
        float aspect = Float.parseFloat(parts[0]) / Float.parseFloat(parts[1]);
        int width = frame.getWidth();
        // For example, a 1080x1500 frame with 1:1 gives 1080x1080, which fits. With 9:16 the
        // height would be 1920, more than 1500, so it drops to 1500 and the width becomes
        // round(843.75) = 844.
        int height = Math.round(width / aspect);
        if (height > frame.getHeight()) {
            height = frame.getHeight();
            width = Math.round(height * aspect);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        // Centring keeps the fitted background in the middle of the frame, with equal gaps on the
        // sides that are not filled.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        screen.binding.backgroundImage.setLayoutParams(params);
    }
}
