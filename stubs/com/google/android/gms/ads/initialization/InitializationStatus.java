package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Mobile Ads initialisation result. There are no mediation adapters here, so it
 * carries nothing.
 */
public final class InitializationStatus {
}
