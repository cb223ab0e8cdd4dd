/*
 * Home screen activity. onCreate inflates the layout and checks that each required view exists.
 * Only then does it set the content, start LevelPlay, build the dialog holders and media picker,
 * request ad-consent info and attach three click listeners. onDestroy tears the dialog holders
 * down, each behind a null check, so holders left unset by an early stop in onCreate are skipped.
 * startVideoProcessing is a static entry point that depends on progressDialog having been built in
 * onCreate.
 */
package maa.greenscreen_effect.background_changer.ui.activities.main;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.card.MaterialCardView;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayInitRequest;

import java.io.File;

import maa.greenscreen_effect.background_changer.R;

import unnamed.ActivityBinding;
import unnamed.ActivityRef;
import unnamed.ProgressDialogController;
import unnamed.AppDialog;
import unnamed.VisualMediaPicker;
import unnamed.ConsentState;
import unnamed.ConsentUpdateListener;
import unnamed.DrawableLoader;
import unnamed.MissingViewReporter;
import unnamed.HomeClickListener;
import unnamed.FontContextWrapper;
import unnamed.AppLogger;
import unnamed.ResourceStrings;
import unnamed.Schedulers;
import unnamed.TaggedCallback;
import unnamed.TaskBuilder;
import unnamed.PickedVideoObserver;
import unnamed.ViewFinder;
import unnamed.WindowUtils;

public class HomePageActivity extends AppCompatActivity {
    public ActivityBinding binding;
    public Context appContext;
    /**
     * Both are built in onCreate with a numeric tag, the application context and this activity;
     * when they are dismissed, their third slot is read as an AppDialog.
     */
    public TaskBuilder importDialogs, loadingDialog;
    public VisualMediaPicker mediaPicker;
    /**
     * Shows a message given by string resource; startVideoProcessing calls show on it, so it must
     * be set before that call.
     */
    public ProgressDialogController progressDialog;
    /**
     * Built from the application context and this activity; onDestroy dismisses it only if it is
     * showing.
     */
    public TaskBuilder exitDialogs;

    /**
     * Static, so the activity is passed in explicitly. It shows a loading message first, then
     * probes the video on the io scheduler and hands the result to PickedVideoObserver on the main
     * thread scheduler.
     */
    public static void startVideoProcessing(Uri selectedVideoUri, File backgroundImageFile, String backgroundImagePath, HomePageActivity activity, boolean isWatermarkEnabled) {
        // Precondition: onCreate must have finished setup, since progressDialog stays null until
        // then and show would throw a NullPointerException.
        activity.progressDialog.show(R.string.getting_video_info);

        TaggedCallback callback = new TaggedCallback(11, activity, backgroundImagePath);
        // ShareActivity uses the same tag 12 and slot layout for its thumbnail task; here the
        // first slot holds the callback that carries the background path.
        TaskBuilder builder = new TaskBuilder(12, false);
        builder.first = callback;
        builder.fourth = Schedulers.io();
        builder.third = Schedulers.mainThread();
        builder.execute(new PickedVideoObserver(selectedVideoUri, backgroundImageFile, backgroundImagePath, activity, isWatermarkEnabled));
    }

    @Override
    public final void attachBaseContext(final Context baseContext) {
        // attachBaseContext runs before onCreate, so the wrapped context is in place for all later
        // setup and inflation.
        super.attachBaseContext(FontContextWrapper.wrap(baseContext));
    }

