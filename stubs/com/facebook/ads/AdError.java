package com.facebook.ads;

/**
 * Stand-in for an Audience Network error: a code and a message.
 */
public final class AdError {

    /** The code Audience Network reports when it has no ad to serve. */
    public static final int NO_FILL_ERROR_CODE = 1001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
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
