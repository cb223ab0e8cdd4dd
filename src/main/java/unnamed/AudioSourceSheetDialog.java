/*
 * Bottom sheet built with a theme chosen by the caller; its content and choices are supplied by
 * the screen.
 */
package unnamed;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The bottom sheet of the video background screen that asks which sound a video saved over a
 * background video keeps (output_audio_source_dialog).
 */
public final class AudioSourceSheetDialog extends BottomSheetDialog {

    public AudioSourceSheetDialog(Context context, int theme) {
        super(context, theme);
    }
}
