package com.google.android.ump;

/**
 * Stand-in for the parameters of a consent update request. Consent is never required here, so
 * they change nothing.
 */
public final class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    /** Builds the parameters. */
    public static final class Builder {

        public Builder setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
