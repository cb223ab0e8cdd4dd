/*
 * Implemented by the screen, which receives the code and message of each recorder failure.
 */
package c8;

/** Hears the screen recorder's failures (HBRecorder's error callback): a code and the reason. */
public interface RecorderErrorListener {
    void showError(int errorCode, String message);
}
