package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the LevelPlay (ironSource) mediation entry point, which no registry serves.
 * Initialising always succeeds: the listener is told on the main thread.
 */
public final class LevelPlay {

    private LevelPlay() {
    }

    public static void init(Context context, LevelPlayInitRequest request,
            LevelPlayInitListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInitSuccess(new LevelPlayConfiguration()));
    }
}
