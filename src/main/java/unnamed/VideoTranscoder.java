/*
 * Re-encodes a video file into an MP4. The constructor opens the source with a MediaExtractor,
 * finds its tracks and takes the display size, swapping width and height for a 90 or 270 degree
 * rotation. transcode sets up a GL renderer, a video format whose bit rate comes from that size,
 * and a muxer, then hands the video track to a TrackTranscoder. When the source has audio, the
 * same thread also pumps audio from the extractor through a decoder, channel mixing and an encoder
 * into the muxer. The thread pauses 10 ms whenever a round makes no progress.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ShortBuffer;
import java.util.ArrayDeque;

public final class VideoTranscoder {
    /**
     * Null when no track info was found or opening the source failed; transcode then returns at
     * once.
     */
    public TrackInfo trackInfo;
    public final MediaExtractor extractor = new MediaExtractor();
    /**
     * Size after rotation. Width and height stay 0 if the constructor failed before setting them.
     */
    public int width;
    public int height;
    public SaveProgressCallback surface;
    public ShaderProgram shaderProgram;
    public VideoRenderer renderer;

    /**
     * Any exception while opening or probing the source is caught and dropped. A failed probe
     * therefore shows only as null trackInfo, or as width and height left at 0.
     */
    public VideoTranscoder(String path) {
        try {
            this.extractor.setDataSource(path);
            this.trackInfo = MediaUtils.findTrackInfo(this.extractor);
            if (this.trackInfo != null) {
                MediaFormat videoFormat = this.trackInfo.videoFormat;
                if (videoFormat != null) {
                    int videoWidth = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
                    int videoHeight = this.trackInfo.videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
                    int rotation;
                    readRotation:
                    {
                        // The rotation key in the track format is used first; otherwise the
                        // container metadata is read with MediaMetadataRetriever, and a missing
                        // value means 0.
                        if (this.trackInfo.videoFormat.containsKey(MediaFormat.KEY_ROTATION)) {
                            rotation = this.trackInfo.videoFormat.getInteger(MediaFormat.KEY_ROTATION);
                        } else {
                            MediaMetadataRetriever retriever;
                            try {
                                retriever = new MediaMetadataRetriever();
                                try {
                                    retriever.setDataSource(path);
                                    String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                                    if (value != null) {
                                        rotation = Integer.parseInt(value);
                                    } else {
                                        rotation = 0;
                                    }
                                } catch (Throwable t) {
                                    try {
                                        retriever.release();
                                    } catch (Throwable suppressed) {
                                        t.addSuppressed(suppressed);
                                    }
                                    throw t;
                                }
                            } catch (RuntimeException e) {
                                rotation = 0;
                                break readRotation;
                            }
                            try {
                                // On success the retriever is closed; a runtime failure while
                                // closing is ignored because the rotation is already known.
                                CompatUtils.closeResource(retriever);
                            } catch (RuntimeException ignored) {
                            }
                        }
                    }
                    // Portrait videos swap width and height
                    if (rotation == 90 || rotation == 270) {
                        // XOR swap. With width 1920 and height 1080, swap holds 1920^1080, height
                        // becomes 1080^swap = 1920, and width becomes swap^1920 = 1080.
                        int swap = videoWidth ^ videoHeight;
                        videoHeight ^= swap;
                        videoWidth = swap ^ videoHeight;
                    }
                    this.width = videoWidth;
                    this.height = videoHeight;
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Does nothing once renderer is set, so transcode can call it after an earlier call. The
     * fragment shader samples an external OES texture at coordinates transformed by u_Matrix.
     */
    public final void initRenderer() {
        if (this.renderer != null) {
            return;
        }
        ShaderProgram shaderProgram = new ShaderProgram();
        this.shaderProgram = shaderProgram;
        // 16 floats form the 4x4 matrix that the shader's mat4 u_Matrix expects.
        shaderProgram.textureMatrix = new float[16];
        shaderProgram.vertexShader = "uniform mat4 u_Matrix;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nvoid main() {\n   vec4 texPos = u_Matrix * vec4(inputTextureCoordinate, 1, 1);\n   textureCoordinate = texPos.xy;\n   gl_Position = position;\n}\n";
        shaderProgram.fragmentShader = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nuniform samplerExternalOES inputImageTexture;\nvarying vec2 textureCoordinate;\nvoid main() {\n   gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}\n";
        // Uses the size after rotation that the constructor computed.
        shaderProgram.setSize(this.width, this.height);
        VideoRenderer videoRenderer = new VideoRenderer();
        this.renderer = videoRenderer;
        videoRenderer.initialize();
        this.renderer.setShaderProgram(this.shaderProgram);
        this.renderer.setOutput(new OutputRender());
    }

    /**
     * Writes an MP4 to outputPath. The extractor is released at the end, so an instance can
     * transcode only once.
     */
    public final void transcode(String outputPath) throws IOException {
        TrackInfo trackInfo = this.trackInfo;
        // With no video track the method returns before a muxer is created, so no output file is
        // opened.
        if (trackInfo == null || trackInfo.videoFormat == null) {
            return;
        }
        initRenderer();
        this.renderer.setSize(this.width, this.height);
        this.renderer.ready = true;
        // Bit rate is derived from the output size and narrowed to int for the format.
        long bitRate = BitRateCalc.calculateBitRate(this.width, this.height);
        MediaFormat videoFormat = MediaUtils.createVideoFormat(this.width, this.height, (int) bitRate, false);
        // Creating the muxer opens outputPath, and from here the outer finally releases it.
        MediaMuxer mediaMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            MuxerWrapper muxerWrapper = new MuxerWrapper(mediaMuxer);
            MediaFormat sourceAudioFormat = trackInfo.audioFormat;
            // trackMode is 0 when an audio track exists and 1 when there is only video.
            if (sourceAudioFormat != null) {
                // Defaults used when the audio format lacks a key: 44100 Hz, stereo and 2 channels.
                int sampleRate = 44100;
                try {
                    // Each key is read in its own try, so a missing key replaces only its own
                    // default.
                    sampleRate = sourceAudioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                } catch (Exception unused) {
                }
                int channelMask = AudioFormat.CHANNEL_OUT_STEREO;
                try {
                    channelMask = this.trackInfo.audioFormat.getInteger(MediaFormat.KEY_CHANNEL_MASK);
                } catch (Exception unused) {
                }
                int channelCount = 2;
                try {
                    channelCount = this.trackInfo.audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                } catch (Exception unused) {
                }
                // The encoder format takes the source's rate and channels; the decoder's actual
                // output rate must match this rate, which is checked at the decoder's format
                // change.
                MediaFormat audioFormat = MediaUtils.createAudioFormat(sampleRate, channelMask, channelCount);
                muxerWrapper.trackMode = 0;
                TrackTranscoder trackTranscoder = new TrackTranscoder(this.extractor, this.trackInfo.videoTrackIndex, videoFormat, muxerWrapper, new ActivityRef(this));
                MediaExtractor extractor = this.extractor;
                int audioTrackIndex = this.trackInfo.audioTrackIndex;
                // One BufferInfo is shared by every dequeue of both codecs, and each result is
                // read right after its own dequeue, before the next dequeue overwrites it.
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                trackTranscoder.start();
                MediaCodec encoder = null;
                MediaCodec decoder = null;
                try {
                    // The audio track is selected on the same extractor that was handed to the
                    // TrackTranscoder; the feed loop below reads only samples whose track index is
                    // the audio one.
                    extractor.selectTrack(audioTrackIndex);
                    encoder = MediaCodec.createEncoderByType(audioFormat.getString(MediaFormat.KEY_MIME));
                    // Stays null until the encoder reports its output format, and the audio muxer
                    // track is added at that moment.
                    MediaFormat encoderOutputFormat = null;
                    encoder.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                    encoder.start();
                    MediaFormat trackFormat = extractor.getTrackFormat(audioTrackIndex);
                    decoder = MediaCodec.createDecoderByType(trackFormat.getString(MediaFormat.KEY_MIME));
                    decoder.configure(trackFormat, null, null, 0);
                    decoder.start();
                    // The resampler queues decoded buffers and feeds them, channel-mixed, into the
                    // encoder, keeping any samples that do not fit in one encoder input.
                    AudioResampler audioResampler = new AudioResampler(decoder, encoder, audioFormat);
                    boolean encoderDone = false;
                    boolean decoderDone = false;
                    boolean extractorDone = false;
                    // Runs until the video transcoder is finished and the encoder has emitted end
                    // of stream. Audio work runs only in rounds where hasProgress() returns false,
                    // so video steps take turns first.
                    while (!trackTranscoder.finished || !encoderDone) {
                        if (!trackTranscoder.hasProgress()) {
                            boolean progressed = false;
                            // Drain encoded audio into the muxer
                            while (!encoderDone) {
                                // A zero timeout makes each dequeue return at once instead of
                                // blocking.
                                int outputIndex = encoder.dequeueOutputBuffer(bufferInfo, 0L);
                                // Of the codec's status results, only try-again-later leaves this loop.
                                if (outputIndex != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                                    if (outputIndex != MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                        if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                                            break;
                                        }
                                        // Encoded data before the format change cannot be written,
                                        // because track 2 is added to the muxer only at that
                                        // change, so transcode returns early.
                                        if (encoderOutputFormat == null) {
                                            ErrorLogger.fail("Could not determine actual output format.");
                                            return;
                                        }
                                        int flags = bufferInfo.flags;
                                        // The end-of-stream buffer's size is zeroed so the final write
                                        // carries no data.
                                        if ((flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                            bufferInfo.set(0, 0, 0L, flags);
                                            encoderDone = true;
                                        }
                                        // Codec config reaches the muxer through the format passed to
                                        // addTrack, so it is not written as a sample.
                                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                                            encoder.releaseOutputBuffer(outputIndex, false);
                                        } else {
                                            // Index 2 is the id that addTrack used at the format
                                            // change. The buffer is returned to the encoder right
                                            // after the write.
                                            muxerWrapper.writeSampleData(2, encoder.getOutputBuffer(outputIndex), bufferInfo);
                                            encoder.releaseOutputBuffer(outputIndex, false);
                                        }
                                    } else {
                                        // A second format change ends the transcode, since track 2
                                        // was already added with the first format.
                                        if (encoderOutputFormat != null) {
                                            ErrorLogger.fail("Audio output format changed twice.");
                                            return;
                                        }
                                        encoderOutputFormat = encoder.getOutputFormat();
                                        muxerWrapper.addTrack(2, encoderOutputFormat);
                                    }
                                }
                                // Set for every result except try-again-later, so the loop keeps
                                // draining until the encoder has nothing ready or has ended.
                                progressed = true;
                            }
                            // 0: nothing to do, 1: try again, 2: a buffer was handed on
                            int decoderStatus;
                            do {
                                if (!decoderDone) {
                                    int outputIndex = decoder.dequeueOutputBuffer(bufferInfo, 0L);
                                    if (outputIndex != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                                        if (outputIndex != MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                            if (outputIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                                                // At end of stream the -1 marker goes to the
                                                // resampler in place of a buffer index.
                                                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                                    audioResampler.queueInput(-1, 0L);
                                                    decoderDone = true;
                                                } else if (bufferInfo.size > 0) {
                                                    // The decoder buffer is kept, not released, until
                                                    // its samples have been copied into an encoder
                                                    // input.
                                                    audioResampler.queueInput(outputIndex, bufferInfo.presentationTimeUs);
                                                }
                                                decoderStatus = 2;
                                            } else {
                                                decoderStatus = 0;
                                            }
                                        } else {
                                            // The decoder's real output rate and channel count are
                                            // recorded here. A rate that differs from the
                                            // encoder's ends the transcode, because no rate
                                            // conversion is done.
                                            audioResampler.inputSampleRate = (audioResampler.decoderOutputFormat = decoder.getOutputFormat()).getInteger(MediaFormat.KEY_SAMPLE_RATE);
                                            MediaFormat outputFormat = audioResampler.outputFormat;
                                            int outputSampleRate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                                            if (audioResampler.inputSampleRate != outputSampleRate) {
                                                ErrorReporter.fail("Audio sample rate conversion not supported yet.");
                                                return;
                                            }
                                            audioResampler.inputChannelCount = audioResampler.decoderOutputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                                            int outputChannelCount = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                                            audioResampler.outputChannelCount = outputChannelCount;
                                            int inputChannelCount = audioResampler.inputChannelCount;
                                            if (inputChannelCount != 1 && inputChannelCount != 2) {
                                                ErrorReporter.fail(StringBuilderUtils.build(new StringBuilder("Input channel count ("), audioResampler.inputChannelCount,
                                                        ") not supported."));
                                                return;
                                            }
                                            if (outputChannelCount != 1 && outputChannelCount != 2) {
                                                ErrorReporter.fail(StringBuilderUtils.build(new StringBuilder("Output channel count ("), audioResampler.outputChannelCount,
                                                        ") not supported."));
                                                return;
                                            }
                                            // For example, stereo input to a mono encoder (2 > 1)
                                            // selects DOWNMIX, mono to stereo selects UPMIX, and
                                            // equal counts select PASSTHROUGH.
                                            if (inputChannelCount > outputChannelCount) {
                                                audioResampler.channelMode = ChannelMixers.DOWNMIX;
                                            } else if (inputChannelCount < outputChannelCount) {
                                                audioResampler.channelMode = ChannelMixers.UPMIX;
                                            } else {
                                                audioResampler.channelMode = ChannelMixers.PASSTHROUGH;
                                            }
                                            // The leftover timestamp restarts at 0 with the new
                                            // format.
                                            audioResampler.buffer.presentationTimeUs = 0L;
                                            // Status 1 repeats the dequeue at once, since a format
                                            // change or buffers-changed result carries no samples.
                                            decoderStatus = 1;
                                        }
                                    } else {
                                        decoderStatus = 1;
                                    }
                                } else {
                                    decoderStatus = 0;
                                }
                                if (decoderStatus != 0) {
                                    progressed = true;
                                }
                            } while (decoderStatus == 1);
                            // Feed decoded (and channel-mixed) samples into the encoder
                            while (true) {
                                MediaCodec resamplerEncoder = audioResampler.encoder;
                                ArrayDeque pendingBuffers = audioResampler.pendingBuffers;
                                AudioBuffer audioBuffer = audioResampler.buffer;
                                Buffer leftoverData = audioBuffer.data;
                                // Leftover samples from an oversized decoder buffer are sent
                                // before any new pending buffer, so the audio stays in order.
                                boolean hasLeftover = leftoverData != null && leftoverData.hasRemaining();
                                if (pendingBuffers.isEmpty() && !hasLeftover) {
                                    break;
                                }
                                // With no free encoder input the loop stops, and the next round
                                // retries.
                                int inputIndex = resamplerEncoder.dequeueInputBuffer(0L);
                                if (inputIndex < 0) {
                                    break;
                                }
                                // Samples are 16-bit, so every size queued below is the short
                                // position times 2 bytes.
                                ShortBuffer input = resamplerEncoder.getInputBuffer(inputIndex).asShortBuffer();
                                if (hasLeftover) {
                                    ShortBuffer leftover = audioBuffer.data;
                                    int limit = leftover.limit();
                                    int remaining = leftover.remaining();
                                    // The leftover's time is its base plus the samples already
                                    // consumed. For example, position 4410 at 44100 Hz with 2
                                    // output channels gives 4410*1000000/44100/2 = 50000 µs. The
                                    // output channel count is used because the leftover already
                                    // holds mixed samples.
                                    long presentationTimeUs = leftover.position() * 1000000L / audioResampler.inputSampleRate / audioResampler.outputChannelCount + audioBuffer.presentationTimeUs;
                                    ((Buffer) input).clear();
                                    ((Buffer) leftover).limit(input.capacity());
                                    input.put(leftover);
                                    if (remaining >= input.capacity()) {
                                        ((Buffer) leftover).clear().limit(0);
                                    } else {
                                        ((Buffer) leftover).limit(limit);
                                    }
                                    // Queued with no flags and a byte size equal to the copied
                                    // shorts times 2.
                                    audioResampler.encoder.queueInputBuffer(inputIndex, 0, input.position() * 2, presentationTimeUs, 0);
                                } else {
                                    AudioBuffer pending = (AudioBuffer) pendingBuffers.poll();
                                    // Index -1 is the end marker queued above. It becomes an empty encoder
                                    // input flagged end of stream, and feeding stops.
                                    if (pending != null && pending.bufferIndex == -1) {
                                        audioResampler.encoder.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                        break;
                                    }
                                    if (pending != null) {
                                        ShortBuffer samples = pending.data;
                                        ShortBuffer leftover = audioBuffer.data;
                                        ((Buffer) input).clear();
                                        ((Buffer) samples).clear();
                                        // A decoded buffer larger than the encoder input is split.
                                        // The first input.capacity() samples are mixed into the
                                        // input, and the rest are mixed into the leftover, which
                                        // is flipped for reading.
                                        if (samples.remaining() > input.remaining()) {
                                            ((Buffer) samples).limit(input.capacity());
                                            audioResampler.channelMode.mix(samples, input);
                                            ((Buffer) samples).limit(samples.capacity());
                                            // The offset uses the input channel count because
                                            // samples is still unmixed. For example, position 2048
                                            // at 48000 Hz with 2 input channels gives
                                            // 2048*1000000/48000/2 = 21333 µs.
                                            long offsetUs = samples.position() * 1000000L / audioResampler.inputSampleRate / audioResampler.inputChannelCount;
                                            ((Buffer) leftover).clear();
                                            audioResampler.channelMode.mix(samples, leftover);
                                            ((Buffer) leftover).flip();
                                            // The leftover is stamped with the pending buffer's
                                            // time plus the offset of the samples already
                                            // consumed.
                                            audioBuffer.presentationTimeUs = pending.presentationTimeUs + offsetUs;
                                        } else {
                                            audioResampler.channelMode.mix(samples, input);
                                        }
                                        // The input always carries the decoded buffer's own time;
                                        // only the leftover gets an offset.
                                        long presentationTimeUs = pending.presentationTimeUs;
                                        audioResampler.encoder.queueInputBuffer(inputIndex, 0, input.position() * 2, presentationTimeUs, 0);
                                        // The decoder buffer is returned only after its samples
                                        // are copied, and its wrapper then goes into freeBuffers.
                                        audioResampler.decoder.releaseOutputBuffer(pending.bufferIndex, false);
                                        audioResampler.freeBuffers.add(pending);
                                    }
                                }
                                progressed = true;
                            }
                            // Feed extracted audio samples into the decoder
                            while (!extractorDone) {
                                int sampleTrackIndex = extractor.getSampleTrackIndex();
                                // Stops at a sample of another track; this loop reads only audio
                                // samples from the shared extractor.
                                if (sampleTrackIndex >= 0 && sampleTrackIndex != audioTrackIndex) {
                                    break;
                                }
                                int inputIndex = decoder.dequeueInputBuffer(0L);
                                if (inputIndex < 0) {
                                    break;
                                }
                                // A negative track index means the extractor has no samples left,
                                // so one empty end-of-stream input is queued and feeding stops.
                                if (sampleTrackIndex < 0) {
                                    decoder.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                    extractorDone = true;
                                    break;
                                }
                                int sampleData = extractor.readSampleData(decoder.getInputBuffer(inputIndex), 0);
                                // A sync sample is queued as a key frame.
                                int sampleFlags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                                // readSampleData returns the sample's byte size, and that size is
                                // queued along with the extractor's sample time.
                                decoder.queueInputBuffer(inputIndex, 0, sampleData, extractor.getSampleTime(), sampleFlags);
                                extractor.advance();
                                progressed = true;
                            }
                            // Sleeps 10 ms only when encoder drain, decoder drain, encoder feed
                            // and extractor feed all made no progress, so the loop does not spin.
                            if (!progressed) {
                                try {
                                    Thread.sleep(10L);
                                } catch (InterruptedException unused) {
                                }
                            }
                        }
                    }
                    // Reached only after both video and audio have ended without an early return.
                    decoder.stop();
                    encoder.stop();
                } finally {
                    // Renderer and codecs are torn down before the muxer is stopped, so no writer
                    // outlives it; also after a failure (a format it cannot convert, a codec
                    // error), so none stays held. release() frees a codec in any state.
                    this.renderer.finish();
                    trackTranscoder.release();
                    if (decoder != null) {
                        decoder.release();
                    }
                    if (encoder != null) {
                        encoder.release();
                    }
                }
            } else {
                // Video only. The loop waits for TrackTranscoder to finish, sleeping 10 ms
                // whenever hasProgress() returns false.
                muxerWrapper.trackMode = 1;
                TrackTranscoder trackTranscoder = new TrackTranscoder(this.extractor, trackInfo.videoTrackIndex, videoFormat, muxerWrapper, new ActivityRef(this));
                trackTranscoder.start();
                try {
                    while (!trackTranscoder.finished) {
                        if (!trackTranscoder.hasProgress()) {
                            try {
                                Thread.sleep(10L);
                            } catch (InterruptedException unused) {
                            }
                        }
                    }
                } finally {
                    this.renderer.finish();
                    trackTranscoder.release();
                }
            }
            // Reached only after normal completion; an early return or an exception skips stop and
            // leaves the muxer to release().
            mediaMuxer.stop();
        } finally {
            // Also after a failure, so the extractor and the output file are let go; release()
            // stops a muxer that has started.
            this.extractor.release();
            mediaMuxer.release();
        }
    }
}
