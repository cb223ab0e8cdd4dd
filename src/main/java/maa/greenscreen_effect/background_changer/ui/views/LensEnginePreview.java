/*
 * Hosts one SurfaceView, added at construction, and hands its surface to a LensEngine for the
 * preview. Two flags gate startup: startRequested is set from outside and surfaceReady follows the
 * surface callbacks. startIfReady runs the engine only when both are set, and it is tried both
 * when the surface appears and after each layout. onLayout sizes every child to fill the view at
 * the engine's aspect ratio and centers it, so the overflow falls outside the bounds.
 */
package maa.greenscreen_effect.background_changer.ui.views;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.huawei.hms.common.size.Size;
import com.huawei.hms.mlsdk.common.LensEngine;

import java.io.IOException;

public class LensEnginePreview extends RelativeLayout {
    public Context context;
    public SurfaceView surfaceView;
    public boolean startRequested;
    public boolean surfaceReady;

    public LensEngine lensEngine;

    public LensEnginePreview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        this.startRequested = false;
        this.surfaceReady = false;
        this.surfaceView = new SurfaceView(context);
        this.surfaceView.getHolder().addCallback(new SurfaceCallback());
        this.addView(this.surfaceView);
    }

    /**
     * Clears startRequested after run returns, so later layouts or surface events do not start the
     * engine again until a new request. lensEngine must be assigned before startRequested is set,
     * because it is used here without a null check. If run throws, the flag stays set and the next
     * call retries.
     */
    public final void startIfReady() throws IOException {
        if (this.startRequested && this.surfaceReady) {
            this.lensEngine.run(this.surfaceView.getHolder());
            this.startRequested = false;
        }

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Fallback size, used when there is no engine yet or the engine reports no display
        // dimension.
        int previewWidth = 480;
        int previewHeight = 360;
        if (this.lensEngine != null) {
            Size displayDimension = this.lensEngine.getDisplayDimension();
            if (displayDimension != null) {
                previewWidth = displayDimension.getWidth();
                previewHeight = displayDimension.getHeight();
            }
        }

        boolean isPortrait = false;
        switch (this.context.getResources().getConfiguration().orientation) {
            // Any other value is treated as landscape.
            case Configuration.ORIENTATION_PORTRAIT:
                isPortrait = true;
                // falls through
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
            default:
                Log.d("LensEnginePreview", "isPortraitMode returning false by default");
        }

        // The ratios below pair view width with previewHeight, which suits a portrait view showing
        // a landscape frame; in any other orientation this swap pairs view width with the frame's
        // width instead.
        if (!isPortrait) {
            int swap = previewWidth;
            previewWidth = previewHeight;
            previewHeight = swap;
        }

        int childWidth = right - left;
        int childHeight = bottom - top;
        float widthRatio = ((float) childWidth) / ((float) previewHeight);
        float heightRatio = ((float) childHeight) / ((float) previewWidth);
        int offsetX = 0;
        int offsetY = 0;
        // Scale the preview to fill the view and center it, cropping the overflow
        if (widthRatio > heightRatio) {
            int scaledHeight = (int) (((float) previewWidth) * widthRatio);
            offsetY = (scaledHeight - childHeight) / 2;
            childHeight = scaledHeight;
        } else {
            // Example: portrait with the default 480x360 and a 1080x1920 view gives widthRatio 3.0
            // and heightRatio 4.0, so this branch scales the width to 360*4 = 1440 and sets
            // offsetX = (1440-1080)/2 = 180.
            int scaledWidth = (int) (((float) previewHeight) * heightRatio);
            offsetX = (scaledWidth - childWidth) / 2;
            childWidth = scaledWidth;
        }

        int index;
        for (index = 0; index < this.getChildCount(); ++index) {
            // Negative left and top offsets let equal amounts spill past each side; in the example
            // above the child spans -180 to 1260 horizontally.
            this.getChildAt(index).layout(offsetX * -1, offsetY * -1, childWidth - offsetX, childHeight - offsetY);
        }

        try {
            this.startIfReady();
        } catch (IOException exception) {
            Log.e("LensEnginePreview", "Could not start camera source.", exception);
        }

    }

    public class SurfaceCallback implements SurfaceHolder.Callback {
        SurfaceCallback() {
            super();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Marks the surface usable before trying to start, so a start requested earlier runs
            // now.
            LensEnginePreview.this.surfaceReady = true;
            try {
                LensEnginePreview.this.startIfReady();
            } catch (IOException exception) {
                Log.e("LensEnginePreview", "Could not start camera source.", exception);
            }

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Clearing the flag stops startIfReady from handing the engine a destroyed surface.
            LensEnginePreview.this.surfaceReady = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

}
