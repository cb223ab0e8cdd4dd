package q1;

import r1.RenderConfig;

/**
 * EZFilter stand-in: a filter render between the source and the outputs.
 */
public class ExtraFilter extends FilterNode {
    public RenderConfig renderConfig;
}
