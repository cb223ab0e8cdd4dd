package a9;

/**
 * R8's short name for Kotlin's DefaultConstructorMarker (final there, so not extended): a marker
 * parameter type that is only ever passed as null.
 */
public final class f {

    private f() {
    }
}