    /**
     * Reads the AppDialog kept in loadingDialog's third slot and dismisses it only when the
     * builder exists, the dialog exists and it is showing; in any other case nothing happens.
     */
    public final void dismissLoadingDialog() {
        TaskBuilder loadingDialog = this.loadingDialog;
        if (loadingDialog != null) {
            Dialog dialog = (AppDialog) loadingDialog.third;
            if (dialog != null && dialog.isShowing()) {
                TaskBuilder current = this.loadingDialog;
                Dialog currentDialog = (AppDialog) current.third;
                if (currentDialog != null && currentDialog.isShowing()) {
                    ((AppDialog) current.third).dismiss();
                }
            }
        }
    }

    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup window
        WindowUtils.setupWindow(this);
        // Inflated without a parent so the root view can go straight to setContentView.
        View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // id always names the view being looked up, so a failed lookup falls through with its id
        // still set. For example, if settingsButton is missing, id is R.id.settingsButton when the
        // log at the end runs.
        int id = R.id.actionsLayout;
        if ((RelativeLayout) ViewFinder.findChildViewById(R.id.actionsLayout, view) != null) {
            id = R.id.cameraButton;
            ImageView cameraButton = (ImageView) ViewFinder.findChildViewById(R.id.cameraButton, view);
            if (cameraButton != null) {
                id = R.id.icon;
                ImageView icon = (ImageView) ViewFinder.findChildViewById(R.id.icon, view);
                if (icon != null) {
                    id = R.id.importImageVideo;
                    MaterialCardView importImageVideo = (MaterialCardView) ViewFinder.findChildViewById(R.id.importImageVideo, view);
                    if (importImageVideo != null) {
                        // The root is cast only after the first four lookups succeed; the layout's
                        // root must be a RelativeLayout or the cast throws.
                        RelativeLayout root = (RelativeLayout) view;
                        id = R.id.settingsButton;
                        ImageView settingsButton = (ImageView) ViewFinder.findChildViewById(R.id.settingsButton, view);
                        if (settingsButton != null) {
                            id = R.id.title;
                            TextView title = (TextView) ViewFinder.findChildViewById(R.id.title, view);
                            if (title != null) {
                                binding = new ActivityBinding(root, cameraButton, icon, importImageVideo, settingsButton, title);

                                // Content is set only once the binding is complete. A missing view
                                // skips all setup below and ends in MissingViewReporter.log.
                                setContentView(root);

                                // Runs after setContentView, with the content view in place.
                                WindowUtils.applyInsets(this);

                                // Init iron source and set there init callback
                                String appKey = ResourceStrings.getString(R.string.IRONSOURCE_ID);
                                // The app key is read from a string resource; AppLogger with tag
                                // 27 is the listener that LevelPlay calls when init ends.
                                final LevelPlayInitRequest initRequest = new LevelPlayInitRequest.Builder(appKey).build();
                                AppLogger initListener = new AppLogger(27);
                                LevelPlay.init(getApplicationContext(), initRequest, initListener);

                                // appContext is assigned here and reused as the context for the
                                // dialog builders, the progress dialog and the exit dialog.
                                appContext = getApplicationContext();

                                // Set typeface and animations
                                ((TextView) binding.textView).setTypeface(DrawableLoader.getTypeface(appContext));
                                // The Landing animation plays once on this view during setup.
                                YoYo.with(Techniques.Landing).playOn((ImageView) binding.imageView);

                                // Init dialogs, progress dialog and exit dialog
                                TaskBuilder importBuilder = new TaskBuilder(14, false);
                                importBuilder.first = appContext;
                                importBuilder.second = this;
                                importDialogs = importBuilder;
                                TaskBuilder loadingBuilder = new TaskBuilder(7, false);
                                loadingBuilder.first = appContext;
                                loadingBuilder.second = this;
                                loadingDialog = loadingBuilder;
                                progressDialog = new ProgressDialogController(this, appContext);
                                exitDialogs = new TaskBuilder(appContext, this);

                                // Init consent and ask for ads consent
                                ActivityRef activityRef = new ActivityRef(this);
                                mediaPicker = new VisualMediaPicker(this, activityRef);
                                // ConsentState keeps the ConsentInformation assigned in the
                                // chained expression below, so ConsentUpdateListener can reach it
                                // through consentState when the update returns.
                                ConsentState consentState = new ConsentState(this);
                                // setTagForUnderAgeOfConsent(false) marks the consent request as
                                // not made for users under the age of consent.
                                ConsentRequestParameters parameters = new ConsentRequestParameters.Builder()
                                        .setTagForUnderAgeOfConsent(false).build();
                                (consentState.consentInformation = UserMessagingPlatform.getConsentInformation(this))
                                        .requestConsentInfoUpdate(this, parameters, new ConsentUpdateListener(consentState),
                                                new AppLogger(2));

                                // Set up button listeners
                                ((MaterialCardView) binding.mainView).setOnClickListener(new HomeClickListener(this, 0));
                                ((ImageView) binding.leadingView).setOnClickListener(new HomeClickListener(this, 1));
                                ((ImageView) binding.actionView).setOnClickListener(new HomeClickListener(this, 2));
                                // This return keeps a fully set-up screen from reaching the
                                // missing-view log below.
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed. getResourceName turns the id into its resource name
        // for the message, and because setContentView was never called, the activity has no
        // content.
        MissingViewReporter.log("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroy() {
        // Dismiss dialogs to prevent memory leaks
        if (exitDialogs != null && exitDialogs.isShowing())
            exitDialogs.dismiss();

        // Dismiss the progress dialog and the other dialogs
        dismissProgressDialog();
        // importDialogs, like loadingDialog, has its AppDialog read from the third slot and is
        // dismissed only when that dialog is showing.
        if (importDialogs != null) {
            Dialog dialog = (AppDialog) importDialogs.third;
            if (dialog != null && dialog.isShowing())
                importDialogs.dismiss();
        }

        dismissLoadingDialog();

        // super.onDestroy runs last, after every dialog holder has been checked.
        super.onDestroy();
    }
}
