package unnamed;

import android.graphics.SurfaceTexture;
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
import java.util.concurrent.locks.ReentrantLock;

/**
 * Decodes the first video track onto a SurfaceTexture, reads each drawn frame back as RGBA, masks
 * it with ML Kit (mode 0) or the HMS analyzer (other modes), and writes width*height*3 RGB bytes
 * per frame to the session's output.
 */
public final class VideoFrameSegmenter {
    public int frameCount;
    public final FrameWriterCallback session;
    public final VideoInfo config;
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
        FrameWriterCallback frameWriterCallback = this.session;
        BufferedOutputStream bufferedOutputStream = frameWriterCallback.output;
        SegmentationBackend ringBuffer = frameWriterCallback.buffers;
        ByteBuffer byteBuffer = pixelReader.pixelBuffer;
        ByteBuffer[] inputBuffers = decoder.getInputBuffers();
        inputBuffers.getClass();
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        boolean outputDone = false;
        int frameIndex = 0;
        boolean inputDone = false;
        try {
            while (!outputDone) {
                if (!inputDone) {
                    // Timeouts are in microseconds, so this waits 10 ms. Input and output then take
                    // turns instead of either blocking the other.
                    int dequeueInputBuffer = decoder.dequeueInputBuffer(10000L);
                    if (dequeueInputBuffer >= 0) {
                        int readSampleData = mediaExtractor.readSampleData(inputBuffers[dequeueInputBuffer], 0);
                        if (readSampleData < 0) {
                            // Flag 4 is BUFFER_FLAG_END_OF_STREAM. An empty buffer marks the end of
                            // input, and no input is queued after it.
                            decoder.queueInputBuffer(dequeueInputBuffer, 0, 0, 0L, 4);
                            inputDone = true;
                        } else {
                            if (mediaExtractor.getSampleTrackIndex() != videoTrackIndex) {
                                // Only logged; the sample is still queued as video.
                                Log.w("FrameExtractor", "WEIRD: got sample from track " + mediaExtractor.getSampleTrackIndex() + ", expected " + videoTrackIndex);
                            }
                            decoder.queueInputBuffer(dequeueInputBuffer, 0, readSampleData, mediaExtractor.getSampleTime(), 0);
                            // Advance only after queuing, or a sample would be skipped.
                            mediaExtractor.advance();
                        }
                    }
                }
                int dequeueOutputBuffer = decoder.dequeueOutputBuffer(bufferInfo, 10000L);
                // Negative results (try again later, format changed, buffers changed) carry no frame,
                // so the loop just polls again.
                if (dequeueOutputBuffer == -1 || dequeueOutputBuffer == -3 || dequeueOutputBuffer == -2 || dequeueOutputBuffer < 0) {
                    continue;
                }
                // The end-of-stream buffer can still hold a last frame, so it is not skipped here.
                if ((bufferInfo.flags & 4) != 0) {
                    outputDone = true;
                }
                // Releasing with render=true sends the frame to the decoder's surface. Empty buffers
                // are dropped without waiting for a frame.
                boolean render = bufferInfo.size != 0;
                decoder.releaseOutputBuffer(dequeueOutputBuffer, render);
                if (!render) {
                    continue;
                }
                // Wait until the rendered frame has reached the SurfaceTexture
                ReentrantLock reentrantLock = pixelReader.frameLock;
                reentrantLock.lock();
                try {
                    // The loop absorbs spurious wakeups. A 2.5 s wait with no frame aborts decoding
                    // with a RuntimeException.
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
                    // Cleared under the lock so the next frame needs a new availability signal.
                    pixelReader.frameAvailable = false;
                } finally {
                    reentrantLock.unlock();
                }
                if (pixelReader.program != null) {
                    GlErrorChecker.checkGlError("before updateTexImage");
                }
                SurfaceTexture surfaceTexture = pixelReader.surfaceTexture;
                surfaceTexture.getClass();
                // Latches the newest decoded frame into the texture. It must follow the wait so that
                // frame exists.
                surfaceTexture.updateTexImage();
                if (rotated) {
                    pixelReader.drawFrame(config.rotation);
                } else {
                    pixelReader.drawFrame(config.rotation);
                }
                // Frames past frameCount are still decoded and drawn but never read back or written.
                // frameIndex counts every rendered frame.
                if (frameIndex < this.frameCount) {
                    System.nanoTime();
                    byteBuffer.rewind();
                    // GL_RGBA / GL_UNSIGNED_BYTE: the buffer receives width*height*4 bytes.
                    GLES20.glReadPixels(0, 0, pixelReader.width, pixelReader.height, 6408, 5121, pixelReader.pixelBuffer);
                    int i4 = pixelReader.width;
                    int i5 = pixelReader.height;
                    // Progress percent, e.g. frameIndex 49 with totalFrames 200 gives 50/200*100 = 25.
                    FrameProgressUpdate errorHandler = new FrameProgressUpdate((int) ((float) (frameIndex + 1) / frameWriterCallback.totalFrames * 100.0f), 7, frameWriterCallback);
                    if (ringBuffer.mode == 0) {
                        MlkitSegmenter mlkitSegmenter = (MlkitSegmenter) ringBuffer.segmenter;
                        mlkitSegmenter.getClass();
                        StringBuilder sb = new StringBuilder();
                        sb.append(i4);
                        sb.append('x');
                        sb.append(i5);
                        // Cache key "WxH", e.g. "720x1280", so the target size is computed once per
                        // frame size.
                        String sb2 = sb.toString();
                        ScaledSize size2;
                        // Map.computeIfAbsent needs API 24; older devices use get/put instead.
                        if (Build.VERSION.SDK_INT >= 24) {
                            size2 = (ScaledSize) CollectionsCompat.computeIfAbsent(mlkitSegmenter.cache, sb2, new SizeFactory(i4, i5, 0, mlkitSegmenter));
                        } else {
                            size2 = (ScaledSize) mlkitSegmenter.cache.get(sb2);
                            if (size2 == null) {
                                size2 = MathUtils.createSize(mlkitSegmenter.context, i4, i5);
                                mlkitSegmenter.cache.put(sb2, size2);
                            }
                        }
                        int i6 = size2.width;
                        int i7 = size2.height;
                        // Example for a 640x480 frame: RGBA is 1,228,800 bytes and RGB is 921,600.
                        // NV21 at a 320x240 target is 320*240*3/2 = 115,200.
                        int i8 = i4 * i5;
                        int i9 = i8 * 4;
                        int i10 = (i6 * i7 * 3) / 2;
                        int i11 = i8 * 3;
                        byte[] bArr = mlkitSegmenter.rgba;
                        // Scratch arrays are reused across frames and reallocated only when a size
                        // changes.
                        if (bArr == null || bArr.length != i9) {
                            mlkitSegmenter.rgba = new byte[i9];
                        }
                        byte[] bArr2 = mlkitSegmenter.yuv;
                        if (bArr2 == null || bArr2.length != i10) {
                            mlkitSegmenter.yuv = new byte[i10];
                        }
                        byte[] bArr3 = mlkitSegmenter.rgb;
                        if (bArr3 == null || bArr3.length != i11) {
                            mlkitSegmenter.rgb = new byte[i11];
                        }
                        byteBuffer.rewind();
                        byteBuffer.get(mlkitSegmenter.rgba);
                        try {
                            DimensUtils.rgbaToNv21(mlkitSegmenter.rgba, i4, i5, i6, i7, mlkitSegmenter.yuv);
                            // Format 17 is NV21; the image is passed with rotation 0.
                            InputImage fromByteBuffer = InputImage.fromByteBuffer(ByteBuffer.wrap(mlkitSegmenter.yuv), i6, i7, 0, 17);
                            Task<SegmentationMask> process = mlkitSegmenter.segmenter.process(fromByteBuffer);
                            // Blocks this thread until the task ends. A failed task throws here and
                            // lands in the fallback below.
                            Tasks.await(process);
                            if (!process.isSuccessful()) {
                                throw new RuntimeException("Segmentation task failed.");
                            }
                            SegmentationMask result = process.getResult();
                            int width = result.getWidth();
                            int height = result.getHeight();
                            int i12 = width * height;
                            float[] fArr = mlkitSegmenter.maskValues;
                            if (fArr == null || fArr.length != i12) {
                                mlkitSegmenter.maskValues = new float[i12];
                            }
                            // The mask holds one float confidence per mask pixel.
                            FloatBuffer asFloatBuffer = result.getBuffer().asFloatBuffer();
                            asFloatBuffer.rewind();
                            asFloatBuffer.get(mlkitSegmenter.maskValues);
                            // Maps each frame column to its nearest-lower mask column. It is rebuilt
                            // only when the frame or mask width changes, e.g. width 640 with mask 256
                            // maps column 320 to 128.
                            if (mlkitSegmenter.columnMap == null || mlkitSegmenter.cachedWidth != i4 || mlkitSegmenter.cachedMaskWidth != width) {
                                mlkitSegmenter.columnMap = new int[i4];
                                for (int i13 = 0; i13 < i4; i13++) {
                                    mlkitSegmenter.columnMap[i13] = (i13 * width) / i4;
                                }
                                mlkitSegmenter.cachedWidth = i4;
                                mlkitSegmenter.cachedMaskWidth = width;
                            }
                            for (int i14 = 0; i14 < i5; i14++) {
                                // Mask row for frame row i14, as a float offset:
                                // (i14*maskH/frameH)*maskW.
                                int i15 = ((i14 * height) / i5) * width;
                                int i16 = i14 * i4;
                                for (int i17 = 0; i17 < i4; i17++) {
                                    float f = mlkitSegmenter.maskValues[mlkitSegmenter.columnMap[i17] + i15];
                                    int i18 = i16 + i17;
                                    int i19 = i18 * 4;
                                    int i20 = i18 * 3;
                                    // Confidence scaled to 0..255 and rounded, e.g. 0.5 gives 128.
                                    int i21 = (int) ((f * 255.0f) + 0.5f);
                                    byte[] bArr4 = mlkitSegmenter.rgba;
                                    int i22 = bArr4[i19] & 255;
                                    int i23 = bArr4[i19 + 1] & 255;
                                    int i24 = bArr4[i19 + 2] & 255;
                                    byte[] bArr5 = mlkitSegmenter.rgb;
                                    // Each output channel is looked up by its source value and mask
                                    // level.
                                    bArr5[i20] = mlkitSegmenter.lutR[i22][i21];
                                    bArr5[i20 + 1] = mlkitSegmenter.lutG[i23][i21];
                                    bArr5[i20 + 2] = mlkitSegmenter.lutB[i24][i21];
                                }
                            }
                            byte[] bArr6 = mlkitSegmenter.rgb;
                            bufferedOutputStream.write(bArr6);
                            bufferedOutputStream.flush();
                            errorHandler.advance();
                        } catch (Exception e) {
                            Log.e("VideoGoogleMLKit", "Segmentation failed — writing original RGB as fallback", e);
                            int i25 = 0;
                            int i26 = 0;
                            byte[] bArr7;
                            // Drops alpha: 4 bytes read, 3 written per pixel.
                            while (true) {
                                bArr7 = mlkitSegmenter.rgb;
                                if (i25 >= i9) {
                                    break;
                                }
                                byte[] bArr8 = mlkitSegmenter.rgba;
                                bArr7[i26] = bArr8[i25];
                                bArr7[i26 + 1] = bArr8[i25 + 1];
                                bArr7[i26 + 2] = bArr8[i25 + 2];
                                i25 += 4;
                                i26 += 3;
                            }
                            try {
                                bufferedOutputStream.write(bArr7);
                                bufferedOutputStream.flush();
                                errorHandler.advance();
                            } catch (IOException e5) {
                                Log.e("VideoGoogleMLKit", "Failed to write fallback RGB frame", e5);
                                errorHandler.fail(e5);
                            }
                        }
                    } else {
                        FrameSegmenter frameSegmenter = (FrameSegmenter) ringBuffer.frameSegmenter;
                        FrameWriter frameWriter = new FrameWriter(errorHandler);
                        frameSegmenter.getClass();
                        String sizeKey = i4 + "x" + i5;
                        ScaledSize targetSize;
                        if (Build.VERSION.SDK_INT >= 24) {
                            targetSize = (ScaledSize) CollectionsCompat.getOrCompute(frameSegmenter.cache, sizeKey, new SizeFactory(i4, i5, 1, frameSegmenter));
                        } else {
                            targetSize = (ScaledSize) frameSegmenter.cache.get(sizeKey);
                            if (targetSize == null) {
                                targetSize = new SizeFactory(i4, i5, 1, frameSegmenter).apply(sizeKey);
                                frameSegmenter.cache.put(sizeKey, targetSize);
                            }
                        }
                        byteBuffer.rewind();
                        // This path copies the pixels into a fresh array every frame.
                        byte[] bArr9 = new byte[byteBuffer.remaining()];
                        byteBuffer.get(bArr9);
                        try {
                            int targetWidth = targetSize.width;
                            int targetHeight = targetSize.height;
                            int i27 = (targetWidth * targetHeight * 3) / 2;
                            byte[] bArr10 = new byte[i27];
                            DimensUtils.rgbaToNv21(bArr9, i4, i5, targetWidth, targetHeight, bArr10);
                            // Format 17 is NV21; quadrant 0 means no rotation.
                            MLFrame.Property property = new MLFrame.Property.Creator().setFormatType(17).setWidth(targetWidth).setHeight(targetHeight).setQuadrant(0).create();
                            MLFrame frame = MLFrame.fromByteBuffer(ByteBuffer.wrap(bArr10), property);
                            SparseArray<MLImageSegmentation> segmentations = frameSegmenter.analyzer.analyseFrame(frame);
                            // A null or empty result falls back to the original RGB.
                            if (segmentations != null && segmentations.size() > 0 && segmentations.get(0) != null && segmentations.get(0).getMasks() != null && segmentations.get(0).getMasks().length > 0) {
                                byte[] masks = segmentations.get(0).getMasks();
                                // frameCount and dropCount serve as mask width and height. They are
                                // taken from the target size on first use only.
                                if (frameSegmenter.frameCount == 0 || frameSegmenter.dropCount == 0) {
                                    frameSegmenter.frameCount = targetWidth;
                                    frameSegmenter.dropCount = targetHeight;
                                }
                                byte[] bArr11 = new byte[i4 * i5 * 3];
                                for (int i29 = 0; i29 < i5; i29++) {
                                    for (int i30 = 0; i30 < i4; i30++) {
                                        int i31 = (i29 * i4) + i30;
                                        int i32 = i31 * 4;
                                        int i33 = i31 * 3;
                                        int maskWidth = frameSegmenter.frameCount;
                                        int maskColumn = (i30 * maskWidth) / i4;
                                        // Mask byte 1 keeps the pixel (f3 = 1); any other value marks
                                        // background (f3 = 0).
                                        float f3 = (masks[((frameSegmenter.dropCount * i29) / i5) * maskWidth + maskColumn] & 255) == 1 ? 1.0f : 0.0f;
                                        int i35 = bArr9[i32] & 255;
                                        int i36 = bArr9[i32 + 1] & 255;
                                        int i37 = bArr9[i32 + 2] & 255;
                                        float f4 = 1.0f - f3;
                                        float f5 = 1.0f * f4;
                                        // Background pixels become green (1, 254, 1)
                                        bArr11[i33] = (byte) (int) ((i35 * f3) + f5);
                                        bArr11[i33 + 1] = (byte) (int) ((254.0f * f4) + (i36 * f3));
                                        bArr11[i33 + 2] = (byte) (int) ((i37 * f3) + f5);
                                    }
                                }
                                try {
                                    bufferedOutputStream.write(bArr11);
                                    bufferedOutputStream.flush();
                                    frameWriter.finishFrame();
                                } catch (IOException unused) {
                                    // If the write fails, the frame is written again as plain RGB.
                                    FrameSegmenter.writeRgbFrame(i4, i5, bArr9, bufferedOutputStream, frameWriter);
                                }
                            } else {
                                FrameSegmenter.writeRgbFrame(i4, i5, bArr9, bufferedOutputStream, frameWriter);
                            }
                        } catch (Exception e) {
                            Log.e("injectFrame", "Segmentation failed, writing original RGB", e);
                            FrameSegmenter.writeRgbFrame(i4, i5, bArr9, bufferedOutputStream, frameWriter);
                        }
                    }
                    System.nanoTime();
                }
                frameIndex++;
            }
        } finally {
            // Also when the loop fails (a frame wait that times out, a decoder error), so FFmpeg
            // sees the end of its input instead of waiting on the pipe. The stream is closed
            // before the backend is released and the pipe closed; a failed close is ignored.
            try {
                bufferedOutputStream.close();
            } catch (IOException ignored) {
            }
            int i38 = ringBuffer.mode;
            MlkitSegmenter mlkitSegmenter2 = (MlkitSegmenter) ringBuffer.segmenter;
            if (i38 == 0) {
                if (mlkitSegmenter2 != null) {
                    Segmenter segmenter = mlkitSegmenter2.segmenter;
                    if (segmenter != null) {
                        segmenter.close();
                    }
                }
            } else if (ringBuffer.frameSegmenter != null) {
                MLImageSegmentationAnalyzer mLImageSegmentationAnalyzer = ((FrameSegmenter) ringBuffer.frameSegmenter).analyzer;
                if (mLImageSegmentationAnalyzer != null) {
                    try {
                        mLImageSegmentationAnalyzer.stop();
                    } catch (IOException e7) {
                        Log.e("HuaweiSegmentation", "Error closing analyzer", e7);
                    }
                }
            }
            FFmpegKitConfig.closeFFmpegPipe(frameWriterCallback.pipeId);
        }
    }

    /**
     * Picks the first video track, sizes the output, and decodes it. Renderer, codec and extractor
     * are released on both success and failure, and any exception is rethrown.
     */
    public final void processVideo(String str) throws IOException {
        str.getClass();
        TextureSurfaceRenderer textureSurfaceRenderer = null;
        MediaCodec mediaCodec = null;
        MediaExtractor mediaExtractor = null;
        try {
            File file = new File(str);
            if (!file.canRead()) {
                throw new FileNotFoundException("Unable to read " + file);
            }
            mediaExtractor = new MediaExtractor();
            mediaExtractor.setDataSource(file.toString());
            int trackCount = mediaExtractor.getTrackCount();
            int i = 0;
            // First track whose MIME starts with "video/"; -1 if there is none.
            while (true) {
                if (i >= trackCount) {
                    i = -1;
                    break;
                }
                MediaFormat trackFormat = mediaExtractor.getTrackFormat(i);
                trackFormat.getClass();
                String string = trackFormat.getString("mime");
                string.getClass();
                if (string.startsWith("video/")) {
                    break;
                }
                i++;
            }
            if (i < 0) {
                throw new IOException("No video track found in " + file);
            }
            // Selecting the track makes readSampleData return samples from it.
            mediaExtractor.selectTrack(i);
            MediaFormat trackFormat2 = mediaExtractor.getTrackFormat(i);
            trackFormat2.getClass();
            VideoInfo videoInfo = this.config;
            int i2 = videoInfo.rotation;
            long j = videoInfo.durationMs;
            // Taken from the frame count. If that is 0 or less, it becomes durationMs*90/1000,
            // e.g. 4000 ms gives 360. The int product overflows above about 23.8 million ms.
            int i3 = (int) videoInfo.frameCount;
            this.frameCount = i3;
            if (i3 <= 0) {
                this.frameCount = (((int) j) * 90) / 1000;
            }
            int i4 = videoInfo.height;
            int i5 = videoInfo.width;
            // Config dimensions are used unless either one is 0 or less; then the track format
            // supplies both.
            if (i5 <= 0 || i4 <= 0) {
                i4 = trackFormat2.getInteger("height");
                i5 = trackFormat2.getInteger("width");
            }
            // The longer side is capped at 8000 with the aspect ratio kept, e.g. height 12000 and
            // width 6000 become 8000 and 4000.
            if (i4 > 8000 || i5 > 8000) {
                float f = (float) i4 / i5;
                if (i4 > i5) {
                    i5 = (int) (8000.0f / f);
                    i4 = 8000;
                } else {
                    i4 = (int) (f * 8000.0f);
                    i5 = 8000;
                }
            }
            // For 90/270 the output height is the larger side and the width the smaller; otherwise
            // sizes are kept as given.
            boolean z = i2 == 90 || i2 == 270;
            this.rotated = z;
            if (z) {
                this.outputHeight = i5 > i4 ? i5 : i4;
                this.outputWidth = i4 < i5 ? i4 : i5;
            } else {
                this.outputHeight = i4;
                this.outputWidth = i5;
            }
            // The renderer must exist first, because the decoder is configured to draw onto its
            // surface.
            textureSurfaceRenderer = new TextureSurfaceRenderer(this.outputWidth, this.outputHeight);
            String string2 = trackFormat2.getString("mime");
            string2.getClass();
            mediaCodec = MediaCodec.createDecoderByType(string2);
            mediaCodec.configure(trackFormat2, textureSurfaceRenderer.surface, null, 0);
            mediaCodec.start();
            decodeFrames(mediaExtractor, i, mediaCodec, textureSurfaceRenderer);
        } catch (Throwable th) {
            if (textureSurfaceRenderer != null) {
                textureSurfaceRenderer.release();
            }
            if (mediaCodec != null) {
                mediaCodec.stop();
                mediaCodec.release();
            }
            if (mediaExtractor != null) {
                mediaExtractor.release();
            }
            throw th;
        }
        textureSurfaceRenderer.release();
        mediaCodec.stop();
        mediaCodec.release();
        mediaExtractor.release();
    }
}
