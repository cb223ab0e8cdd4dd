/*
 * Builds and shows a bottom sheet where the user picks a background thumbnail and adjusts blur,
 * shadow offset and shadow colour, passing choices on to a BackgroundChooserCallback. showDialog
 * inflates the layout and looks up four required child views. If all four are found, it binds the
 * tool controls, fills items with images, gradients and colours in that order, and attaches the
 * adapter and listeners. It then scrolls to the requested thumbnail and shows the sheet. The
 * dialog, bindings, items and adapter live on the instance, and the listeners are given this
 * instance, so they can reach that shared state; each showDialog call rebuilds all of it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.ArrayList;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.main.BaseActivity;

public final class BackgroundChooserDialog {
    public final Context context;
    public final BaseActivity activity;
    public ChooserDialogBinding binding;
    public boolean loaded = false;
    public BackgroundChangerToolsBinding views;
    public BottomSheetDialog dialog;

    /**
     * All thumbnails in the chooser
     */
    public final ArrayList<ThumbnailItem> items = new ArrayList<>();
    /**
     * Created in showDialog only after items has been filled, and null until the first successful
     * call.
     */
    public ThumbnailAdapter adapter;
    public int selectedIndex = -1;
    public int offset = 0;

    public BackgroundChooserDialog(Context context, BaseActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Returns false before showDialog has built a dialog, instead of failing on the null field.
     */
    public final boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * The callback gets the bitmap and its list position right away. The TaskDispatcher is queued
     * on the current thread's looper and runs half a second later, after the callback has
     * returned.
     */
    public final void onBitmapChosen(Bitmap bitmap, int position, BackgroundChooserCallback callback) {
        new Handler().postDelayed(new TaskDispatcher(this, 13), 500);
        callback.onBackgroundLoaded(bitmap, position);
    }

    public final void showDialog(int width, int height,
                                 double borderWidth, int borderColor,
                                 double borderThreshold, int selectedPosition, BackgroundChooserCallback callback) {
        // Nothing is built when there is no live activity to host the sheet, because inflating and
        // showing a dialog on a finishing or destroyed activity would fail.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Each call creates a fresh dialog that replaces any earlier one in the field; the earlier
        // dialog is not dismissed here.
        dialog = new BottomSheetDialog(activity,
            R.style.BottomSheetDialogTheme);
        final View root = activity.getLayoutInflater().inflate(R.layout.background_chooser_dialog, null, false);
        // id holds the resource id of the lookup in progress, so when a lookup returns null, the
        // log at the end names exactly that view.
        int id;
        id = R.id.background_changer_tools_wrapper;
        final LinearLayout backgroundChangerToolsWrapper = (LinearLayout) ViewFinder.findChildViewById(R.id.background_changer_tools_wrapper, root);
        if (backgroundChangerToolsWrapper != null) {
            id = R.id.loadingProgressBar;
            LinearProgressIndicator loadingProgressBar = (LinearProgressIndicator) ViewFinder.findChildViewById(R.id.loadingProgressBar, root);
            if (loadingProgressBar != null) {
                id = R.id.title;
                final TextView title = (TextView) ViewFinder.findChildViewById(id, root);
                if (title != null) {
                    id = R.id.toolbar;
                    final LinearLayout toolbar = (LinearLayout) ViewFinder.findChildViewById(id, root);
                    // The toolbar is only checked for presence; the binding keeps the root, tools
                    // wrapper, progress bar and title.
                    if (toolbar != null) {
                        this.binding = new ChooserDialogBinding((RelativeLayout) root, backgroundChangerToolsWrapper, loadingProgressBar, title);
                        // views gives access to the controls inside the tools wrapper, and every
                        // later wiring step goes through it.
                        views = BackgroundChangerToolsBinding.bind(backgroundChangerToolsWrapper);
                        dialog.setContentView(this.binding.root);
                        dialog.setCancelable(true);
                        // Change the default font of the title
                        final Typeface titleTypeface = DrawableLoader.loadTypeface(context);
                        ((TextView) this.binding.title).setTypeface(titleTypeface);
                        views.hiddenSection.setVisibility(View.GONE);
                        // Init the background chooser
                        views.backgroundList.setSlideOnFling(true);
                        views.backgroundList.setItemTransitionTimeMillis(80);
                        ScaleItemTransformer transformer = new ScaleItemTransformer();
                        transformer.pivotX = new Pivot(0, -1);
                        transformer.pivotY = new Pivot(1, -1);
                        transformer.minScale = 0.8F;
                        transformer.scaleRange = 0.19999999F;
                        views
                            .backgroundList
                            .setItemTransformer(transformer);
                        // the list's own size does not change with its adapter contents
                        views.backgroundList.setHasFixedSize(true);
                        // Create the data source
                        final ArrayList<String> images = BackgroundSource.images();
                        // Cleared first so that a second showDialog call on the same instance does
                        // not leave a duplicate of every thumbnail in the list.
                        items.clear();
                        // The order images, then gradients, then solid colours fixes each
                        // thumbnail's position. selectedPosition and the adapter both index this
                        // combined list.
                        for (final String image : images) {
                            items.add(new ThumbnailItem(1, image));
                        }
                        ArrayList<GradientColors> gradientData = BackgroundSource.gradients();
                        for (final GradientColors gradient : gradientData) {
                            items.add(new ThumbnailItem(gradient));
                        }
                        final ArrayList<String> colors = BackgroundSource.colors();
                        for (final String color : colors) {
                            items.add(new ThumbnailItem(2, color));
                        }
                        // Init listeners
                        views
                            .backgroundList
                            .scrollStateListeners
                            .add(
                                new ScrollChangeHandler(this, 2)
                            );
                        views.closeButton.setOnClickListener(new ChooserClickListener(this, 0));
                        // Init the blur container
                        {
                            // Math.max(20, 0) is 20, so the label shows borderWidth as a truncated
                            // share of 20: 10.0 gives 50%, and 7.5 gives 37%.
                            int percent = (int) (borderWidth / Math.max(20, 0) * 100);
                            views.blurValueText.setText(percent + "%");
                        }
                        // The slider's top value of 20 is the same 20 used for the label above, so
                        // the label and the slider position agree.
                        views.blurSeekBar.setRange(0, 20);
                        views.blurSeekBar.setStep(1);
                        views.blurSeekBar.setValue(borderWidth);
                        views.blurSeekBar.setOnSeekBarChangeListener(new SeekBarChangeHandler(this, callback, 0));

                        // Init the shadow offset container
                        int shadowPercent = (int) ((borderThreshold - 0.001) / 0.999 * 100);
                        // The label maps the 0.001 to 1.0 slider range onto 0–100%: a threshold of
                        // 0.5005 gives (0.4995 / 0.999) × 100 = 50%, and 0.001 gives 0%.
                        views.shadowValueText.setText(shadowPercent + "%");
                        views.shadowSeekBar.setRange(0.001d, 1.0d);
                        views.shadowSeekBar.setStep(0.001d);
                        views.shadowSeekBar.setValue(borderThreshold);
                        views.shadowSeekBar.setOnSeekBarChangeListener(new SeekBarChangeHandler(this, callback, 1));

                        // Init the shadow color once the picker has been laid out
                        views.shadowColorPicker.post(new DeferredTask(borderColor, 3, this));
                        views
                            .shadowColorPicker
                            .setOnColorChangeListener(new CallbackTask(10, this, callback));
                        // Each tab and button gets a ChooserClickListener with its own case
                        // number. The gallery button instead gets a ViewClickListener that also
                        // holds the callback.
                        views.backgroundTab.setOnClickListener(new ChooserClickListener(this, 1));
                        views.galleryButton.setOnClickListener(new ViewClickListener(0, this, callback));
                        views.adjustTab.setOnClickListener(new ChooserClickListener(this, 2));
                        views.colorTab.setOnClickListener(new ChooserClickListener(this, 3));
                        views.pickColorButton.setOnClickListener(new ChooserClickListener(this, 4));
                        // Built after items is filled. The click handler keeps the width,
                        // height and callback passed to this call.
                        adapter = new ThumbnailAdapter(context, items, new ThumbnailClickHandler(this, width, height, callback));
                        views.backgroundList.setAdapter(adapter);

                        // Open the backgrounds tab
                        views.backgroundTab.performClick();

                        // Scroll to the requested item
                        if (adapter != null) {
                            views.backgroundList.getAdapter();
                            // selectedPosition indexes the combined list. With 3 images and 2
                            // gradients, position 4 is the second gradient and position 5 is the
                            // first colour.
                            views.backgroundList.scrollToPosition(selectedPosition);
                        }

                        // The sheet behaviour is taken from the root's parent, which exists only
                        // once setContentView has placed the root in the dialog, so this step must
                        // stay after that call.
                        BottomSheetBehavior.from((View) this.binding.root.getParent()).setPeekHeight(
                            DimensUtils.getPeekHeight());

                        // Show the dialog if not showing
                        if (!activity.isFinishing() && !this.isDialogShowing()) {
                            // Shown only while the activity is still not finishing and this dialog
                            // is not already on screen.
                            dialog.show();
                        }
                        // Returning here skips the missing-view log that the fall-through below
                        // reaches.
                        return;
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null; getResourceName turns the
        // failing id into a readable resource name.
        MissingViewReporter.log("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
