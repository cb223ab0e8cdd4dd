/*
 * Exposes an ApiDelegate-backed API as ListenableFutures. handleUriEvent, fetchCount and fetchUri
 * each create a scope on DispatcherProvider.dispatcher, start an async task there through
 * CoroutineLauncher and convert it to a future with FutureAdapter. Each task gets this handler
 * along with the call's arguments.
 */
package unnamed;

import android.net.Uri;
import android.view.InputEvent;

import com.google.common.util.concurrent.ListenableFuture;

public final class UriInputHandler extends FutureApi {

    public final ApiDelegate delegate;

    public UriInputHandler(ApiDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public ListenableFuture<UnitResult> handleUriEvent(final Uri uri, final InputEvent inputEvent) {
        // The task gets this handler, the uri and the input event, so the future's result comes
        // from that asynchronous task.
        return FutureAdapter.toFuture(CoroutineLauncher.async(ScopeFactory.create(DispatcherProvider.dispatcher), new UriEventTask(this, uri, inputEvent, null), 3));
    }

    public ListenableFuture<UnitResult> handleRequest(final RequestParams request) {
        throw null;
    }

    public ListenableFuture<Integer> fetchCount() {
        // Unlike the uri-based methods, the count task receives no call arguments, only this
        // handler.
        return FutureAdapter.toFuture(CoroutineLauncher.async(ScopeFactory.create(DispatcherProvider.dispatcher), new SuspendTask(this, null, 3), 3));
    }

    public ListenableFuture<UnitResult> fetchUri(final Uri uri) {
        return FutureAdapter.toFuture(CoroutineLauncher.async(ScopeFactory.create(DispatcherProvider.dispatcher), new SuspendUriTask(this, uri, null, 3), 3));
    }

    public ListenableFuture<UnitResult> handleV(final SourceParams params) {
        throw null;
    }

    public ListenableFuture<UnitResult> handleW(final TargetParams params) {
        throw null;
    }
}
