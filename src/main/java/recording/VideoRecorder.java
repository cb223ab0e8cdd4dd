/*
 * Holds the activity it was created with and nothing else; it has no recording methods.
 */
package recording;

import android.app.Activity;

/**
 * The older green-screen camera's recorder slot: it is made with the screen, which records through
 * its EZFilter recording render instead, so it only holds the screen.
 */
public final class VideoRecorder {
    public final Activity activity;

    public VideoRecorder(Activity activity) {
        this.activity = activity;
    }
}
