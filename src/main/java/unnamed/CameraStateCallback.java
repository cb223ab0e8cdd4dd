package unnamed;

import android.hardware.camera2.CameraDevice;
import android.util.Size;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.ArrayList;

import maa.greenscreen_effect.background_changer.ui.activities.camera.ChromaKeyCameraActivity;
import maa.greenscreen_effect.background_changer.utils.ezfilter.core.environment.SurfaceFitView;

/**
 * Once the camera opens, builds the effect pipeline over the activity's preview size, records to
 * its output path and keeps the resulting filter and preview renderer on the activity.
 */
public final class CameraStateCallback extends CameraDevice.StateCallback {

    public final ChromaKeyCameraActivity activity;

    public CameraStateCallback(ChromaKeyCameraActivity a) {
        this.activity = a;
    }

    @Override
    public final void onOpened(CameraDevice cameraDevice) {
        ChromaKeyCameraActivity a = this.activity;
        a.cameraDevice = cameraDevice;
        Size previewSize = a.previewSize;
        DefaultOptions defaultOptions = GlobalDefaults.DEFAULT;
        PipelineBuilder builder = new PipelineBuilder();
        builder.cameraDevice = cameraDevice;
        builder.previewSize = previewSize;
        CameraFilter cameraFilter = a.recordingTask;
        // Reuses the activity's filter if it has one, otherwise starts a new one.
        if (cameraFilter == null) {
            cameraFilter = new CameraFilter();
        }
        ArrayList filters = builder.filters;
        // The filter is added only once, and its options are reset to the defaults only when it is
        // added.
        if (!filters.contains(cameraFilter)) {
            cameraFilter.defaults = GlobalDefaults.DEFAULT;
            filters.add(cameraFilter);
        }
        String outputPath = a.outputPath;
        // Video recording is always on; audio is added only when RECORD_AUDIO is granted.
        boolean recordAudio = PermissionUtils.isGranted("android.permission.RECORD_AUDIO");
        builder.outputPath = outputPath;
        builder.recordEnabled = true;
        builder.audioEnabled = recordAudio;

        VideoRenderer filter = builder.build((SurfaceFitView) a.binding.renderView);
        a.effectFilter = filter;
        // If several outputs are PreviewOutput, the last one becomes the renderer.
        for (Object item : filter.outputs) {
            CameraOutput co = (CameraOutput) item;
            if (co instanceof PreviewOutput) {
                a.renderer = (PreviewOutput) co;
            }
        }
        a.renderer.recordListener = new WrapperAdapter(this, 19);
    }

    @Override
    public final void onDisconnected(CameraDevice cameraDevice) {
        // Closes the device held by the activity, not the one passed in.
        CameraDevice cd = this.activity.cameraDevice;
        if (cd != null) {
            cd.close();
        }
    }

    @Override
    public final void onError(CameraDevice cameraDevice, int i) {
    }
}
