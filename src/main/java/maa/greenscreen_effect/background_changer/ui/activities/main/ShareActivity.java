/*
 * Result screen for a saved file. The path arrives in the savedFilePath extra, and the file type
 * decides both the saved message and how the preview is made. Images are loaded with Glide into an
 * ImageLoadListener. For videos, a preparing dialog shows while a thumbnail task runs on the io
 * scheduler and ShareThumbnailObserver gets the result on the main thread. shareFile sends the
 * file to a share chooser. AdManager's resumeBanner and pauseBanner follow onResume and onPause,
 * and onDestroy dismisses both dialogs.
 */
package maa.greenscreen_effect.background_changer.ui.activities.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import maa.greenscreen_effect.background_changer.R;

import unnamed.ActivityBinding;
import unnamed.ProgressDialogController;
import unnamed.AdManager;
import unnamed.AppContextHolder;
import unnamed.BackPressCallback;
import unnamed.MissingViewReporter;
import unnamed.FileHelper;
import unnamed.ImageLoadListener;
import unnamed.FontContextWrapper;
import unnamed.ProgressDialogs;
import unnamed.ResourceStrings;
import unnamed.Schedulers;
import unnamed.ShareClickListener;
import unnamed.ShareThumbnailObserver;
import unnamed.TaggedCallback;
import unnamed.TaskBuilder;
import unnamed.ViewFinder;
import unnamed.WindowUtils;

public class ShareActivity extends AppCompatActivity {
    /**
     * Starts true and is overwritten in onCreate from the file path; shareFile reads it to choose
     * between image and video sharing.
     */
    public boolean isImage = true;
    /**
     * Set from the intent extra in onCreate; getStringExtra returns null when the extra is absent.
     */
    public String filePath;
    public Context appContext;

    public ActivityBinding binding;
    public AdManager lifecycleHelper;
    public ProgressDialogController preparingDialog;
    public ProgressDialogs progressDialog;

    /**
     * Static, so the activity is passed in explicitly. Both branches put the file's Uri in
     * EXTRA_STREAM and add FLAG_ACTIVITY_NEW_TASK. Only the image branch first asks the package
     * manager whether any activity can take the chooser, and shows a toast when none can.
     */
    public static void shareFile(ShareActivity activity, String path) {
        if (activity.isImage) {
            Uri uri = WindowUtils.toUri(FileHelper.toFile(path));
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Image shares carry empty text and an empty chooser title, while video shares carry
            // the app name and the share_video title.
            intent.putExtra(Intent.EXTRA_TEXT, "");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            Intent chooserIntent = Intent.createChooser(intent, "").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // MATCH_DEFAULT_ONLY limits the query to activities that accept the default category;
            // a size of 0 sends control to the toast.
            if (AppContextHolder.getAppContext().getPackageManager().queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                activity.startActivity(chooserIntent);
            } else {
                Toast.makeText(activity, ResourceStrings.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
        } else {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, ResourceStrings.getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_STREAM, WindowUtils.toUri(FileHelper.toFile(path)));
            shareIntent.setType("video/*");
            activity.startActivity(Intent.createChooser(shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), ResourceStrings.getString(R.string.share_video)));
        }
    }

