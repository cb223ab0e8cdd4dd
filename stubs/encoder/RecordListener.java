package encoder;

/**
 * EZFilter stand-in: listener of a recording: it starts, stops, and its file is finished. Each
 * call has an empty default, as a listener hears only what it needs.
 */
public interface RecordListener {

    default void onStart() {
    }

    default void onStop() {
    }

    default void onFinish() {
    }
}
