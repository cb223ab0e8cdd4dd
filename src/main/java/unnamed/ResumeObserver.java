/*
 * Resumes a Rx-style completion or maybe source with a replacement source when the first one
 * fails. Kind 0 serves a CompletionObserver and kind 1 a MaybeResultObserver. As an
 * AtomicReference it holds the current upstream handle, which dispose() releases and the resume
 * path swaps; done keeps the fallback from being tried again.
 */
package unnamed;

import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;

import java.util.concurrent.atomic.AtomicReference;

public final class ResumeObserver extends AtomicReference implements CompletionObserver, DisposableHandle, MaybeResultObserver {
    public final int kind;
    public final Object downstream;
    public final Mapper mapper;
    public boolean done;

    public ResumeObserver(CompletionObserver observer, ErrorMapper mapper) {
        kind = 0;
        this.downstream = observer;
        this.mapper = mapper;
    }

    public ResumeObserver(MaybeResultObserver observer, Mapper mapper) {
        kind = 1;
        this.downstream = observer;
        this.mapper = mapper;
        // Because done starts true here, kind 1 consults the mapper for every throwable.
        done = true;
    }

    @Override
    public final void onSubscribe(DisposableHandle d) {
        switch (kind) {
            case 0:
                // Kind 0 replaces the handle rather than setting it once, since the fallback
                // subscribes this same object a second time.
                DisposableRefs.replace(this, d);
                return;
            case 1:
                // The downstream is told of this observer only on the first subscription.
                if (DisposableRefs.setOnce(this, d)) {
                    ((MaybeResultObserver) downstream).onSubscribe(this);
                }
        }
    }

    @Override
    public final void dispose() {
        switch (kind) {
            case 0:
                DisposableRefs.dispose(this);
                return;
            case 1:
                DisposableRefs.dispose(this);
        }
    }

    @Override
    public final void onComplete() {
        switch (kind) {
            case 0:
                ((CompletionObserver) downstream).onComplete();
                return;
            case 1:
                ((MaybeResultObserver) downstream).onComplete();
        }
    }

    @Override
    public final void onError(Throwable e) {
        switch (kind) {
            case 0 -> {
                CompletionObserver obs = ((CompletionObserver) downstream);

                // A second error, coming from the fallback source, goes straight downstream.
                if (done) {
                    obs.onError(e);
                    return;
                }
                done = true;

                CompletionSource next;
                try {
                    next = InAppMessageStreamManager.z(e);
                    MathUtils.requireNonNull(next, "The errorMapper returned a null CompletableSource");
                } catch (Throwable mapperError) {
                    DrawableLoader.throwIfFatal(mapperError);
                    // Both the original error and the mapping failure are reported together.
                    obs.onError(new CompositeError(e, mapperError));
                    return;
                }

                ((BaseCompletion)next).subscribe(this);
            }
            case 1 -> {
                MaybeResultObserver observer = (MaybeResultObserver) downstream;

                if (!done && !(e instanceof Exception)) {
                    observer.onError(e);
                    return;
                }

                MaybeResultSource next;

                try {
                    next = (MaybeResultSource) mapper.apply(e);
                    MathUtils.requireNonNull(next, "The resumeFunction returned a null MaybeSource");
                } catch (Throwable ex) {
                    DrawableLoader.throwIfFatal(ex);
                    observer.onError(new CompositeError(e, ex));
                    return;
                }

                // The failed source's handle is cleared before the fallback subscribes.
                DisposableRefs.replace(this, null);

                // The fallback gets a new bridge bound to the same downstream and to this
                // observer.
                TaggedBridge parent = new TaggedBridge(18, observer, this);
                ((BaseMaybe)next).subscribe(parent);
            }
        }
    }

    @Override
    public void onSuccess(Object t) {
        ((MaybeResultObserver) downstream).onSuccess(t);
    }
}
