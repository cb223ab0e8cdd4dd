/*
 * Declares eight void callbacks, on top of those inherited from MediaSource, each passing an int,
 * a deadline, status, error or listener object, or nothing.
 */
package unnamed;

public interface MediaEventListener extends MediaSource {
    void onStart(int i);

    void onBufferUpdate(Deadline nsDeadline);

    void onProgress(int i);

    void onError(ErrorEvent errorEvent);

    void onSizeChanged(DeadlineInfo nsDeadlineStatus);

    void onStateChanged(ClientStreamListener clientStreamListener);

    void onComplete();

    void onTrackChanged(Status status);
}
