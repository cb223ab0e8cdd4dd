package d8;

/**
 * Posted on EventBus when VideoCamera's recording has run for the chosen time: the screen stops
 * and saves it.
 */
public final class RecordEvent {
}
