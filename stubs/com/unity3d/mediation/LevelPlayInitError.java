package com.unity3d.mediation;

/**
 * Stand-in for a LevelPlay initialisation error. Initialising never fails here, so none is made.
 */
public final class LevelPlayInitError {

    private LevelPlayInitError() {
    }
}
