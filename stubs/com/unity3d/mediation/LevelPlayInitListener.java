package com.unity3d.mediation;

/**
 * Stand-in for the LevelPlay initialisation callback. Here only onInitSuccess is ever called.
 */
public interface LevelPlayInitListener {

    void onInitSuccess(LevelPlayConfiguration configuration);

    void onInitFailed(LevelPlayInitError error);
}
