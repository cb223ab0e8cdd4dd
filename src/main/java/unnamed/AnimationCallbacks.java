/*
 * Callback contract for animation start, cancellation and end events.
 */
package unnamed;

public interface AnimationCallbacks {
    void onAnimationStart();

    void onAnimationCancel();

    void onAnimationEnd();
}
