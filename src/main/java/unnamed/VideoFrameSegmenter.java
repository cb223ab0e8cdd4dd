/*
 * Decodes the first video track of a file onto a GL surface and reads each rendered frame back as
 * RGBA. It segments each frame with one of two backends and writes up to frameCount raw RGB frames
 * into a session stream, whose FFmpeg pipe is closed at the end. processVideo picks the track,
 * derives the frame limit and output size, and builds the renderer and decoder. It then hands
 * these to decodeFrames, which owns the stream, the backend and the pipe and closes all three when
 * it ends. The backend's mode picks ML Kit (0) or the HMS analyzer (any other value), and per-size
 * target dimensions are cached on the backend objects between frames.
 */
package unnamed;

import android.graphics.ImageFormat;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.SegmentationMask;
import com.google.mlkit.vision.segmentation.Segmenter;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.concurrent.TimeUnit;

public final class VideoFrameSegmenter {
    /**
     * Upper limit on the frames written. processVideo sets it before decodeFrames runs; while it
     * is still 0, decodeFrames decodes the whole stream but writes no frame.
     */
    public int frameCount;
    public final FrameWriterCallback session;
    public final VideoInfo config;
    /**
     * True when the configured rotation is 90 or 270. processVideo sets it together with
     * outputWidth and outputHeight, which size the renderer.
     */
    public boolean rotated;
    public int outputWidth;
    public int outputHeight;

    public VideoFrameSegmenter(VideoInfo config, FrameWriterCallback session) {
        this.config = config;
        this.session = session;
    }

