/*
 * Routes the home screen's clicks by tag and also receives the camera permission result, so one
 * class covers the path from the camera button to the camera dialog. Tag 1 asks Dexter for both
 * permissions with this object as listener. onPermissionsChecked then opens the camera dialog,
 * whose two buttons get new instances tagged 3 and 4. Both dialogs are built once and kept in
 * TaskBuilder holders on the activity, whose second field must be the host Activity.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.camera.ChromaKeyCameraActivity;
import maa.greenscreen_effect.background_changer.ui.activities.camera.RemovalBackgroundCameraActivity;
import maa.greenscreen_effect.background_changer.ui.activities.main.HomePageActivity;
import maa.greenscreen_effect.background_changer.ui.activities.main.SettingsActivity;

/**
 * The home screen's buttons: 0 the import card (the import dialog), 1 the camera button (the
 * camera permissions, then the camera dialog), 2 the settings button; 3 and 4 the camera
 * dialog's choices, the chroma-key camera and the background-removal camera.
 */
public final class HomeClickListener implements View.OnClickListener, MultiplePermissionsListener {
    public final HomePageActivity activity;
    public final int tag;

    public HomeClickListener(HomePageActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        // Any tag other than 0 to 3 opens the background-removal camera.
        switch (tag) {
            case 0:
                showImportDialog();
                return;
            case 1:
                // The camera screens only check the camera permission, so it is asked for here,
                // with the microphone that recording needs.
                Dexter.withContext(activity)
                        .withPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                        .withListener(this)
                        .check();
                return;
            case 2:
                activity.startActivity(new Intent(activity, SettingsActivity.class));
                return;
            case 3:
                activity.dismissLoadingDialog();
                activity.startActivity(new Intent(activity, ChromaKeyCameraActivity.class));
                return;
            default:
                activity.dismissLoadingDialog();
                activity.startActivity(new Intent(activity, RemovalBackgroundCameraActivity.class));
                return;
        }
    }

    /**
     * The import dialog lives in importDialogs (third the dialog, fourth its layout) and is built
     * on first use. Its options pick an image, a video, or a video for the chroma key; each
     * reads the activity back through this listener.
     */
    public void showImportDialog() {
        TaskBuilder holder = activity.importDialogs;
        Activity host = (Activity) holder.second;
        // Returning when the dialog is already up avoids stacking a second copy. Showing a dialog
        // on a finishing Activity can throw BadTokenException.
        if (holder.isShowing() || host.isFinishing()) {
            return;
        }
        // third doubles as the built flag: the layout is inflated and its listeners wired only on
        // the first call, and later calls reuse the same dialog.
        if (holder.third == null) {
            // Inflated with a null parent, because the dialog supplies the window.
            View root = host.getLayoutInflater().inflate(R.layout.dialog_import, null, false);
            // The three option listeners share one ActivityRef and differ only by their index.
            ActivityRef ref = new ActivityRef(this);
            root.findViewById(R.id.importImage).setOnClickListener(new HomePageMenuListener(ref, 0));
            root.findViewById(R.id.importVideo).setOnClickListener(new HomePageMenuListener(ref, 1));
            root.findViewById(R.id.importChromaKeyVideo).setOnClickListener(new HomePageMenuListener(ref, 2));
            holder.fourth = root;
            holder.third = new AppDialog(host, root);
        }
        ((AppDialog) holder.third).show();
    }

    /**
     * The camera dialog lives in loadingDialog, built like the import dialog.
     */
    public void showCameraDialog() {
        TaskBuilder holder = activity.loadingDialog;
        Activity host = (Activity) holder.second;
        // The same guard as the import dialog, so repeated permission results do not open the
        // dialog twice.
        if (holder.isShowing() || host.isFinishing()) {
            return;
        }
        if (holder.third == null) {
            View root = host.getLayoutInflater().inflate(R.layout.dialog_camera, null, false);
            // New listeners are used rather than this, so that tags 3 and 4 reach onClick.
            root.findViewById(R.id.chromaKeyCamera).setOnClickListener(new HomeClickListener(activity, 3));
            root.findViewById(R.id.removeBackgroundCamera).setOnClickListener(new HomeClickListener(activity, 4));
            holder.fourth = root;
            holder.third = new AppDialog(host, root);
        }
        ((AppDialog) holder.third).show();
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            showCameraDialog();
        } else {
            ResourceUtils.showToast(activity, R.string.camera_permission_needed);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> requests, PermissionToken token) {
        // Continues straight to the system prompt, with no explanation shown first.
        token.continuePermissionRequest();
    }
}
