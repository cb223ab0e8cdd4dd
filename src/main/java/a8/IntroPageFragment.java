/*
 * Builds a bare ImageView as the fragment's view and asks Glide for the "path" image, scaled to
 * fit 1500×1500 pixels. When the bitmap arrives, show picks what to display from the PAGE
 * argument. PHOTO shows the bitmap directly. The other two pages run an HMS image segmentation on
 * it asynchronously, then put either the foreground or a black-and-white picture from maskBitmap
 * into the same view. Both arguments must be set before the view is created, since
 * requireArguments throws otherwise.
 */
package a8;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;

/**
 * One page of BackgroundRemover: the photo at the "path" argument as picked (PHOTO), with its
 * background removed by the HMS person segmentation (CUT_OUT), or that segmentation's mask,
 * white where the person is (MASK).
 */
public class IntroPageFragment extends Fragment {
    /**
     * Key of the int argument that IntroPagerAdapter sets to the page's position, so PHOTO,
     * CUT_OUT and MASK match positions 0, 1 and 2.
     */
    public static final String PAGE = "page";
    public static final int PHOTO = 0;
    public static final int CUT_OUT = 1;
    public static final int MASK = 2;

    public ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String path = requireArguments().getString("path");
        // The photo is loaded at the same 1500 pixel bound as the older photo screen's.
        Glide.with(this).asBitmap().load(path).fitCenter().into(new CustomTarget<Bitmap>(1500, 1500) {
            @Override
            public void onResourceReady(Bitmap photo, Transition<? super Bitmap> transition) {
                show(photo);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
        return imageView;
    }

    private void show(Bitmap photo) {
        int page = requireArguments().getInt(PAGE);
        if (page == PHOTO) {
            imageView.setImageBitmap(photo);
            return;
        }
        // Only the scene differs between the two segmenting pages: CUT_OUT asks for the foreground
        // alone, MASK for the mask alone.
        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                .setExact(true)
                .setAnalyzerType(0)
                .setScene(page == CUT_OUT ? MLImageSegmentationSetting.FOREGROUND_ONLY
                        : MLImageSegmentationSetting.MASK_ONLY)
                .create();
        MLFrame frame = new MLFrame.Creator().setBitmap(photo).create();
        // The view is set only in the success listener. The captured page picks the same output
        // the setting asked for, and the frame's own width and height size the mask picture.
        MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting).asyncAnalyseFrame(frame)
                .addOnSuccessListener(result -> imageView.setImageBitmap(page == CUT_OUT
                        ? result.getForeground() : maskBitmap(result, frame.getWidth(), frame.getHeight())));
    }

    /** The mask as a picture: white for the person, black for the background. */
    static Bitmap maskBitmap(MLImageSegmentation result, int width, int height) {
        // Each mask byte is taken as one pixel in row order, and any non-zero value counts as the
        // person. For a 4×2 frame, the eight bytes become eight colours and the bitmap is built 4
        // wide and 2 high.
        byte[] masks = result.getMasks();
        int[] colors = new int[masks.length];
        for (int i = 0; i < masks.length; i++) {
            colors[i] = masks[i] != 0 ? Color.WHITE : Color.BLACK;
        }
        // createBitmap reads colors row by row, width entries per row, so the array needs at least
        // width × height entries.
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }
}
