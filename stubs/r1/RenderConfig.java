package r1;

/**
 * EZFilter stand-in: the shared bitmap cache that filters' textures come from. The stand-in
 * uploads no textures, so it holds nothing.
 */
public class RenderConfig {
}
