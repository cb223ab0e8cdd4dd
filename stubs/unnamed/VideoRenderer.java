package unnamed;

import android.opengl.GLSurfaceView;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * EZFilter stand-in (the current screens' build): the render pipeline, start render → filters →
 * outputs, drawn into a SurfaceFitView or offscreen. Each frame goes through the renders' hooks
 * in chain order (see GlFilter); nothing is drawn.
 */
public class VideoRenderer implements GLSurfaceView.Renderer {
    public GlFilter startRender;
    public final ArrayList<FilterRender> filters = new ArrayList<>();
    public final ArrayList<OutputRender> outputs = new ArrayList<>();
    public boolean ready;
    public int width;
    public int height;

    /** A new GL context: every render sets up again on its next draw. */
    public void initialize() {
        if (startRender != null) {
            startRender.initialized = false;
        }
        for (FilterRender filter : filters) {
            filter.initialized = false;
        }
        for (OutputRender output : outputs) {
            output.initialized = false;
        }
    }

    public void setShaderProgram(ShaderProgram program) {
        startRender = program;
    }

    /** Adds a filter at the end of the chain, before the outputs; once only. */
    public synchronized void setFilter(FilterRender filter) {
        if (filter != null && !filters.contains(filter)) {
            filters.add(filter);
        }
    }

    /** The camera screen's name for setFilter. */
    public void apply(FilterRender filter) {
        setFilter(filter);
    }

    public synchronized void setOutput(OutputRender output) {
        if (output != null && !outputs.contains(output)) {
            output.setSize(width, height);
            outputs.add(output);
        }
    }

    /** The size of the surface the outputs draw to. */
    public synchronized void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        for (OutputRender output : outputs) {
            output.setSize(width, height);
        }
    }

    /** Releases every render and empties the pipeline. */
    public synchronized void finish() {
        if (startRender != null) {
            startRender.release();
            startRender = null;
        }
        for (FilterRender filter : filters) {
            filter.release();
        }
        for (OutputRender output : outputs) {
            output.release();
        }
        filters.clear();
        outputs.clear();
        ready = false;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        initialize();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        setSize(width, height);
    }

    /** Hands the frame from each render to the next; the outputs draw at the surface's size. */
    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        // Only texture ids are passed down the chain here; no GL call draws, so the surface never
        // shows a frame.
        GlFilter source = startRender;
        if (source == null) {
            return;
        }
        source.drawFrame();
        for (FilterRender filter : filters) {
            filter.onOutputSizeChanged(source.textureId, source);
            filter.drawFrame();
            source = filter;
        }
        for (OutputRender output : outputs) {
            output.textureId = source.textureId;
            output.drawFrame();
        }
    }
}
