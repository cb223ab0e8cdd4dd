package com.unity3d.mediation;

/**
 * Stand-in for a LevelPlay ad error: a code and a message.
 */
public final class LevelPlayAdError {

    /** The code LevelPlay reports when no network has an ad to serve. */
    public static final int NO_FILL = 509;

    private final int errorCode;
    private final String errorMessage;

    public LevelPlayAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
