/*
 * Single-constant enum whose toString returns the fixed text NotificationLite.Complete.
 */
package unnamed;

public enum NotificationComplete {
    COMPLETE;

    @Override
    public final String toString() {
        return "NotificationLite.Complete";
    }
}
