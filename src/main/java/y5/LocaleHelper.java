package y5;

import android.content.Context;

import unnamed.LocaleWrapper;

/**
 * The older screens' base-context wrap, under the name some of them use: {@link LocaleWrapper}.
 */
public final class LocaleHelper {

    private LocaleHelper() {
    }

    public static Context wrap(Context base) {
        return LocaleWrapper.wrap(base);
    }
}
