package a3;

/**
 * Glide's Transition under a renamed package (the older screens): the same interface, so Glide's
 * transitions pass through.
 */
public interface Transition<R> extends com.bumptech.glide.request.transition.Transition<R> {
}
