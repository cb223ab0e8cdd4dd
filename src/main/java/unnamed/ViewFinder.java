/*
 * Stateless helpers: a child-view lookup, a short toast, and Camera2 queries. The queries go from
 * a lens facing to a camera id, from that id to its SurfaceTexture output sizes, and from those
 * sizes to the one nearest a requested area. fits then checks that pick for an exact match.
 */
package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Static helpers the screens share: finding the views of an inflated layout, short toasts, and
 * choosing a camera and its preview size.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    /**
     * Looks for id among the descendants of root, not root itself, and returns null when it is
     * missing, so a caller can name the first view its layout lacks.
     */
    public static View findChildViewById(int id, View root) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        // Each child searches itself and its own descendants, so the first match in child order
        // wins and root's own id is never checked.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    public static void showToast(Context context, int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The id of the first camera whose lens faces the given way (Camera2's LENS_FACING: 0 front,
     * 1 back), or null when there is none.
     */
    public static String getCameraId(CameraManager cameraManager, int facing) throws CameraAccessException {
        // The first match in the order getCameraIdList gives is returned, so a device with two
        // back cameras yields the one listed first.
        for (String id : cameraManager.getCameraIdList()) {
            Integer lensFacing = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            if (lensFacing != null && lensFacing == facing) {
                return id;
            }
        }
        return null;
    }

    /**
     * Whether the device has a camera facing the given way, in CameraSource's numbering (0 front,
     * 1 back, the same as Camera2's).
     */
    public static boolean hasCamera(int facing) {
        // The application context comes from utilcode, so callers need no context; a missing
        // camera service counts as no camera.
        CameraManager cameraManager = (CameraManager) Utils.getApp().getSystemService(Context.CAMERA_SERVICE);
        try {
            return cameraManager != null && getCameraId(cameraManager, facing) != null;
        } catch (CameraAccessException e) {
            // Access errors are reported as no camera rather than thrown.
            return false;
        }
    }

    /**
     * The sizes the camera can deliver to a SurfaceTexture, empty when it reports none.
     */
    public static ArrayList<Size> getOutputSizes(CameraManager cameraManager, String cameraId) throws CameraAccessException {
        StreamConfigurationMap map = cameraManager.getCameraCharacteristics(cameraId)
                .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        ArrayList<Size> sizes = new ArrayList<>();
        if (map != null) {
            Size[] outputs = map.getOutputSizes(SurfaceTexture.class);
            if (outputs != null) {
                sizes.addAll(Arrays.asList(outputs));
            }
        }
        return sizes;
    }

    /**
     * The size of the list nearest to width x height in area; the exact one when listed. Null
     * only for an empty list. Callers check the pick with fits and try a smaller tier.
     */
    public static Size chooseSize(ArrayList<Size> sizes, int width, int height) {
        Size best = null;
        // Areas are computed as long so that large width x height products cannot overflow int.
        long target = (long) width * height;
        long bestDistance = Long.MAX_VALUE;
        for (Size size : sizes) {
            long distance = Math.abs((long) size.getWidth() * size.getHeight() - target);
            // Strict less-than keeps the first of equally near sizes. For a target of 1280 x 720
            // (921600), 1920 x 1080 is 1152000 away and 1024 x 768 is 135168 away, so 1024 x 768
            // wins.
            if (distance < bestDistance) {
                best = size;
                bestDistance = distance;
            }
        }
        return best;
    }

    public static boolean fits(Size size, int width, int height) {
        // Width and height must match exactly, orientation included: 720 x 1280 does not fit 1280
        // x 720, and null never fits.
        return size != null && size.getWidth() == width && size.getHeight() == height;
    }
}
