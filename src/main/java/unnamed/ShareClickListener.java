package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.main.ShareActivity;

/**
 * The share screen's buttons: 0 the play icon, which opens the saved video in a player; 1 the
 * share button.
 */
public final class ShareClickListener implements View.OnClickListener {
    public final ShareActivity activity;
    public final int tag;

    public ShareClickListener(ShareActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        switch (tag) {
            case 0:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(WindowUtils.toUri(FileHelper.toFile(activity.filePath)), "video/*");
                // Lets the receiving player read the URI, which it might otherwise lack permission
                // to open.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ResourceUtils.showToast(activity, R.string.something_went_wrong);
                }
                return;
            default:
                ShareActivity.shareFile(activity, activity.filePath);
                return;
        }
    }
}
