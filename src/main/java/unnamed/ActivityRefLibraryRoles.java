// Not compiled (README, "Out of the build"): the library roles that R8 had merged into
// ActivityRef (ActivityRef in the first commit), moved here out of it in their original order: members and
// switch cases of library internals whose real libraries come from the registry or can't be had.
// The app's roles stay in ActivityRef.java.

import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsController;

import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.io.BaseEncoding;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;

public final class ActivityRef implements ValueFunction, ValueSupplier, VideoFrameListener, ResultObserver, EventSink, MediaPickListener, ChildBoundsCallback, FrameSurface, CacheKeyUpdater, DiagnosticsCallback, BorderSettingsListener, BackgroundBitmapListener, MenuCallback, PickRequestListener {

     * Kind 25 gives a StateHolder and kind 29 gives a 4-byte buffer for update. Every other value
     * gives a SelectionSet.
    public ActivityRef(int kind) {
        switch (kind) {
            case 25:
                target = new StateHolder(0);
            case 29:
                // Four bytes hold exactly one big-endian int, which is all that update writes.
                target = ByteBuffer.allocate(4);
            default:
                target = new SelectionSet(0);

     * Target stays null until assigned, so methods that dereference it throw NullPointerException
     * before then.
    public ActivityRef() {

     * The error is always logged. It is forwarded to listeners only when the dispatcher has a
     * handler.
    public void onAudioSinkError(Exception exception) {
        MediaLog.error("MediaCodecAudioRenderer", "Audio sink error", exception);
        SessionHolder3 dispatcher = ((ChromaSettings) target).eventDispatcher;
        Handler handler = dispatcher.handler;
        if (handler != null) {
            handler.post(new EventTask(dispatcher, exception, 8));

    public void onException(Exception exception) {
        ((CancellableTask) target).setException(exception);

     * An IllegalAccessException is reported rather than thrown, and the field keeps its previous
     * value.
    public void setField(Serializable serializable, Object obj) {
        try {
            ((Field) target).set(serializable, obj);
        } catch (IllegalAccessException e) {
            Logger3.report(e);

     * The path is "/" plus the method's full name. A non-null payload switches to GET and is
     * appended base64-encoded, so bytes {1,2,3} give "/" + fullName + "?AQID".
    public void writeHeaders(Metadata2 headers, byte[] payload) {
        ContextTracer.startTask();
        try {
            String str = "/" + ((OutboundStream) target).method.fullName;
            if (payload != null) {
                ((OutboundStream) target).useGet = true;
                str = str + "?" + BaseEncoding.base64().encode(payload);
            // Headers are written under the transport state's lock so they cannot interleave with
            // other writes guarded by that lock.
            synchronized (((OutboundStream) target).transportState.lock) {
                TransportState.writeHeaders(((OutboundStream) target).transportState, headers, str);
        } catch (Throwable th) {
            try {
                ContextTracer.impl.getClass();
            } catch (Throwable suppressed) {
                th.addSuppressed(suppressed);
            throw th;
        ContextTracer.impl.getClass();

    public void onSubscribe(DisposableHandle handle) {
        DisposableRefs.setOnce((ForwardingObserver) target, handle);

     * Sorts in place and returns the same list, so the list must be mutable.
    public Object apply(Object obj) {
        List list = (List) obj;
        Collections.sort(list, (ItemComparator) target);
        return list;

    public void onEvent(SessionEvent sessionEvent) {


    public void onFirstFrameRendered() {
        VideoCodecRenderer renderer = (VideoCodecRenderer) target;
        Surface surface = renderer.displaySurface;
        // The first frame is reported only while a display surface is attached. The flag is set
        // even when no handler receives the event.
        if (surface != null) {
            SessionHolder3 dispatcher = renderer.eventDispatcher;
            Handler handler = dispatcher.handler;
            if (handler != null) {
                // The time is taken before posting, so it reflects when rendering happened, not
                // when the event is delivered.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                handler.post(new FirstFrameTask(dispatcher, surface, elapsedRealtime, 1));
            renderer.firstFrameReported = true;

     * A null value leaves the digest untouched, including the bytes argument. Otherwise the key is
     * followed by the int in big-endian order: 258 adds 00 00 01 02.
    public void update(byte[] bytes, Object obj, MessageDigest messageDigest) {
        Integer num = (Integer) obj;
        if (num == null) {
        messageDigest.update(bytes);
        // The buffer is shared across calls. Position is reset under the lock, because without the
        // reset the next putInt would overflow the 4-byte buffer.
        synchronized (((ByteBuffer) target)) {
            ((Buffer) target).position(0);
            messageDigest.update(((ByteBuffer) target).putInt(num.intValue()).array());

     * Decorated top minus top margin: top 120 with margin 8 gives 112. The view's layout params
     * must be ItemLayoutParams.
    public int getChildStart(View view) {
        return ((RecyclerView.LayoutManager) target).getDecoratedTop(view) - ((ViewGroup.MarginLayoutParams) ((ItemLayoutParams) view.getLayoutParams())).topMargin;

    public void onDiagnosticReceived() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");

     * Code 9 and unlisted codes log an empty message. The receiver gets the result code in every
     * case.
    public void onResultReceived(int i, Object obj) {
        String str = "";
        switch (i) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        if (i == 6 || i == 7 || i == 8) {
            // For these codes obj must be a Throwable or null.
            Log.e("ProfileInstaller", str, (Throwable) obj);
            Log.d("ProfileInstaller", str);
        ((ProfileInstallReceiver) target).setResultCode(i);

    public int getParentStart() {
        return ((RecyclerView.LayoutManager) target).getPaddingTop();

    public void onComplete() {
        ((ResultObserver) ((ForwardingObserver) target).downstream).onComplete();

    public void onError(Throwable th) {
        ((ResultObserver) ((ForwardingObserver) target).downstream).onError(th);

    public void onSuccess(Object obj) {
        ((ResultObserver) ((ForwardingObserver) target).downstream).onSuccess(obj);

     * With the overflow menu showing, the panel is closed. Otherwise it is opened only if
     * onPreparePanel accepts the menu.
    public void onMenuModeChange(MenuBuilder menu) {
        PanelMenuHolder holder = (PanelMenuHolder) target;
        if (!holder.decorToolbar.toolbar.isOverflowMenuShowing()) {
            if (holder.windowCallback.onPreparePanel(0, null, menu)) {
                holder.windowCallback.onMenuOpened(108, menu);
        holder.windowCallback.onPanelClosed(108, menu);

     * Items are never handled here.
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        return false;

     * Drops are counted only while a display surface is attached.
    public void onFrameDropped() {
        VideoCodecRenderer renderer = (VideoCodecRenderer) target;
        if (renderer.displaySurface != null) {
            renderer.updateDroppedBufferCounters(0, 1);

     * Height minus bottom padding: 800 - 16 gives 784.
    public int getParentEnd() {
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) target;
        return layoutManager.getHeight() - layoutManager.getPaddingBottom();

    public void onWakeupRequested() {
        WakeupListener listener = ((VideoCodecRenderer) target).wakeupListener;
        if (listener != null) {
            listener.onWakeup();

     * Only checked items are added. Unchecking never removes an entry.
    public void onItemChecked(int i, boolean z) {
        SelectionSet selection = (SelectionSet) target;
        if (z) {
            selection.add(i);

    public View getChildAt(int i) {
        return ((RecyclerView.LayoutManager) target).getChildAt(i);

     * Decorated bottom plus bottom margin, mirroring getChildStart.
    public int getChildEnd(View view) {
        return ((ViewGroup.MarginLayoutParams) ((ItemLayoutParams) view.getLayoutParams())).bottomMargin + ((RecyclerView.LayoutManager) target).getDecoratedBottom(view);

     * API 30 and later use InsetsControllerImpl30. Older releases use the base implementation.
    public ActivityRef(View view) {
        if (Build.VERSION.SDK_INT >= 30) {
            InsetsControllerImpl30 controller = new InsetsControllerImpl30(view);
            controller.view = view;
            target = controller;
            target = new InsetsControllerImplBase(view);

     * No view is involved; only the supplied controller is kept.
    public ActivityRef(WindowInsetsController windowInsetsController) {
        InsetsControllerImpl30 controller = new InsetsControllerImpl30((View) null);
        controller.insetsController = windowInsetsController;
        target = controller;

     * Values are copied into a fresh 9-element array. More than 9 throws
     * ArrayIndexOutOfBoundsException, and fewer leave the rest at 0.
    public ActivityRef(float[] values) {
        this.target = new float[9];
        int length = values.length;
        for (int i = 0; i < length; i++) {
            ((float[]) this.target)[i] = values[i];


     * Throws ClassCastException unless target is a SuppliedInstance.
    public Object apply() {
        return (SuppliedInstance) target;
