package com.google.android.gms.ads.identifier;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import unnamed.BackgroundSource;

/**
 * The older green-screen camera's first load (an app class under R8's package choice): the
 * built-in backgrounds its background sheet offers, images first, then gradients, then colours.
 */
public final class a_2 implements Callable<ArrayList<Object>> {

    @Override
    public ArrayList<Object> call() {
        ArrayList<Object> backgrounds = new ArrayList<>(BackgroundSource.images());
        backgrounds.addAll(BackgroundSource.gradients());
        backgrounds.addAll(BackgroundSource.colors());
        return backgrounds;
    }
}
