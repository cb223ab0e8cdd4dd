/*
 * A java.util.Timer that also keeps a reference to its scheduled TimerTask.
 */
package c8;

import java.util.Timer;
import java.util.TimerTask;

/** The recorder's limit timer with the task it runs; cancelled when the recording ends or fails. */
public class RecordingTimer extends Timer {
    public TimerTask task;
}
