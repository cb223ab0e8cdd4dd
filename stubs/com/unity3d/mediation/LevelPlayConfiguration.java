package com.unity3d.mediation;

/**
 * Stand-in for the configuration a LevelPlay initialisation returns. No server sends one here, so
 * it carries nothing.
 */
public final class LevelPlayConfiguration {
}
