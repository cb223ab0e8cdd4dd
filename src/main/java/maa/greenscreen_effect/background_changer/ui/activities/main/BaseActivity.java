/*
 * Abstract base activity holding one TaskBuilder for dialogs, built in onCreate, shown by
 * showExitDialog and dismissed in onDestroy if still showing. It also adds a back-press callback
 * and gives a static helper that opens ShareActivity with a saved file path.
 */
package maa.greenscreen_effect.background_changer.ui.activities.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import maa.greenscreen_effect.background_changer.R;

import unnamed.BackPressCallback;
import unnamed.TaggedAdapter;
import unnamed.TaskBuilder;

public abstract class BaseActivity extends AppCompatActivity {
    public TaskBuilder dialogs;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built only after super.onCreate; showExitDialog and onDestroy check it for null, so
        // calls made before this point do nothing.
        dialogs = new TaskBuilder(getApplicationContext(), this);

        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 0));
    }

    @Override
    public void onDestroy() {
        if (dialogs != null && dialogs.isShowing())
            dialogs.dismiss();

        super.onDestroy();
    }

    public static void openShareActivity(Activity activity, String filePath) {
        Intent intent = new Intent(activity, ShareActivity.class);
        // The key must match the extra ShareActivity reads with getStringExtra.
        intent.putExtra("savedFilePath", filePath);
        activity.startActivity(intent);
    }

    public final void showExitDialog() {
        // The isShowing check keeps a second exit dialog from opening over one already shown.
        if (dialogs != null && !dialogs.isShowing())
            dialogs.showDialog(R.string.exit, R.string.exit_message, R.drawable.ic_logout, R.drawable.ic_done_blck,
                    R.drawable.ic_cancel, R.string.yes, R.string.no, new TaggedAdapter(this, 12));
    }
}
