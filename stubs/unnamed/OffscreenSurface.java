package unnamed;

/**
 * EZFilter stand-in: the pbuffer surface of width x height an offscreen pipeline draws into, on
 * an EGL environment, made current before drawing and released when replaced. With no EGL here
 * it only keeps its size and state.
 */
public class OffscreenSurface {
    public final Object environment;
    public final int width;
    public final int height;
    public boolean current;

    public OffscreenSurface(Object environment, int width, int height) {
        this.environment = environment;
        this.width = width;
        this.height = height;
    }

    public void makeCurrent() {
        current = true;
    }

    public void release() {
        current = false;
    }
}
