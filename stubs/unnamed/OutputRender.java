package unnamed;

/**
 * EZFilter stand-in: an end render of the pipeline, which would draw the frame to its surface
 * (the view, or an encoder's input). It takes the frame and draws nothing.
 */
public class OutputRender extends GlFilter {
}
