/*
 * Assembles a preview pipeline. A video input filter, set up from the builder's fields, reads uri
 * through player. Each target filter is handed to a VideoRenderer, and the renderer is set on the
 * view. All fields must be set before build, which reads them once and does not reset them.
 */
package unnamed;

import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import maa.greenscreen_effect.background_changer.utils.ezfilter.core.environment.SurfaceFitView;

/**
 * Builds the video background screen's preview: a render pipeline (VideoRenderer) whose input is
 * the video at uri, played by player, drawn through the targets (the chroma-key filter) into a
 * SurfaceFitView. listener hears when the video is prepared; autoPlay starts it then.
 */
public final class VideoPreviewBuilder {
    public boolean looping;
    public float speed = 1f;
    public VideoPlayer player;
    public boolean autoPlay;
    public Uri uri;
    public final ArrayList<BitmapTextureFilter> targets = new ArrayList<>();
    public FrameListener listener;

    public VideoRenderer build(SurfaceFitView view) {
        VideoInputFilter input = new VideoInputFilter();
        input.fitView = view;
        input.looping = looping;
        input.startWhenPrepared = autoPlay;
        input.frameCallback = listener;
        input.volumeLeft = 1f;
        input.volumeRight = 1f;
        try {
            input.setVideoSource(view.getContext(), uri, player);
            // Only a changed speed touches the player's playback params: 1.5f plays at one and a
            // half times, while the default 1f leaves the params alone.
            if (speed != 1f) {
                player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
            }
        } catch (IOException e) {
            // The preview then stays empty; the screen can still save.
            Log.e("VideoPreviewBuilder", "Cannot play " + uri, e);
        }
        VideoRenderer pipeline = new VideoRenderer();
        pipeline.startRender = input;
        // Targets go to setFilter in list order, so the order of the list is the order the
        // renderer receives them.
        for (BitmapTextureFilter target : targets) {
            pipeline.setFilter(target);
        }
        // The view gets the renderer only after its input and filters are in place, so it never
        // sees a half-built pipeline.
        view.setRenderer(pipeline);
        return pipeline;
    }
}
