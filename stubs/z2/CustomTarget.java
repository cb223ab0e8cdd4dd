package z2;

import a3.Transition;

/**
 * Glide's CustomTarget under a renamed package (the older screens): hands on to it. Subclasses
 * receive the resource with the transition under its renamed type.
 */
public abstract class CustomTarget<T> extends com.bumptech.glide.request.target.CustomTarget<T> {

    public CustomTarget(int width, int height) {
        super(width, height);
    }

    @Override
    public final void onResourceReady(T resource,
            com.bumptech.glide.request.transition.Transition<? super T> transition) {
        Transition<T> renamed = transition == null ? null : transition::transition;
        onResourceReady(resource, renamed);
    }

    public abstract void onResourceReady(T resource, Transition<? super T> transition);
}
