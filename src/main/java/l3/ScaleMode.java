/*
 * Holds one value, FIT_CENTER, the only fit the foreground uses.
 */
package l3;

/**
 * How ApplyFilter's movable foreground fits its image in its bounds.
 */
public enum ScaleMode {
    FIT_CENTER
}
