/*
 * One listener class for two buttons, told apart by the index given at construction; every index
 * other than 0 acts as the recording indicator.
 */
package r7;

import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.BackgroundChangerActivity;

import z7.MediaPicker;

/**
 * Two buttons of the background changer, by index: 0 add media, which opens the gallery for an
 * image or a video background; 1 the red recording indicator, which stops and saves the
 * recording.
 */
public class IndexedClickListener implements View.OnClickListener {
    /** The gallery's request code; every code but the capture's 123 goes to the picker. */
    public static final int PICK_MEDIA = 1;

    public final BackgroundChangerActivity activity;
    public final int index;

    public IndexedClickListener(BackgroundChangerActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 0) {
            // TYPE_ALL allows both images and videos, with at most one item.
            MediaPicker picker = activity.mediaPicker.from(activity).setMediaType(MediaPicker.TYPE_ALL).setMaxCount(1);
            picker.requestCode = PICK_MEDIA;
            picker.start();
        } else {
            // The click passes true without checking whether a recording is running.
            activity.setRecordingState(true);
        }
    }
}
