package a9;

import kotlin.jvm.internal.Intrinsics;

/**
 * R8's short name for Kotlin's Intrinsics: hands on to it.
 */
public final class j_2 {

    private j_2() {
    }

    /** Intrinsics.checkNotNullExpressionValue. */
    public static void e(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** Intrinsics.checkNotNullParameter. */
    public static void f(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }
}
