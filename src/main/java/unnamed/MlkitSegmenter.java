/*
 * Creates one stream-mode ML Kit client and fills the three blend tables once per instance, in the
 * constructor. The frame and mask buffers are left null there, and cachedWidth with
 * cachedMaskWidth record which pair of widths columnMap currently maps.
 */
package unnamed;

import android.content.Context;

import com.google.mlkit.vision.segmentation.Segmentation;
import com.google.mlkit.vision.segmentation.Segmenter;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

import java.util.HashMap;

/**
 * The ML Kit side of the video cut-out (VideoFrameSegmenter, mode 0): a stream-mode selfie
 * segmenter and the buffers reused from frame to frame. lutR/G/B[value][mask] blend a channel
 * value with the green backdrop (1, 254, 1) by the mask level 0..255, so a frame is composed
 * with three look-ups a pixel.
 */
public final class MlkitSegmenter {
    /** Segmentation size per frame size ("WxH"). */
    public final HashMap cache = new HashMap<>();
    public final Context context;
    public final Segmenter segmenter;
    public byte[] rgba;
    public byte[] yuv;
    public byte[] rgb;
    public float[] maskValues;
    /** Mask column of each frame column, for cachedWidth and cachedMaskWidth. */
    public int[] columnMap;
    public int cachedWidth;
    public int cachedMaskWidth;
    public final byte[][] lutR = new byte[256][256];
    public final byte[][] lutG = new byte[256][256];
    public final byte[][] lutB = new byte[256][256];

    public MlkitSegmenter(Context context) {
        this.context = context;
        // Stream mode: the frames of a video are related, which the segmenter uses to smooth the
        // mask from one frame to the next.
        segmenter = Segmentation.getClient(new SelfieSegmenterOptions.Builder()
                .setDetectorMode(SelfieSegmenterOptions.STREAM_MODE).build());
        // The tables hold 3 × 256 × 256 = 196,608 bytes, and building them here keeps all the
        // blending arithmetic out of the per-frame path.
        for (int value = 0; value < 256; value++) {
            for (int mask = 0; mask < 256; mask++) {
                lutR[value][mask] = blend(value, 1, mask);
                lutG[value][mask] = blend(value, 254, mask);
                // Red and blue share the backdrop value 1, so lutR and lutB end up with identical
                // contents.
                lutB[value][mask] = blend(value, 1, mask);
            }
        }
    }

    private static byte blend(int value, int backdrop, int mask) {
        // The +127 before dividing by 255 rounds to nearest. Value 200 at mask 255 gives 200, any
        // value at mask 0 gives the backdrop, and value 0 at mask 128 over 254 gives (32258 + 127)
        // / 255 = 127. Results above 127 read negative as Java bytes.
        return (byte) ((value * mask + backdrop * (255 - mask) + 127) / 255);
    }
}
