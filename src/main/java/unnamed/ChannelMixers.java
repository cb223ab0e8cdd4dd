/*
 * Each constant's mix advances the positions of both buffers by what it moved and never writes
 * past the output's limit. The caller checks remaining input and output to know what is left.
 */
package unnamed;

import java.nio.ShortBuffer;

/**
 * Copies 16-bit PCM from one channel count to another: stereo to mono (DOWNMIX, the mean of each
 * pair), mono to stereo (UPMIX, each sample twice) or as it is (PASSTHROUGH). Only as much input
 * is taken as fits in the output, so the rest can go on elsewhere.
 */
public enum ChannelMixers {
    DOWNMIX {
        @Override
        public void mix(ShortBuffer in, ShortBuffer out) {
            // Two input samples make one output sample. For example, 10 input samples and room for
            // 3 outputs gives 3 frames, which leaves 4 input samples unread.
            int frames = Math.min(in.remaining() / 2, out.remaining());
            for (int i = 0; i < frames; i++) {
                // The sum is taken as an int, so two shorts cannot overflow before they are
                // halved. For example, 30000 and 30000 give 30000.
                out.put((short) ((in.get() + in.get()) / 2));
            }
        }
    },
    UPMIX {
        @Override
        public void mix(ShortBuffer in, ShortBuffer out) {
            // One input sample fills two output slots. For example, room for 5 output samples
            // takes only 2 inputs.
            int frames = Math.min(in.remaining(), out.remaining() / 2);
            for (int i = 0; i < frames; i++) {
                short sample = in.get();
                out.put(sample);
                out.put(sample);
            }
        }
    },
    PASSTHROUGH {
        @Override
        public void mix(ShortBuffer in, ShortBuffer out) {
            int limit = in.limit();
            // The input's limit is narrowed for a moment, so put copies only what the output can
            // take. The old limit is restored afterwards, so the rest of the input stays readable.
            in.limit(in.position() + Math.min(in.remaining(), out.remaining()));
            out.put(in);
            in.limit(limit);
        }
    };

    public abstract void mix(ShortBuffer in, ShortBuffer out);
}
