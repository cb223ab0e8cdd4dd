package unnamed;

// Abstract callback base; subclasses implement the three abstract hooks.
public abstract class ViewCallback {

    public abstract void bindView(Status rendering, Metadata2 row);

    public abstract void unbindView(Metadata2 row);

    public abstract void update(Object content);

    // Optional hook for subclasses.
    public void reset() {
        // Default: no-op
    }

}
