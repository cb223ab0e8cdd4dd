/*
 * A Callable that gathers the three BackgroundSource lists into one list of mixed entries.
 */
package maa.greenscreen_effect.background_changer.ui.activities.greenscreen;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import unnamed.BackgroundSource;

/**
 * The older green-screen camera's first load: the built-in backgrounds its background sheet
 * offers, images first, then gradients, then colours.
 */
public final class BuiltInBackgroundsLoader implements Callable<ArrayList<Object>> {

    @Override
    public ArrayList<Object> call() {
        // The order of the three adds is the order the sheet shows them in. The list is typed
        // Object so the different kinds of entries can share it.
        ArrayList<Object> backgrounds = new ArrayList<>(BackgroundSource.images());
        backgrounds.addAll(BackgroundSource.gradients());
        backgrounds.addAll(BackgroundSource.colors());
        return backgrounds;
    }
}
