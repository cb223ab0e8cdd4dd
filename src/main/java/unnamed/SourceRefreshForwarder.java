/*
 * Receives a playback source's timeline refresh and turns it into message 22 on the playback
 * handler; the source and timeline are not passed on.
 */
package unnamed;

/**
 * Forwards source refresh events to the player's handler.
 */
public final class SourceRefreshForwarder implements SourceInfoListener {

    /**
     * The dispatcher whose playbackHandler receives the message.
     */
    public final EventDispatcher dispatcher;

    public SourceRefreshForwarder(final EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onSourceInfoRefreshed(final PlaybackSource source, final Timeline timeline) {
        final HandlerDispatcher handler = this.dispatcher.playbackHandler;
        // A queued message 2 is removed before message 22 is sent, so it cannot run after this
        // refresh.
        handler.removeMessages(2);
        handler.sendEmptyMessage(22);
    }
}
