/*
 * Two callbacks that report, each as a boolean, whether an undo and a redo are currently possible.
 */
package unnamed;

/**
 * Told by DrawingView whether there is a stroke to undo and one to redo, so the screen can enable
 * or dim its undo and redo buttons. It may be called off the main thread.
 */
public interface UndoRedoListener {
    void setUndoEnabled(boolean enabled);

    void setRedoEnabled(boolean enabled);
}
