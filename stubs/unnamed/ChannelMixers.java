package unnamed;

import java.nio.ShortBuffer;

/**
 * Stand-in for EZFilter's audio remixers: turns 16-bit PCM of one channel count into another as it
 * is copied: mono to stereo (UPMIX), stereo to mono (DOWNMIX, the mean of the two), or unchanged
 * (PASSTHROUGH). Copies as much as fits in out.
 */
public enum ChannelMixers {
    DOWNMIX {
        @Override
        public void mix(ShortBuffer in, ShortBuffer out) {
            int frames = Math.min(in.remaining() / 2, out.remaining());
            for (int i = 0; i < frames; i++) {
                out.put((short) ((in.get() + in.get()) / 2));
            }
        }
    },
    UPMIX {
        @Override
        public void mix(ShortBuffer in, ShortBuffer out) {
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
            int count = Math.min(in.remaining(), out.remaining());
            int limit = in.limit();
            in.limit(in.position() + count);
            out.put(in);
            in.limit(limit);
        }
    };

    public abstract void mix(ShortBuffer in, ShortBuffer out);
}
