package com.unity3d.mediation;

/**
 * Stand-in for a LevelPlay banner size.
 */
public final class LevelPlayAdSize {

    public static final LevelPlayAdSize BANNER = new LevelPlayAdSize();

    private LevelPlayAdSize() {
    }
}
