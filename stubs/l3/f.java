package l3;

import com.bumptech.glide.request.transition.Transition;

/**
 * R8's short name for Glide's Transition: the same interface, so Glide's transitions pass through.
 */
public interface f<R> extends Transition<R> {
}
