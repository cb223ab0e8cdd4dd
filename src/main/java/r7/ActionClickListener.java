/*
 * Chooses its action by the activity's runtime type, so one listener class serves two screens; any
 * other activity makes the click do nothing. On VideoGallery, the thumbnail, the video path and a
 * new output path are copied into locals before the render task is built. The io thread therefore
 * works from those values even if the screen changes its fields meanwhile.
 */
package r7;

import android.app.Activity;
import android.view.View;

import b8.BackgroundFilter;

import com.blankj.utilcode.util.StringUtils;

import f.StorageUtils;

import maa.greenscreen_effect.background_changer.R;

import v5.CallableRunner;

import video.OffscreenVideo;

import unnamed.Schedulers;

import z1.VideoSource;

import maa.greenscreen_effect.background_changer.utils.bitmaputils.BitmapUtils;

import maa.greenscreen_effect.background_changer.ui.activities.VideoCamera;
import maa.greenscreen_effect.background_changer.ui.activities.VideoGallery;

/**
 * The older screens' click on their action button, its job chosen by the screen: on VideoCamera,
 * the menu button opens the recording menu in its place; on VideoGallery, save pauses the video
 * and renders it with its background to outputPath off the main thread, and VideoTaskObserver
 * (kind 1) then opens the share screen.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Activity activity;

    public ActionClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity instanceof VideoCamera) {
            VideoCamera camera = (VideoCamera) activity;
            camera.cameraMenu.setVisibility(View.VISIBLE);
            camera.menuButton.setVisibility(View.GONE);
        } else if (activity instanceof VideoGallery) {
            VideoGallery gallery = (VideoGallery) activity;
            // The pipeline's source is cast to VideoSource. A null source is skipped, and the save
            // still goes ahead.
            VideoSource source = (VideoSource) gallery.filterPipeline.source;
            if (source != null) {
                source.pause();
            }
            gallery.progressDialog.show(StringUtils.getString(R.string.saving_video),
                    StringUtils.getString(R.string.loading));
            // The thumbnail is flipped vertically before it becomes the filter's texture, the same
            // as on the other save path.
            BackgroundFilter filter = new BackgroundFilter(gallery.getApplicationContext(),
                    BitmapUtils.flipVertical(gallery.thumbnail));
            String videoPath = gallery.videoPath;
            // Each save gets its own file, so the video shared before is not overwritten.
            gallery.outputPath = StorageUtils.newVideoFile().getAbsolutePath();
            // The new path is kept on the screen and copied into the local that the lambda
            // captures.
            String outputPath = gallery.outputPath;
            CallableRunner<String> task = new CallableRunner<>(() -> {
                OffscreenVideo offscreen = new OffscreenVideo(videoPath);
                offscreen.addFilterRender(filter);
                offscreen.save(outputPath);
                return outputPath;
            });
            // The render runs on io. The observer with kind 1 gets the path, or the error, on the
            // main thread.
            task.workScheduler = Schedulers.io();
            task.resultScheduler = Schedulers.mainThread();
            task.execute(new VideoTaskObserver(gallery, 1));
        }
    }
}
