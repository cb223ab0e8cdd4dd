package k3;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import l3.f;

/**
 * R8's short name for Glide's CustomTarget: hands on to it. Subclasses receive the resource with
 * the transition under its short name.
 */
public abstract class c_2<T> extends CustomTarget<T> {

    public c_2(int width, int height) {
        super(width, height);
    }

    @Override
    public final void onResourceReady(T resource, Transition<? super T> transition) {
        f<T> shortTransition = transition == null ? null : transition::transition;
        onResourceReady(resource, shortTransition);
    }

    public abstract void onResourceReady(T resource, f<? super T> transition);
}
