package q1;

/**
 * EZFilter stand-in (the older screens' build of it): any render of the pipeline. Nothing is
 * drawn here; GL is not rebuilt.
 */
public class FilterNode {
    public boolean released;

    /** Drops the node; a real render would free its GL objects. */
    public void release() {
        released = true;
    }
}