    @Override
    public final void attachBaseContext(Context baseContext) {
        // attachBaseContext runs before onCreate, so the wrapped context is in place before
        // inflation.
        super.attachBaseContext(FontContextWrapper.wrap(baseContext));
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup window
        WindowUtils.setupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.activity_share, null, false);
        // id tracks the current lookup. If playIcon is missing, for example, the log at the end
        // names R.id.playIcon.
        int id = R.id.doneAnimation;
        ImageView doneAnimation = (ImageView) ViewFinder.findChildViewById(R.id.doneAnimation, view);
        if (doneAnimation != null) {
            id = R.id.fulLImageView;
            ImageView fullImageView = (ImageView) ViewFinder.findChildViewById(R.id.fulLImageView, view);
            if (fullImageView != null) {
                // Cast after the first two lookups succeed; the root must be a RelativeLayout.
                RelativeLayout root = (RelativeLayout) view;
                id = R.id.menuBar;
                // menuBar and, further down, toolbar are only checked for presence and are not
                // kept in the binding.
                if ((LinearLayout) ViewFinder.findChildViewById(R.id.menuBar, view) != null) {
                    id = R.id.playIcon;
                    ImageView playIcon = (ImageView) ViewFinder.findChildViewById(R.id.playIcon, view);
                    if (playIcon != null) {
                        id = R.id.saveState;
                        TextView saveState = (TextView) ViewFinder.findChildViewById(R.id.saveState, view);
                        if (saveState != null) {
                            id = R.id.shareButton;
                            TextView shareButton = (TextView) ViewFinder.findChildViewById(R.id.shareButton, view);
                            if (shareButton != null) {
                                id = R.id.toolbar;
                                if ((LinearLayout) ViewFinder.findChildViewById(R.id.toolbar, view) != null) {
                                    // The binding keeps root and the five found views in lookup
                                    // order, leaving out menuBar and toolbar.
                                    binding = new ActivityBinding(root, doneAnimation, fullImageView, playIcon, saveState, shareButton);

                                    setContentView(root);

                                    WindowUtils.applyInsets(this);

                                    //Init
                                    appContext = getApplicationContext();

                                    //Init ad
                                    lifecycleHelper = new AdManager(this);
                                    // Shows the preparing message during the video thumbnail task;
                                    // dismissPreparingDialog closes it.
                                    preparingDialog = new ProgressDialogController(this, getApplicationContext());

                                    //Init loading dialog
                                    // The dialog holder gets both the application context and this
                                    // activity.
                                    ProgressDialogs dialogs = new ProgressDialogs();
                                    dialogs.context = getApplicationContext();
                                    dialogs.activity = this;
                                    progressDialog = dialogs;

                                    // Get file path and check whether it is an image
                                    isImage = WindowUtils.isImageFile(filePath = getIntent().getStringExtra("savedFilePath"));

                                    // isImage, set on the line above, picks the saved message set
                                    // below and the branch taken in shareFile.
                                    getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 2));

                                    ((TextView) binding.textView).setText(ResourceStrings.getString(isImage ? R.string.image_saved : R.string.video_saved));

                                    ((ImageView) binding.actionView).setOnClickListener(new ShareClickListener(this, 0));
                                    ((TextView) binding.mainView).setOnClickListener(new ShareClickListener(this, 1));

                                    // filePath is checked again to choose the preview: images
                                    // return right after Glide is started, while videos fall
                                    // through to the thumbnail task.
                                    boolean isImageFile = WindowUtils.isImageFile(filePath);
                                    String path = filePath;
                                    if (isImageFile) {
                                        loadImagePreview(path);
                                        return;
                                    }
                                    // For a video, a loading message is shown, then the
                                    // thumbnail is taken on the io scheduler and handed to
                                    // ShareThumbnailObserver on the main thread scheduler.
                                    preparingDialog.show(R.string.preparing);

                                    // The callback carries tag 26, this activity and the path; the
                                    // builder uses the same tag 12 and slot layout as
                                    // HomePageActivity.startVideoProcessing.
                                    TaggedCallback callback = new TaggedCallback(26, this, path);
                                    TaskBuilder builder = new TaskBuilder(12, false);
                                    builder.first = callback;
                                    builder.fourth = Schedulers.io();
                                    builder.third = Schedulers.mainThread();
                                    builder.execute(new ShareThumbnailObserver(this, 2));
                                    // Returning here keeps a finished setup away from the
                                    // missing-view log.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message names that view's resource, and no
        // content view is set.
        MissingViewReporter.log("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onResume() {
        // lifecycleHelper stays null if onCreate stopped at a missing view, so without this check
        // resume and pause would throw.
        if (lifecycleHelper != null)
            lifecycleHelper.resumeBanner();
        super.onResume();
    }

    @Override
    public final void onPause() {
        if (lifecycleHelper != null)
            lifecycleHelper.pauseBanner();
        super.onPause();
    }

    /**
     * Dismisses the Dialog held by progressDialog only when both exist and it is showing, then
     * handles the preparing dialog the same way, and calls super.onDestroy last.
     */
    @Override
    public final void onDestroy() {
        // Dismiss loading dialog to prevent leaks
        ProgressDialogs dialogs = progressDialog;
        if (dialogs != null) {
            Dialog dialog = dialogs.dialog;
            if (dialog != null && dialog.isShowing()) {
                ProgressDialogs current = progressDialog;
                Dialog currentDialog = current.dialog;
                if (currentDialog != null && currentDialog.isShowing()) {
                    current.dialog.dismiss();
                }
            }
        }

        dismissPreparingDialog();

        super.onDestroy();
    }

    /**
     * The null check covers the case where onCreate stopped before preparingDialog was built.
     */
    public final void dismissPreparingDialog() {
        // The "preparing" message goes if it still shows.
        if (preparingDialog != null && preparingDialog.isShowing())
            preparingDialog.dismiss();
    }

    /**
     * Glide loads the file at previewPath as a Bitmap, bound to the application context rather
     * than this activity, and hands the result to ImageLoadListener.
     */
    public final void loadImagePreview(String previewPath) {
        Glide.with(getApplicationContext()).asBitmap().load(previewPath).into(new ImageLoadListener(this));
    }
}