    /**
     * Feeds input until the extractor runs dry and drains output until the end-of-stream flag. At
     * most frameCount frames are written. The output stream, the backend and the FFmpeg pipe are
     * closed however the loop ends.
     */
    public final void decodeFrames(MediaExtractor mediaExtractor, int videoTrackIndex, MediaCodec decoder, TextureSurfaceRenderer pixelReader) {
        // Locals alias the session's stream, the backend and the renderer's pixel buffer. The
        // buffer is rewound before each read, so glReadPixels and the copies below always start at
        // byte 0.
        BufferedOutputStream output = session.output;
        SegmentationBackend backend = session.buffers;
        ByteBuffer pixels = pixelReader.pixelBuffer;
        // Uses the older getInputBuffers array, indexed by the slot number that dequeueInputBuffer
        // returns.
        ByteBuffer[] inputBuffers = decoder.getInputBuffers();
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // frameIndex counts only frames rendered to the surface, so empty output buffers don't use
        // up the frameCount limit.
        boolean outputDone = false;
        int frameIndex = 0;
        boolean inputDone = false;
        try {
            while (!outputDone) {
                if (!inputDone) {
                    // Waits up to 10 ms (the timeout is in microseconds) for a free input slot. A
                    // negative index just skips feeding on this round.
                    int inputIndex = decoder.dequeueInputBuffer(10000L);
                    if (inputIndex >= 0) {
                        int sampleSize = mediaExtractor.readSampleData(inputBuffers[inputIndex], 0);
                        if (sampleSize < 0) {
                            // An empty buffer marks the end of input, and no input is queued after
                            // it.
                            decoder.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            // A sample from another track is still queued; the mismatch is only
                            // logged.
                            if (mediaExtractor.getSampleTrackIndex() != videoTrackIndex) {
                                Log.w("FrameExtractor", "WEIRD: got sample from track " + mediaExtractor.getSampleTrackIndex() + ", expected " + videoTrackIndex);
                            }
                            decoder.queueInputBuffer(inputIndex, 0, sampleSize, mediaExtractor.getSampleTime(), 0);
                            // Advancing after queueing moves the extractor on, so the next free
                            // slot gets the next sample.
                            mediaExtractor.advance();
                        }
                    }
                }
                // Output is polled on every round, even after input has ended, until a buffer
                // carries the end-of-stream flag.
                int outputIndex = decoder.dequeueOutputBuffer(bufferInfo, 10000L);
                // Every negative result, including try-again and buffer or format changes, is
                // skipped with no action. The renderer keeps the size processVideo chose.
                if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER || outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED
                        || outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED || outputIndex < 0) {
                    continue;
                }
                // The end-of-stream buffer is still released and, if it holds data, processed as a
                // frame before the loop stops.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    outputDone = true;
                }
                // Releasing with render true sends the frame to the renderer's surface. A
                // zero-size buffer is released without rendering and is not counted.
                boolean render = bufferInfo.size != 0;
                decoder.releaseOutputBuffer(outputIndex, render);
                if (!render) {
                    continue;
                }
                // Wait until the rendered frame has reached the SurfaceTexture
                pixelReader.frameLock.lock();
                try {
                    // Each wait lasts at most 2.5 s. If the flag is still false after a single
                    // wait, including after a spurious wakeup, the whole decode fails with a
                    // RuntimeException. Interruption is wrapped the same way.
                    while (!pixelReader.frameAvailable) {
                        try {
                            pixelReader.frameCondition.await(2500L, TimeUnit.MILLISECONDS);
                            if (!pixelReader.frameAvailable) {
                                throw new RuntimeException("Frame wait timed out");
                            }
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    // Clearing the flag under the lock makes the next frame wait for a new signal
                    // instead of reusing this one.
                    pixelReader.frameAvailable = false;
                } finally {
                    pixelReader.frameLock.unlock();
                }
                // GL errors are checked only when the renderer has a program.
                if (pixelReader.program != null) {
                    GlErrorChecker.checkGlError("before updateTexImage");
                }
                // Latches the newest decoded frame into the texture, then draws it with the
                // configured rotation before the pixels are read back.
                pixelReader.surfaceTexture.updateTexImage();
                pixelReader.drawFrame(config.rotation);
                // Frames past frameCount are still decoded and drawn but not read or written, so
                // decoding always runs to the end of the stream.
                if (frameIndex < this.frameCount) {
                    pixels.rewind();
                    // Reads width x height RGBA pixels, 4 bytes each, from the origin. For
                    // example, 1280x720 fills 3,686,400 bytes.
                    GLES20.glReadPixels(0, 0, pixelReader.width, pixelReader.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
                            pixelReader.pixelBuffer);
                    int frameWidth = pixelReader.width;
                    int frameHeight = pixelReader.height;
                    // Percent done from the 1-based frame number over the session total. Frame
                    // index 49 of 200 gives 50/200*100 = 25.
                    FrameProgressUpdate progressUpdate = new FrameProgressUpdate((int) ((float) (frameIndex + 1) / session.totalFrames * 100.0f), 7, session);
                    // Mode 0 uses the ML Kit segmenter with cached work arrays. Any other mode
                    // uses the HMS analyzer with new arrays for each frame.
                    if (backend.mode == 0) {
                        MlkitSegmenter mlkitSegmenter = backend.segmenter;
                        // The target size is computed once per frame size, keyed like "1280x720",
                        // and reused from the segmenter's cache. Below API 24 a miss is filled by
                        // MathUtils.createSize and stored.
                        String sizeKey = frameWidth + "x" + frameHeight;
                        ScaledSize targetSize;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            targetSize = (ScaledSize) CollectionsCompat.computeIfAbsent(mlkitSegmenter.cache, sizeKey, new SizeFactory(frameWidth, frameHeight, 0, mlkitSegmenter));
                        } else {
                            targetSize = (ScaledSize) mlkitSegmenter.cache.get(sizeKey);
                            if (targetSize == null) {
                                targetSize = MathUtils.createSize(mlkitSegmenter.context, frameWidth, frameHeight);
                                mlkitSegmenter.cache.put(sizeKey, targetSize);
                            }
                        }
                        int targetWidth = targetSize.width;
                        int targetHeight = targetSize.height;
                        // Work arrays are reallocated only when a needed length changes. A
                        // 1280x720 frame needs 3,686,400 RGBA and 2,764,800 RGB bytes, and a
                        // 640x360 target needs 640*360*3/2 = 345,600 NV21 bytes.
                        int pixelCount = frameWidth * frameHeight;
                        int rgbaLength = pixelCount * 4;
                        int nv21Length = (targetWidth * targetHeight * 3) / 2;
                        int rgbLength = pixelCount * 3;
                        if (mlkitSegmenter.rgba == null || mlkitSegmenter.rgba.length != rgbaLength) {
                            mlkitSegmenter.rgba = new byte[rgbaLength];
                        }
                        if (mlkitSegmenter.yuv == null || mlkitSegmenter.yuv.length != nv21Length) {
                            mlkitSegmenter.yuv = new byte[nv21Length];
                        }
                        if (mlkitSegmenter.rgb == null || mlkitSegmenter.rgb.length != rgbLength) {
                            mlkitSegmenter.rgb = new byte[rgbLength];
                        }
                        pixels.rewind();
                        // Copies the whole read-back frame, so the pixel buffer must hold at least
                        // width*height*4 bytes from position 0.
                        pixels.get(mlkitSegmenter.rgba);
                        try {
                            // Converts the frame-sized RGBA into NV21 at the target size, the
                            // layout ML Kit receives below.
                            DimensUtils.rgbaToNv21(mlkitSegmenter.rgba, frameWidth, frameHeight, targetWidth, targetHeight, mlkitSegmenter.yuv);
                            // The image is passed with rotation 0.
                            InputImage image = InputImage.fromByteBuffer(ByteBuffer.wrap(mlkitSegmenter.yuv), targetWidth, targetHeight, 0,
                                    InputImage.IMAGE_FORMAT_NV21);
                            Task<SegmentationMask> task = mlkitSegmenter.segmenter.process(image);
                            // Tasks.await blocks this thread until segmentation ends, so each
                            // frame is segmented before the next one is decoded. A failed task
                            // makes it throw, which leads to the fallback below.
                            Tasks.await(task);
                            if (!task.isSuccessful()) {
                                throw new RuntimeException("Segmentation task failed.");
                            }
                            SegmentationMask result = task.getResult();
                            int maskWidth = result.getWidth();
                            int maskHeight = result.getHeight();
                            int maskSize = maskWidth * maskHeight;
                            if (mlkitSegmenter.maskValues == null || mlkitSegmenter.maskValues.length != maskSize) {
                                mlkitSegmenter.maskValues = new float[maskSize];
                            }
                            // One float confidence per mask pixel, read through a float view of
                            // the result buffer. The array is reused while the mask size stays the
                            // same.
                            FloatBuffer confidences = result.getBuffer().asFloatBuffer();
                            confidences.rewind();
                            confidences.get(mlkitSegmenter.maskValues);
                            // Maps each frame column to a mask column, and is rebuilt only when
                            // the frame or mask width changes. With frame width 1280 and mask
                            // width 256, column 640 maps to 640*256/1280 = 128.
                            if (mlkitSegmenter.columnMap == null || mlkitSegmenter.cachedWidth != frameWidth || mlkitSegmenter.cachedMaskWidth != maskWidth) {
                                mlkitSegmenter.columnMap = new int[frameWidth];
                                for (int column = 0; column < frameWidth; column++) {
                                    mlkitSegmenter.columnMap[column] = (column * maskWidth) / frameWidth;
                                }
                                mlkitSegmenter.cachedWidth = frameWidth;
                                mlkitSegmenter.cachedMaskWidth = maskWidth;
                            }
                            // Nearest-neighbour lookup: each frame pixel takes the mask value at
                            // its scaled row and column, so the mask and the frame may differ in
                            // size.
                            for (int row = 0; row < frameHeight; row++) {
                                // Offset of the mask row for this frame row: (row*maskH/frameH)*maskW.
                                int maskRowOffset = ((row * maskHeight) / frameHeight) * maskWidth;
                                int rowOffset = row * frameWidth;
                                for (int column = 0; column < frameWidth; column++) {
                                    float confidence = mlkitSegmenter.maskValues[mlkitSegmenter.columnMap[column] + maskRowOffset];
                                    int pixel = rowOffset + column;
                                    int rgbaOffset = pixel * 4;
                                    int rgbOffset = pixel * 3;
                                    // A confidence in 0..1 is rounded to a level from 0 to 255, so
                                    // 0.5 gives (int)(127.5+0.5) = 128. Each table is indexed by
                                    // the input channel value and then by the level, and the alpha
                                    // byte is dropped.
                                    int level = (int) ((confidence * 255.0f) + 0.5f);
                                    byte[] rgba = mlkitSegmenter.rgba;
                                    int red = rgba[rgbaOffset] & 255;
                                    int green = rgba[rgbaOffset + 1] & 255;
                                    int blue = rgba[rgbaOffset + 2] & 255;
                                    byte[] rgb = mlkitSegmenter.rgb;
                                    rgb[rgbOffset] = mlkitSegmenter.lutR[red][level];
                                    rgb[rgbOffset + 1] = mlkitSegmenter.lutG[green][level];
                                    rgb[rgbOffset + 2] = mlkitSegmenter.lutB[blue][level];
                                }
                            }
                            // Writes one whole W*H*3 frame and flushes it before progress is
                            // reported.
                            output.write(mlkitSegmenter.rgb);
                            output.flush();
                            progressUpdate.advance();
                        } catch (Exception e) {
                            // Any failure in the block above, including a failed task or a failed
                            // write, falls back to the unmasked frame for this index.
                            Log.e("VideoGoogleMLKit", "Segmentation failed — writing original RGB as fallback", e);
                            int from = 0;
                            int to = 0;
                            byte[] rgb;
                            // Drops every fourth byte: RGBA bytes i*4 to i*4+2 become RGB bytes
                            // i*3 to i*3+2, so pixel 2 moves from 8..10 to 6..8. The loop ends
                            // when from reaches the RGBA length.
                            while (true) {
                                rgb = mlkitSegmenter.rgb;
                                if (from >= rgbaLength) {
                                    break;
                                }
                                byte[] rgba = mlkitSegmenter.rgba;
                                rgb[to] = rgba[from];
                                rgb[to + 1] = rgba[from + 1];
                                rgb[to + 2] = rgba[from + 2];
                                from += 4;
                                to += 3;
                            }
                            try {
                                output.write(rgb);
                                output.flush();
                                progressUpdate.advance();
                            } catch (IOException writeError) {
                                Log.e("VideoGoogleMLKit", "Failed to write fallback RGB frame", writeError);
                                progressUpdate.fail(writeError);
                            }
                        }
                    } else {
                        FrameSegmenter frameSegmenter = backend.frameSegmenter;
                        FrameWriter frameWriter = new FrameWriter(progressUpdate);
                        String sizeKey = frameWidth + "x" + frameHeight;
                        ScaledSize targetSize;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // Same per-size cache as the ML Kit path, but both branches fill a
                            // miss through SizeFactory with mode 1.
                            targetSize = (ScaledSize) CollectionsCompat.getOrCompute(frameSegmenter.cache, sizeKey, new SizeFactory(frameWidth, frameHeight, 1, frameSegmenter));
                        } else {
                            targetSize = (ScaledSize) frameSegmenter.cache.get(sizeKey);
                            if (targetSize == null) {
                                targetSize = new SizeFactory(frameWidth, frameHeight, 1, frameSegmenter).apply(sizeKey);
                                frameSegmenter.cache.put(sizeKey, targetSize);
                            }
                        }
                        pixels.rewind();
                        // After the rewind, rgba receives everything from position 0 up to the
                        // buffer's limit.
                        byte[] rgba = new byte[pixels.remaining()];
                        pixels.get(rgba);
                        try {
                            int targetWidth = targetSize.width;
                            int targetHeight = targetSize.height;
                            int nv21Length = (targetWidth * targetHeight * 3) / 2;
                            byte[] nv21 = new byte[nv21Length];
                            DimensUtils.rgbaToNv21(rgba, frameWidth, frameHeight, targetWidth, targetHeight, nv21);
                            // Quadrant 0 means no rotation.
                            MLFrame.Property property = new MLFrame.Property.Creator().setFormatType(ImageFormat.NV21).setWidth(targetWidth).setHeight(targetHeight).setQuadrant(0).create();
                            MLFrame frame = MLFrame.fromByteBuffer(ByteBuffer.wrap(nv21), property);
                            // analyseFrame runs synchronously, and only the entry under key 0 and
                            // its mask bytes are used.
                            SparseArray<MLImageSegmentation> segmentations = frameSegmenter.analyzer.analyseFrame(frame);
                            // A missing or empty result, or one without masks, is not an error:
                            // the unmasked frame is written instead.
                            if (segmentations != null && segmentations.size() > 0 && segmentations.get(0) != null && segmentations.get(0).getMasks() != null && segmentations.get(0).getMasks().length > 0) {
                                byte[] masks = segmentations.get(0).getMasks();
                                // The segmenter's frameCount and dropCount serve here as the mask
                                // width and height. They are set from the target size only while
                                // either is 0, so later frames keep the first size.
                                if (frameSegmenter.frameCount == 0 || frameSegmenter.dropCount == 0) {
                                    frameSegmenter.frameCount = targetWidth;
                                    frameSegmenter.dropCount = targetHeight;
                                }
                                // Allocated fresh for each frame, W*H*3 bytes.
                                byte[] rgb = new byte[frameWidth * frameHeight * 3];
                                for (int row = 0; row < frameHeight; row++) {
                                    for (int column = 0; column < frameWidth; column++) {
                                        // Mask lookup uses row row*dropCount/frameHeight and
                                        // column column*maskWidth/frameWidth, the same
                                        // nearest-neighbour scaling as the ML Kit path.
                                        int pixel = (row * frameWidth) + column;
                                        int rgbaOffset = pixel * 4;
                                        int rgbOffset = pixel * 3;
                                        int maskWidth = frameSegmenter.frameCount;
                                        int maskColumn = (column * maskWidth) / frameWidth;
                                        // Mask byte 1 keeps the pixel (keep = 1); any other value marks
                                        // background (keep = 0).
                                        float keep = (masks[((frameSegmenter.dropCount * row) / frameHeight) * maskWidth + maskColumn] & 255) == 1 ? 1.0f : 0.0f;
                                        int red = rgba[rgbaOffset] & 255;
                                        int green = rgba[rgbaOffset + 1] & 255;
                                        int blue = rgba[rgbaOffset + 2] & 255;
                                        // keep is 0 or 1, so each channel is either the original
                                        // value or the fixed background value. The (byte) cast
                                        // keeps values up to 255 in their low 8 bits.
                                        float background = 1.0f - keep;
                                        float backgroundRedBlue = 1.0f * background;
                                        // Background pixels become green (1, 254, 1)
                                        rgb[rgbOffset] = (byte) (int) ((red * keep) + backgroundRedBlue);
                                        rgb[rgbOffset + 1] = (byte) (int) ((254.0f * background) + (green * keep));
                                        rgb[rgbOffset + 2] = (byte) (int) ((blue * keep) + backgroundRedBlue);
                                    }
                                }
                                try {
                                    output.write(rgb);
                                    output.flush();
                                    // The frame counts as done only after a successful write and
                                    // flush.
                                    frameWriter.finishFrame();
                                } catch (IOException unused) {
                                    // If the write fails, the original frame is passed to
                                    // FrameSegmenter.writeRgbFrame instead.
                                    FrameSegmenter.writeRgbFrame(frameWidth, frameHeight, rgba, output, frameWriter);
                                }
                            } else {
                                FrameSegmenter.writeRgbFrame(frameWidth, frameHeight, rgba, output, frameWriter);
                            }
                        } catch (Exception e) {
                            // Any exception in analysis or masking writes the original frame the
                            // same way. rgba was copied before the try, so it is available here.
                            Log.e("injectFrame", "Segmentation failed, writing original RGB", e);
                            FrameSegmenter.writeRgbFrame(frameWidth, frameHeight, rgba, output, frameWriter);
                        }
                    }
                }
                // Counts every rendered frame, whether it was written or not.
                frameIndex++;
            }
        } finally {
            // Also when the loop fails (a frame wait that times out, a decoder error), so FFmpeg
            // sees the end of its input instead of waiting on the pipe. The stream is closed
            // before the backend is released and the pipe closed; a failed close is ignored.
            try {
                output.close();
            } catch (IOException ignored) {
            }
            // Releases the backend by the same mode test as the decode path: mode 0 closes the ML
            // Kit segmenter, and any other mode stops the analyzer. Null members are skipped.
            int mode = backend.mode;
            MlkitSegmenter mlkitSegmenter = backend.segmenter;
            if (mode == 0) {
                if (mlkitSegmenter != null) {
                    Segmenter segmenter = mlkitSegmenter.segmenter;
                    if (segmenter != null) {
                        segmenter.close();
                    }
                }
            } else if (backend.frameSegmenter != null) {
                MLImageSegmentationAnalyzer analyzer = backend.frameSegmenter.analyzer;
                if (analyzer != null) {
                    try {
                        // A failed stop is only logged, so the pipe below still gets closed.
                        analyzer.stop();
                    } catch (IOException stopError) {
                        Log.e("HuaweiSegmentation", "Error closing analyzer", stopError);
                    }
                }
            }
            FFmpegKitConfig.closeFFmpegPipe(session.pipeId);
        }
    }

    /**
     * Opens the file, picks its first video track, derives the frame limit and output size, sets
     * up the renderer and decoder, then decodes. On failure, whatever was created is released and
     * the error is rethrown. On success, everything is released after decoding, the renderer first
     * and the extractor last.
     */
    public final void processVideo(String path) throws IOException {
        TextureSurfaceRenderer renderer = null;
        MediaCodec decoder = null;
        MediaExtractor extractor = null;
        try {
            File file = new File(path);
            // A missing or unreadable path fails here, before any extractor or codec exists.
            if (!file.canRead()) {
                throw new FileNotFoundException("Unable to read " + file);
            }
            extractor = new MediaExtractor();
            extractor.setDataSource(file.toString());
            int trackCount = extractor.getTrackCount();
            int trackIndex = 0;
            // Finds the first track whose MIME type starts with "video/". trackIndex becomes -1
            // when none does, as with an audio-only file.
            while (true) {
                if (trackIndex >= trackCount) {
                    trackIndex = -1;
                    break;
                }
                String mime = extractor.getTrackFormat(trackIndex).getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    break;
                }
                trackIndex++;
            }
            if (trackIndex < 0) {
                throw new IOException("No video track found in " + file);
            }
            extractor.selectTrack(trackIndex);
            MediaFormat format = extractor.getTrackFormat(trackIndex);
            VideoInfo videoInfo = this.config;
            int rotation = videoInfo.rotation;
            long durationMs = videoInfo.durationMs;
            // Taken from the frame count. If that is 0 or less, it becomes durationMs*90/1000,
            // e.g. 4000 ms gives 360. The int product overflows above about 23.8 million ms.
            this.frameCount = (int) videoInfo.frameCount;
            if (this.frameCount <= 0) {
                this.frameCount = (((int) durationMs) * 90) / 1000;
            }
            // The configured size is used unless either side is 0 or less; in that case both sides
            // come from the track format.
            int height = videoInfo.height;
            int width = videoInfo.width;
            if (width <= 0 || height <= 0) {
                height = format.getInteger(MediaFormat.KEY_HEIGHT);
                width = format.getInteger(MediaFormat.KEY_WIDTH);
            }
            // Caps the larger side at 8000 and keeps the aspect ratio. 10000 wide by 5000 high
            // gives ratio 0.5, so height becomes 0.5*8000 = 4000 and width becomes 8000.
            if (height > 8000 || width > 8000) {
                float ratio = (float) height / width;
                if (height > width) {
                    width = (int) (8000.0f / ratio);
                    height = 8000;
                } else {
                    height = (int) (ratio * 8000.0f);
                    width = 8000;
                }
            }
            // With rotation 90 or 270, the output width is the smaller side and the height the
            // larger, so 1920x1080 gives 1080x1920 and a 1080x1920 input stays as it is. Any other
            // rotation keeps width and height unchanged.
            this.rotated = rotation == 90 || rotation == 270;
            if (this.rotated) {
                this.outputHeight = width > height ? width : height;
                this.outputWidth = height < width ? height : width;
            } else {
                this.outputHeight = height;
                this.outputWidth = width;
            }
            // The renderer owns the Surface the decoder draws into, so it is created first and
            // passed to configure along with the selected track's format.
            renderer = new TextureSurfaceRenderer(this.outputWidth, this.outputHeight);
            decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            decoder.configure(format, renderer.surface, null, 0);
            decoder.start();
            // Blocks until the end of the stream or an error; decodeFrames closes the stream,
            // backend and pipe itself.
            decodeFrames(extractor, trackIndex, decoder, renderer);
        } catch (Throwable error) {
            if (renderer != null) {
                renderer.release();
            }
            if (decoder != null) {
                decoder.stop();
                decoder.release();
            }
            if (extractor != null) {
                extractor.release();
            }
            // The original error is rethrown once the resources created so far are released.
            throw error;
        }
        renderer.release();
        decoder.stop();
        decoder.release();
        extractor.release();
    }
}
