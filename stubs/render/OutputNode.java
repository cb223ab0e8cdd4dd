package render;

/**
 * EZFilter stand-in (the app's vendored copy, older screens): a render that frames reach, the end
 * of the pipeline. Nothing is drawn here; GL is not rebuilt.
 */
public class OutputNode {
    public boolean released;

    /** Drops the node; a real render would free its GL objects. */
    public void release() {
        released = true;
    }
}
