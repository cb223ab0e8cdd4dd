/*
 * Filters a stream with a predicate and supports both a per-item conditional path and a fused path
 * in which the downstream pulls through poll().
 */
package unnamed;

public final class FilterSubscriber extends FusedSubscriberBase implements ConditionalConsumer {
    public final ValuePredicate predicate;

    public FilterSubscriber(ItemSubscriber downstream, ValuePredicate predicate) {
        super(downstream);
        this.predicate = predicate;
    }

    @Override
    public final void onNext(Object value) {
        // A rejected item yields nothing downstream, so one replacement item is requested.
        if (!tryOnNext(value)) {
            upstream.request(1);
        }
    }

    @Override
    public final boolean tryOnNext(Object t) {
        if (done) {
            return false;
        }
        // In a fused mode the null only signals the downstream to drain through poll(), which
        // applies the predicate itself.
        if (sourceMode != 0) {
            downstream.onNext(null);
            return true;
        }
        boolean b;
        try {
            b = predicate.test(t);
        } catch (Throwable ex) {
            DrawableLoader.throwIfFatal(ex);
            upstream.cancel();
            onError(ex);
            // Returning true keeps onNext from requesting more after the stream has been
            // cancelled.
            return true;
        }
        if (b) {
            downstream.onNext(t);
        }
        return b;
    }

    @Override
    public final Object poll() {
        FusedQueue qs = queue;
        for (; ; ) {
            Object v = qs.poll();
            if (v == null) {
                return null;
            }
            if (predicate.test(v)) {
                return v;
            }
            // In mode 2 each dropped item is replaced by a request for one more before the loop
            // continues.
            if (sourceMode == 2) {
                qs.request(1);
            }
        }
    }
}
