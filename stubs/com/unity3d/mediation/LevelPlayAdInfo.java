package com.unity3d.mediation;

/**
 * Stand-in for the description of a loaded LevelPlay ad. No ad loads here, so none is made.
 */
public final class LevelPlayAdInfo {

    private LevelPlayAdInfo() {
    }
}
