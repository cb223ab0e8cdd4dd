/*
 * Prepares a selected video for background removal and also fills a native ad into the activity's
 * ad container. subscribe gets video metadata either by probing the file or from JSON passed in
 * the launching intent. It then uses FFmpeg runs to turn the input into an mp4 at no more than
 * about 30 fps; each successful run replaces the activity's selectedPath and is probed again. It
 * then limits large frame sizes and starts an asynchronous FFmpeg encode that reads from a named
 * pipe, while a frame segmenter writes into that pipe through FrameWriterCallback.
 * onNativeAdLoaded binds each ad asset to its view and shows a fallback when a required view or
 * headline or media asset is missing.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.ReturnCode;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.RemoveVideoBackgroundActivity;

public final class RemoveBgCallback implements NativeAd.OnNativeAdLoadedListener, ImageTask
{
    /**
     * Supplies context, intent, paths and ad views; its selectedPath is overwritten in subscribe
     * after every successful FFmpeg step, so later steps and the segmenter read the converted
     * file.
     */
    public final RemoveVideoBackgroundActivity activity;

    public RemoveBgCallback(RemoveVideoBackgroundActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void subscribe(CancellableTask task)
    {
        VideoInfo videoInformation = null;
        // Holds only the outcome of the latest FFmpeg step; a failed step leaves selectedPath and
        // the metadata unchanged and processing continues with the earlier file.
        boolean success = false;
        boolean isTrimmed = false;
        float frameRate;
        long frameCount;
        int width;
        int height;
        try
        {
            // Chooses between probing the file now and reusing metadata serialized into the intent
            // by the previous screen.
            if (activity.shouldGetVideoInformation)
            {
                videoInformation = MediaUtils.probeVideoInfo(activity.appContext, activity.selectedPath);
            }
            else
            {
                String videoInformationJson = activity.getIntent().getStringExtra("videoInformationToJson");
                Gson gson = new Gson();
                // If the extra is absent, Gson returns null for null JSON and the field read below
                // throws a NullPointerException, which ends in task.fail.
                videoInformation = gson.fromJson(videoInformationJson, VideoInfo.class);
            }
            frameRate = videoInformation.frameRate;
            frameCount = videoInformation.frameCount;
            width = videoInformation.width;
            height = videoInformation.height;
            // Non-mp4 input is first capped at 30 fps (faster videos) or converted to mp4
            if (!activity.selectedPath.toLowerCase().endsWith(".mp4"))
            {
                String outFile = FileUtils.createOutputFile(activity.appContext)
                    .getAbsolutePath();
                // Inputs above 30.5 fps are capped rather than converted, because the cap also
                // writes the mp4 output.
                if (frameRate > 30.5)
                {
                    // The return code decides whether the capped file replaces the input; on
                    // failure the original path and metadata are kept.
                    ReturnCode returnCode = activity.executeCommand(FFmpegCommands.buildFrameRateCapCommand(activity.selectedPath, outFile))
                        .getReturnCode();
                    success = ReturnCode.isSuccess(returnCode);
                    if (success)
                    {
                        // Stops the second cap below from running on a file that was already capped.
                        isTrimmed = true;
                        activity.selectedPath = outFile;
                        // Probing again picks up the new frame rate, frame count and size, which
                        // feed the encoder command and the frame writer below.
                        videoInformation = MediaUtils.probeVideoInfo(activity.appContext, activity.selectedPath);
                        frameRate = videoInformation.frameRate;
                        frameCount = videoInformation.frameCount;
                        width = videoInformation.width;
                        height = videoInformation.height;
                    }
                }
                else
                {
                    // Inputs at or below 30.5 fps, for example a 25 fps .mov, go through the
                    // convert command into the new output file.
                    ReturnCode returnCode = activity.executeCommand(FFmpegCommands.buildConvertCommand(activity.selectedPath, outFile))
                        .getReturnCode();
                    success = ReturnCode.isSuccess(returnCode);
                    if (success)
                    {
                        activity.selectedPath = outFile;
                        videoInformation = MediaUtils.probeVideoInfo(activity.appContext, activity.selectedPath);
                        frameRate = videoInformation.frameRate;
                        frameCount = videoInformation.frameCount;
                        width = videoInformation.width;
                        height = videoInformation.height;
                    }
                }
            }
            // This catches mp4 inputs above 30.5 fps. It also catches a non-mp4 input whose cap
            // above failed, since isTrimmed is still false and the frame rate is unchanged.
            if ((frameRate > 30.5) && !isTrimmed)
            {
                String outFile = FileUtils.createOutputFile(activity.appContext)
                    .getAbsolutePath();
                ReturnCode returnCode = activity.executeCommand(FFmpegCommands.buildFrameRateCapCommand(activity.selectedPath, outFile))
                    .getReturnCode();
                success = ReturnCode.isSuccess(returnCode);
                if (success)
                {
                    activity.selectedPath = outFile;
                    videoInformation = MediaUtils.probeVideoInfo(activity.appContext, activity.selectedPath);
                    frameRate = videoInformation.frameRate;
                    frameCount = videoInformation.frameCount;
                    width = videoInformation.width;
                    height = videoInformation.height;
                }
            }
            // Frames are scaled down only when both sides exceed 1080. For example, 1920x1080 is
            // left unchanged because its height is not above 1080, while 3840x2160 goes to
            // fitWithin. Only the stored size changes; the new size reaches the encoder command
            // and, through videoInformation, the segmenter.
            if ((width > 1080) && (height > 1080))
            {
                ScaledSize fittedSize = MathUtils.fitWithin(1080, width, height);
                width = fittedSize.width;
                height = fittedSize.height;
                videoInformation.width = width;
                videoInformation.height = height;
            }
            SegmentationBackend backend = new SegmentationBackend(9);
            // This path is both the encoder's output target and the file handed to
            // FFmpegCompletionCallback, so the completion handler sees the file the encoder
            // writes.
            String audioOutput = FileUtils.createCutoutVideoFile()
                .getAbsolutePath();
            // Progress UI goes through runOnUiThread because Android views may only be changed on
            // the main thread.
            activity.runOnUiThread(new ShowProgressRunnable(activity, 0, false, R.string.removing_bg));
            // The returned path names a pipe that FFmpeg reads as an input, so frames can be
            // streamed instead of written to disk first.
            String pipePath = FFmpegKitConfig.registerNewFFmpegPipe(activity.getApplicationContext());
            // The frame rate is truncated to whole frames. For example, 29.97 becomes 29.
            String command = FFmpegCommands.buildOutputCommand(width, height, (int) frameRate, pipePath, audioOutput);
            FFmpegCompletionCallback callback = new FFmpegCompletionCallback(activity, task, audioOutput, 4);
            // The encode starts before the pipe is opened for writing, since opening a named pipe
            // for writing waits until a reader opens the other end; reversing the order could
            // block here.
            FFmpegKit.executeAsync(command, callback);
            // Decoded frames are written into the FFmpeg pipe
            File pipeFile = new File(pipePath);
            FileOutputStream pipeStream = new FileOutputStream(pipeFile);
            int bufferSize = 16384;
            // The 16384-byte buffer groups frame bytes into fewer writes to the pipe.
            BufferedOutputStream pipeOutputStream = new BufferedOutputStream(pipeStream, bufferSize);
            // The stream is handed to the frame callback from here on; subscribe never closes it.
            FrameWriterCallback frameCallback = new FrameWriterCallback(activity, frameCount, backend,
                pipeOutputStream, task, pipePath);
            VideoFrameSegmenter segmenter = new VideoFrameSegmenter(videoInformation, frameCallback);
            // Reads whichever file selectedPath points to after the steps above, that is the last
            // successful conversion or the original.
            segmenter.processVideo(activity.selectedPath);
        }
        catch (Exception e)
        {
            // Any exception from probing, FFmpeg setup, the pipe or segmentation ends here instead
            // of leaving subscribe.
            task.fail(e);
            return;
        }
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd)
    {
        // An ad that arrives while the activity is finishing, destroyed or being recreated is
        // destroyed in the else branch rather than shown.
        if (!activity.isDestroyed() && !activity.isFinishing()
            && !activity.isChangingConfigurations())
        {
            // The previous ad is destroyed before the field is replaced, so the activity holds one
            // ad at a time.
            NativeAd old = activity.nativeAd;
            if (old != null)
                old.destroy();
            activity.nativeAd = nativeAd;
            FrameLayout adContainer = activity.binding.adContainer;
            // Inflated without attaching, so the view reaches the container only after every asset
            // is bound.
            NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, adContainer, false);
            AdFallback fallback = new AdFallback(activity, adContainer, adView);
            try
            {
                adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setPriceView(adView.findViewById(R.id.ad_price));
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                adView.setStoreView(adView.findViewById(R.id.ad_store));
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
                // Headline and media are required: a missing view or missing asset for either
                // shows the fallback instead of the ad.
                if ((adView.getHeadlineView() == null) || (nativeAd.getHeadline() == null))
                {
                    fallback.show();
                    return;
                }
                TextView headlineView = (TextView) adView.getHeadlineView();
                headlineView.setText(nativeAd.getHeadline());
                if ((adView.getMediaView() == null) || (nativeAd.getMediaContent() == null))
                {
                    fallback.show();
                    return;
                }
                adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
                // The body view must exist even when the ad has no body text. INVISIBLE keeps its
                // space in the layout.
                if (nativeAd.getBody() == null)
                {
                    if (adView.getBodyView() == null)
                    {
                        fallback.show();
                        return;
                    }
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                }
                else
                {
                    if (adView.getBodyView() == null)
                    {
                        fallback.show();
                        return;
                    }
                    adView.getBodyView().setVisibility(View.VISIBLE);
                    TextView bodyView = (TextView) adView.getBodyView();
                    bodyView.setText(nativeAd.getBody());
                }
                // For the remaining assets a missing view always falls back, while a missing asset
                // only hides its view.
                if (adView.getCallToActionView() == null)
                {
                    fallback.show();
                    return;
                }
                if (nativeAd.getCallToAction() == null)
                {
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                }
                else
                {
                    adView.getCallToActionView().setVisibility(View.VISIBLE);
                    Button ctaView = (Button) adView.getCallToActionView();
                    ctaView.setText(nativeAd.getCallToAction());
                }
                if (adView.getIconView() == null)
                {
                    fallback.show();
                    return;
                }
                if (nativeAd.getIcon() == null)
                {
                    // A missing icon uses GONE, so it takes no space, unlike the other optional
                    // assets, which become INVISIBLE.
                    adView.getIconView().setVisibility(View.GONE);
                }
                else
                {
                    ImageView iconView = (ImageView) adView.getIconView();
                    iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }
                if (adView.getPriceView() == null)
                {
                    fallback.show();
                    return;
                }
                if (nativeAd.getPrice() == null)
                {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                }
                else
                {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    TextView priceView = (TextView) adView.getPriceView();
                    priceView.setText(nativeAd.getPrice());
                }
                if (adView.getStoreView() == null)
                {
                    fallback.show();
                    return;
                }
                if (nativeAd.getStore() == null)
                {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                }
                else
                {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    TextView storeView = (TextView) adView.getStoreView();
                    storeView.setText(nativeAd.getStore());
                }
                if (adView.getStarRatingView() == null)
                {
                    fallback.show();
                    return;
                }
                if (nativeAd.getStarRating() == null)
                {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                }
                else
                {
                    RatingBar ratingBar = (RatingBar) adView.getStarRatingView();
                    ratingBar.setRating(nativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }
                if (adView.getAdvertiserView() == null)
                {
                    fallback.show();
                    return;
                }
                if (nativeAd.getAdvertiser() == null)
                {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                }
                else
                {
                    TextView advertiserView = (TextView) adView.getAdvertiserView();
                    advertiserView.setText(nativeAd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }
                // Registering the ad and swapping the container contents only after all binding
                // succeeded means a partly filled ad is never displayed.
                adView.setNativeAd(nativeAd);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
            catch (Exception e)
            {
                // Wrong view types, such as a price view that is not a TextView, throw
                // ClassCastException during the casts above and also end in the fallback.
                fallback.show();
            }
        }
        else
        {
            nativeAd.destroy();
        }
    }
}
