/*
 * Builds a new bottom sheet on each show call: the rotate and gallery rows, then one thumbnail for
 * each entry in backgrounds, in list order, each wired to a Callback method. backgrounds must be
 * filled before show, because thumbnails are made only from what the list holds at that moment.
 * dialog keeps the last sheet built, so isShowing and dismiss act on it, and every choice
 * dismisses the sheet before calling back.
 */
package sheets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

import maa.greenscreen_effect.background_changer.R;
import unnamed.GradientColors;

/**
 * The older green-screen camera's background sheet: rotate the background, pick one from the
 * gallery, or take one of the built-in images, gradients and colours (backgrounds, filled by the
 * screen's first load). Each choice goes to the Callback and closes the sheet.
 */
public final class BackgroundSheet {
    public final Activity activity;
    public final Context context;
    /** Image paths, GradientColors and "#RRGGBB" colours, in the order shown. */
    public final ArrayList<Object> backgrounds = new ArrayList<>();
    public BottomSheetDialog dialog;

    /** What the sheet reports. */
    public interface Callback {
        void onRotate();

        void onPickMedia();

        void onGradientSelected(GradientColors gradient);

        void onBitmapSelected(Bitmap bitmap);

        void onColorSelected(String color);
    }

    public BackgroundSheet(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * False before the first show and after the sheet has been dismissed.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Before any show, dismiss does nothing because dialog is still null.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show(Callback callback) {
        // A finishing or destroyed screen gets no sheet, since a dialog cannot be shown on a
        // window that is going away; dialog then keeps its previous value.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // A new dialog replaces the field on every call, and an earlier sheet that is still
        // showing is not dismissed here.
        dialog = new BottomSheetDialog(activity, R.style.BottomSheetDialogTheme);
        View root = activity.getLayoutInflater().inflate(R.layout.background_sheet, null, false);
        // Each handler dismisses first, so the sheet is gone before the Callback opens anything
        // else, such as the gallery.
        root.findViewById(R.id.sheetRotate).setOnClickListener(view -> {
            dismiss();
            callback.onRotate();
        });
        root.findViewById(R.id.sheetGallery).setOnClickListener(view -> {
            dismiss();
            callback.onPickMedia();
        });
        LinearLayout list = root.findViewById(R.id.sheetBackgrounds);
        // One dimension gives both the square tile side and, divided by 8, the gap after each
        // tile. For example, 96 px gives 96 by 96 tiles 12 px apart, and integer division drops
        // any remainder.
        int size = context.getResources().getDimensionPixelSize(R.dimen.camera_control_size);
        for (Object background : backgrounds) {
            ImageView thumbnail = new ImageView(activity);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMarginEnd(size / 8);
            list.addView(thumbnail, params);
            // The entry's kind is chosen by type. A GradientColors is a gradient; any other entry
            // must be a String or the cast throws ClassCastException. A leading # marks a colour,
            // and anything else is an image path.
            if (background instanceof GradientColors) {
                GradientColors gradient = (GradientColors) background;
                // The gradient runs from bottom-left to top-right between its two colours.
                // Color.parseColor throws IllegalArgumentException on a malformed colour string,
                // which stops the sheet from being built.
                thumbnail.setBackground(new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                        new int[]{Color.parseColor(gradient.startColor), Color.parseColor(gradient.endColor)}));
                thumbnail.setOnClickListener(view -> {
                    dismiss();
                    callback.onGradientSelected(gradient);
                });
            } else if (((String) background).startsWith("#")) {
                // Each entry is copied into an effectively final local, so every click handler
                // keeps its own value.
                String color = (String) background;
                thumbnail.setBackgroundColor(Color.parseColor(color));
                thumbnail.setOnClickListener(view -> {
                    dismiss();
                    callback.onColorSelected(color);
                });
            } else {
                String path = (String) background;
                // This load is only for the small thumbnail; a click loads the image again as a
                // Bitmap.
                Glide.with(context).load(path).into(thumbnail);
                thumbnail.setOnClickListener(view -> {
                    dismiss();
                    // The bitmap is requested at 720 by 1280, not at the file's own size. It
                    // arrives asynchronously, after the sheet is already gone.
                    Glide.with(context).asBitmap().load(path).into(new CustomTarget<Bitmap>(720, 1280) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            callback.onBitmapSelected(resource);
                        }

                        // Nothing here keeps the bitmap, so there is nothing to release when Glide
                        // clears the load.
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
                });
            }
        }
        // The content is set only after every thumbnail has been added, and then the sheet is
        // shown.
        dialog.setContentView(root);
        dialog.show();
    }
}
