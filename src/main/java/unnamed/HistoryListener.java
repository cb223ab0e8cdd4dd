package unnamed;

/**
 * Told by the drawing view whether there is an edit to undo and one to redo, so the undo and redo
 * buttons can follow. ActivityRef is the photo cut-out screen's listener.
 */
public interface HistoryListener {
    void setUndoEnabled(boolean enabled);

    void setRedoEnabled(boolean enabled);
}
