package q1;

/**
 * EZFilter stand-in (R8's package for it, older screens): any render of the pipeline. Nothing is
 * drawn here; GL is not rebuilt.
 */
public class FilterNode {
    public boolean released;

    /** Drops the node; a real render would free its GL objects. */
    public void release() {
        released = true;
    }
}
