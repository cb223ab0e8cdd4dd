/*
 * A mutable record of one gesture step, refilled on each step by the two-finger handler rather
 * than created anew.
 */
package unnamed;

/**
 * One step of a touch gesture on a movable view: how far it moves, how much it scales and turns,
 * and the scale limits the step is held to. TransformState fills it and applies it to the view.
 */
public class TransformInfo {
    /** Movement in the parent's pixels. */
    public float deltaX;
    public float deltaY;
    /** Scale factor of this step; 1 leaves the size as it is. */
    public float deltaScale = 1f;
    /** Rotation of this step in degrees. */
    public float deltaAngle;
    /**
     * Copied from the state on every step; applyTransform clamps the resulting scale between these
     * two.
     */
    public float minimumScale;
    public float maximumScale;
}
