package camerainput;

import android.hardware.Camera;

import chroma.FilterFactory;

/**
 * EZFilter stand-in: builder whose input is a Camera1 preview of the given size. The preview
 * texture is GL work, so the camera is only kept.
 */
public class CameraBuilder extends FilterFactory.Builder {
    public final Camera camera;

    public CameraBuilder(Camera camera, Camera.Size previewSize) {
        this.camera = camera;
        this.frameWidth = previewSize.width;
        this.frameHeight = previewSize.height;
    }
}
