package p1;

import android.hardware.camera2.CameraDevice;
import android.util.Size;

import q1.FilterNode;

/**
 * EZFilter stand-in: the camera2 source render. Its capture session would draw into a GL texture,
 * so the device and size are only kept.
 */
public class PreviewSource extends FilterNode {
    public final CameraDevice camera;
    public final Size previewSize;

    public PreviewSource(CameraDevice camera, Size previewSize) {
        this.camera = camera;
        this.previewSize = previewSize;
    }
}
