package unnamed;

/**
 * EZFilter stand-in (the current screens' build): any render of the pipeline. It keeps the
 * render's program, texture and output size and calls its hooks in the order a GL draw would;
 * the base hooks draw nothing, so only what a subclass does in them runs.
 */
public class GlFilter {
    public int program;
    public int textureId;
    public int textureLocation;
    public boolean initialized;
    public int outputWidth;
    public int outputHeight;

    public void setSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /**
     * One frame on the GL thread: set up once (again after initialized is cleared), take the new
     * frame, bind what the draw needs.
     */
    public void drawFrame() {
        if (!initialized) {
            initGLContext();
            initialized = true;
        }
        updateFrame();
        prepareDraw();
    }

    /** A real render compiles its program here; the stand-in has none. */
    public void initGLContext() {
        initUniforms();
    }

    public void initUniforms() {
    }

    public void updateFrame() {
    }

    public void bindTexture() {
    }

    public void prepareDraw() {
    }

    /** The source's frame (its texture and size) reaches this render. */
    public void onOutputSizeChanged(int textureId, GlFilter source) {
        this.textureId = textureId;
        setSize(source.outputWidth, source.outputHeight);
    }

    /** A real render frees its GL objects; the next draw sets up again. */
    public void release() {
        initialized = false;
    }
}
