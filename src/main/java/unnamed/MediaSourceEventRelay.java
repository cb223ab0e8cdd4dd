/*
 * Forwards media source events to an event host while rewriting their position data. Each callback
 * first calls resolveMediaPeriod, which adds the window index offset from mediaPeriodInfo and
 * rebuilds a non-null MediaId with a combined uid. If that returns null, the callback drops the
 * event; otherwise it posts a task carrying the resolved pair to eventHost.handler. Only the two
 * final fields are shared, and they are read-only here.
 */
package unnamed;

import android.util.Pair;

import java.io.IOException;

/**
 * Relays {@link MediaSourceEventListener} events through the event host's handler,
 * translating the window index and {@link MediaId} using the {@link WindowInfo}.
 */
public final class MediaSourceEventRelay implements MediaSourceEventListener, SourceEventHandler {

    /**
     * Only its handler is used; each event is posted, so it reaches listeners later, on that
     * handler's thread, not inside the calling callback.
     */
    public final EventDispatcher eventHost;
    /**
     * Supplies the known ids, the uid that prefixes each resolved id and the window index offset.
     */
    public final WindowInfo mediaPeriodInfo;

    public MediaSourceEventRelay(EventDispatcher eventHost, WindowInfo mediaPeriodInfo) {
        this.eventHost = eventHost;
        this.mediaPeriodInfo = mediaPeriodInfo;
    }

    @Override
    public final void onDrmKeysRemoved(int windowIndex, MediaId mediaPeriodId) {
        Pair<Integer, MediaId> resolvedId = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (resolvedId != null) {
            // The last argument selects what the shared task does: onDrmSessionAcquired posts the
            // same DispatchTask type with 1.
            eventHost.handler.post(new DispatchTask(this, resolvedId, 0));
        }
    }

    @Override
    public final void onLoadCanceled(int windowIndex, MediaId mediaId, MediaLoadData mediaLoadData) {
        Pair<Integer, MediaId> resolvedId = resolveMediaPeriod(windowIndex, mediaId);
        if (resolvedId != null) {
            // EventTask serves three callbacks, told apart by the last code: 12 here, 11 for load
            // errors and 10 for onMediaLoadData.
            eventHost.handler.post(new EventTask(this, resolvedId, mediaLoadData, 12));
        }
    }

    @Override
    public final void onLoadError(int windowIndex, MediaId mediaId, Exception error) {
        Pair<Integer, MediaId> resolvedId = resolveMediaPeriod(windowIndex, mediaId);
        if (resolvedId != null) {
            eventHost.handler.post(new EventTask(this, resolvedId, error, 11));
        }
    }

    @Override
    public final void onUpstreamDiscarded(int windowIndex, MediaId mediaId, int reason) {
        Pair<Integer, MediaId> resolvedId = resolveMediaPeriod(windowIndex, mediaId);
        if (resolvedId != null) {
            eventHost.handler.post(new IntEventTask(this, resolvedId, reason, 7));
        }
    }


    @Override
    public final void onLoadErrorWithFlag(int windowIndex, MediaId mediaId, DataSpecInfo info,
                                          LoadEventInfo loadEventInfo, IOException e, boolean wasCanceled) {
        Pair<Integer, MediaId> resolvedId = resolveMediaPeriod(windowIndex, mediaId);
        if (resolvedId != null) {
            eventHost.handler.post(new ErrorEventTask(this, resolvedId, info, loadEventInfo, e, wasCanceled));
        }
    }

    /**
     * Returns the adjusted window index paired with the resolved id, or {@code null}
     * if a non-null {@code mediaId} matches none of the known ids.
     */
    public final Pair<Integer, MediaId> resolveMediaPeriod(int windowIndex, MediaId mediaId) {
        // This stays null for a null mediaId, and a pair is still returned then, so events with no
        // id are forwarded rather than dropped.
        MediaId resolvedId = null;

        if (mediaId != null) {
            int i = 0;
            while (true) {
                if (i >= mediaPeriodInfo.mediaPeriodIds.size()) {
                    break;
                }

                // Ids match on sequenceNumber alone, and the first match in list order wins.
                if (((MediaId) mediaPeriodInfo.mediaPeriodIds.get(i)).sequenceNumber == mediaId.sequenceNumber) {
                    Object value = mediaId.uid;
                    Object windowUid = mediaPeriodInfo.uid;

                    // The window uid comes first and the incoming uid second, so the resolved id's
                    // uid becomes this Pair.
                    Pair<Object, Object> pair = Pair.create(windowUid, value);

                    resolvedId = mediaId.copyWithUid(pair);

                    break;
                }

                i++;
            }

            // A non-null id with no matching sequence number returns null, and every caller then
            // skips posting.
            if (resolvedId == null) {
                return null;
            }
        }

        // For example, windowIndex 2 with an offset of 3 is reported as window 5.
        int adjustedWindowIndex = windowIndex + mediaPeriodInfo.windowIndexOffset;
        return Pair.create(adjustedWindowIndex, resolvedId);
    }

    @Override
    public final void onDrmSessionAcquired(int windowIndex, MediaId mediaId) {
        Pair<Integer, MediaId> resolvedId = resolveMediaPeriod(windowIndex, mediaId);
        if (resolvedId != null) {
            eventHost.handler.post(new DispatchTask(this, resolvedId, 1));
        }
    }

    @Override
    public final void onLoadStarted(int windowIndex, MediaId mediaId, DataSpecInfo info,
                                    LoadEventInfo loadEventInfo, int flags) {
        Pair<Integer, MediaId> resolvedId = resolveMediaPeriod(windowIndex, mediaId);
        if (resolvedId != null) {
            eventHost.handler.post(new MediaTask(this, resolvedId, info, loadEventInfo, flags));
        }
    }

    @Override
    public final void onMediaLoadData(int windowIndex, MediaId mediaId, LoadEventInfo mediaLoadData) {
        Pair<Integer, MediaId> resolvedId = resolveMediaPeriod(windowIndex, mediaId);
        if (resolvedId != null) {
            eventHost.handler.post(new EventTask(this, resolvedId, mediaLoadData, 10));
        }
    }

    @Override
    public final void onLoadCompleted(int windowIndex, MediaId mediaId, DataSpecInfo info, LoadEventInfo LoadEventInfo) {
        Pair<Integer, MediaId> resolvedId = resolveMediaPeriod(windowIndex, mediaId);
        if (resolvedId != null) {
            // LoadTask is shared with onLoadCancelledEvent, which passes 1 instead of 0.
            eventHost.handler.post(new LoadTask(this, resolvedId, info, LoadEventInfo, 0));
        }
    }

    @Override
    public final void onLoadCancelledEvent(int windowIndex, MediaId mediaId, DataSpecInfo info, LoadEventInfo LoadEventInfo) {
        Pair<Integer, MediaId> resolvedId = resolveMediaPeriod(windowIndex, mediaId);
        if (resolvedId != null) {
            eventHost.handler.post(new LoadTask(this, resolvedId, info, LoadEventInfo, 1));
        }
    }
}
