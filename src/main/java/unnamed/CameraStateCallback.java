/*
 * Camera2 state callback. Once the device opens, it builds the chroma-key video pipeline on the
 * activity's render view and hooks up recording. On disconnect it closes the device stored on the
 * activity.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.ArrayList;

import maa.greenscreen_effect.background_changer.ui.activities.camera.ChromaKeyCameraActivity;

public final class CameraStateCallback extends CameraDevice.StateCallback {

    public final ChromaKeyCameraActivity activity;

    public CameraStateCallback(ChromaKeyCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOpened(CameraDevice cameraDevice) {
        activity.cameraDevice = cameraDevice;
        PipelineBuilder builder = new PipelineBuilder();
        builder.cameraDevice = cameraDevice;
        builder.previewSize = activity.previewSize;
        FilterRender cameraFilter = activity.chromaKeyFilter;
        // A FilterRender made here, when the activity has none, is not stored back on the
        // activity.
        if (cameraFilter == null) {
            cameraFilter = new FilterRender();
        }
        ArrayList filters = builder.filters;
        // The filter is added only once, and it is given the default bitmap cache only when it is
        // added.
        if (!filters.contains(cameraFilter)) {
            cameraFilter.bitmapCache = GlobalDefaults.DEFAULT;
            filters.add(cameraFilter);
        }
        // Audio is recorded only when RECORD_AUDIO is already granted; recording itself is always
        // enabled.
        boolean recordAudio = PermissionUtils.isGranted("android.permission.RECORD_AUDIO");
        builder.outputPath = activity.outputPath;
        builder.recordEnabled = true;
        builder.audioEnabled = recordAudio;

        VideoRenderer pipeline = builder.build(activity.binding.renderView);
        activity.videoRenderer = pipeline;
        // If several outputs are RecordingOutput, the last one becomes the renderer.
        for (Object item : pipeline.outputs) {
            OutputRender output = (OutputRender) item;
            if (output instanceof RecordingOutput) {
                activity.recordingOutput = (RecordingOutput) output;
            }
        }
        // recordingOutput must be non-null here, either found in the loop or set earlier, or this
        // throws NullPointerException.
        activity.recordingOutput.recordListener = new WrapperAdapter(this, 19);
    }

    @Override
    public final void onDisconnected(CameraDevice cameraDevice) {
        // Closes the device held by the activity, which need not be the one passed in.
        CameraDevice device = this.activity.cameraDevice;
        if (device != null) {
            device.close();
        }
    }

    /**
     * Errors are ignored; the device is neither closed nor cleared.
     */
    @Override
    public final void onError(CameraDevice cameraDevice, int error) {
    }
}
