/*
 * Carries a single stop flag, set at construction and never changed after.
 */
package d8;

/**
 * Posted on EventBus when the screen recording is to end (the notification's Stop button, through
 * NotificationReceiver); the background changer screen then stops and saves it.
 */
public class RecordingEvent {
    public final boolean stop;

    public RecordingEvent(boolean stop) {
        this.stop = stop;
    }
}
