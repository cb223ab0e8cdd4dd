package com.unity3d.mediation;

/**
 * Stand-in for a LevelPlay initialisation request: the app key.
 */
public final class LevelPlayInitRequest {

    private LevelPlayInitRequest() {
    }

    /** Builds a request for an app key; no server checks the key here. */
    public static final class Builder {

        public Builder(String appKey) {
        }

        public LevelPlayInitRequest build() {
            return new LevelPlayInitRequest();
        }
    }
}
