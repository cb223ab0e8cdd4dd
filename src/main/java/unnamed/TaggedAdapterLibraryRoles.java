// Not compiled (README, "Out of the build"): the library roles that R8 had merged into
// TaggedAdapter (TaggedAdapter in the first commit), moved here out of it in their original order: members and
// switch cases of library internals whose real libraries come from the registry or can't be had.
// The app's roles stay in TaggedAdapter.java.

import android.content.ClipData;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContentInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.common.primitives.Ints;
import com.google.common.primitives.Longs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;

public class TaggedAdapter implements WebMessageListenerBoundaryInterface, InsetsListener, ButtonSize, Cancellable, ExportListener, ViewFactory, LoaderFactory, ValueFactory, ActionListener, ProviderQuery, AdLoadCallback, ThumbnailSource, RequestBuilder, ValueFlow, ChromaSettingsListener, BackgroundPickListener, FetcherFactory  {

     * Builds target from the type code alone. Type 10 gets a counter, type 17 a segment map, type
     * 22 a loader cache, type 24 a main-thread Handler, and every other code a protobuf
     * message-info factory.
    public TaggedAdapter(int type) {
        switch (type) {
            case 10 -> target = new AtomicInteger(0);
            case 17 -> target = new LinkedHashMap<>();
            case 22 -> target = new LoaderCache(28);
            case 24 -> {
                Looper mainLooper = Looper.getMainLooper();
                Handler handler;
                if (Build.VERSION.SDK_INT >= 28) {
                    // Handler.createAsync is public from API 28 on. Messages from an async handler
                    // are not held back by sync barriers on the main looper.
                    handler = HandlerApi28.createAsync(mainLooper);
                } else {
                    // Create an asynchronous handler through the hidden constructor
                    try {
                        // Before API 28 only the hidden three-argument constructor can set the
                        // async flag, so it is reached through reflection.
                        handler = Handler.class
                                .getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class)
                                .newInstance(mainLooper, null, Boolean.TRUE);
                    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                        // If the constructor cannot be reached, fall back to an ordinary
                        // main-thread handler, which is not async.
                        handler = new Handler(mainLooper);
                    } catch (InvocationTargetException e) {
                        // Errors thrown inside the constructor are unwrapped, so callers see the
                        // real cause and not the reflection wrapper.
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        if (cause instanceof Error) {
                            throw (Error) cause;
                        ExceptionUtils.rethrow(cause);
                        throw null;
                target = handler;
            default -> {
                ProtoRuntime registry = ProtoRuntime.INSTANCE;
                MessageInfoSource descriptorFactory;
                try {
                    // The descriptor factory is looked up by name at runtime. Any failure, such as
                    // the class being absent, falls back to ZERO_FACTORY and does not abort
                    // construction.
                    descriptorFactory = (MessageInfoSource) Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory")
                            .getDeclaredMethod("getInstance").invoke(null);
                } catch (Exception e) {
                    descriptorFactory = ZERO_FACTORY;
                // The order matters: the generated factory is asked first and the descriptor
                // factory second.
                MessageInfoSource[] factories = {InfoFactory.GENERATED, descriptorFactory};
                CompositeInfoFactory composite = new CompositeInfoFactory();
                composite.factories = factories;
                Charset utf8 = ProtoInternal.UTF_8;
                target = composite;

     * Converts the raw WebView boundary objects into MessagePort, MessageData and ReplyProxy
     * before passing them to the MessageListener held in target.
    public void onPostMessage(
            WebView view,
            InvocationHandler message,
            Uri sourceOrigin,
            boolean isMainFrame,
            InvocationHandler jsReplyProxy) {
        WebMessageBoundaryInterface boundaryInterface =
                (WebMessageBoundaryInterface) BoundaryProxies.cast(WebMessageBoundaryInterface.class, message);
        InvocationHandler[] boundaryInterfacePorts = boundaryInterface.getPorts();

        MessagePort[] ports = new MessagePort[boundaryInterfacePorts.length];
        for (int portIndex = 0; portIndex < boundaryInterfacePorts.length; portIndex++) {
            WebMessagePortBoundaryInterface boundaryInterfacePort =
                    (WebMessagePortBoundaryInterface) BoundaryProxies.cast(
                            WebMessagePortBoundaryInterface.class, boundaryInterfacePorts[portIndex]);
            MessagePort webMessagePort = new MessagePort();
            webMessagePort.boundary = boundaryInterfacePort;
            ports[portIndex] = webMessagePort;

        MessageData webMessageCompat = null;
        // With payload support, the message type decides how it is read. Type 0 is read as a
        // string and type 1 as an array buffer. Any other type leaves webMessageCompat null.
        if (WebViewFeatureFlags.MESSAGE_PAYLOAD.isSupported()) {
            WebMessagePayloadBoundaryInterface message2 =
                    (WebMessagePayloadBoundaryInterface) BoundaryProxies.cast(
                            WebMessagePayloadBoundaryInterface.class,
                            boundaryInterface.getMessagePayload());

            switch (message2.getType()) {
                case 0 -> webMessageCompat = new MessageData(message2.getAsString());
                case 1 -> webMessageCompat = new MessageData(message2.getAsArrayBuffer());
        } else {
            // Without payload support, only the plain data string is available.
            webMessageCompat = new MessageData(boundaryInterface.getData());

        // A message whose payload type was not recognised is dropped without reaching the
        // listener.
        if (webMessageCompat != null) {
            IsomorphicObjectBoundaryInterface jsReplyProxyBoundaryInterface =
                    (JsReplyProxyBoundaryInterface) BoundaryProxies.cast(JsReplyProxyBoundaryInterface.class, jsReplyProxy);
            // getOrCreatePeer returns the peer already attached to this boundary object, or
            // creates one through the callable. This keeps a single ReplyProxy for each JS reply
            // channel.
            final ReplyProxy jsReplyProxy2 =
                    (ReplyProxy) jsReplyProxyBoundaryInterface.getOrCreatePeer(new TaggedCallable(jsReplyProxyBoundaryInterface, 4));
            ((MessageListener) target)
                    .onPostMessage(
                            view,
                            webMessageCompat,
                            sourceOrigin,
                            isMainFrame,
                            jsReplyProxy2);

    public String[] getSupportedFeatures() {
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};

     * Padding and size all report the collapsed values, and width equals height, so the shrunk
     * button is laid out as a square.
    public int getPaddingEnd() {
        return ((ExtendedFloatingActionButton) target).getCollapsedPadding();

    public int getPaddingStart() {
        return ((ExtendedFloatingActionButton) target).getCollapsedPadding();

    public ViewGroup.LayoutParams getLayoutParams() {
        ExtendedFloatingActionButton fab = ((ExtendedFloatingActionButton) target);
        return new ViewGroup.LayoutParams(fab.getCollapsedSize(), fab.getCollapsedSize());

    public int getHeight() {
        return ((ExtendedFloatingActionButton) target).getCollapsedSize();

    public int getWidth() {
        return ((ExtendedFloatingActionButton) target).getCollapsedSize();

    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        switch (type) {
            case 3 -> {
                LayoutInflaterFactory inflaterFactory = (LayoutInflaterFactory) target;

                if (name == null) throw new NullPointerException();
                if (context == null) throw new NullPointerException();

                View view = null;
                // Iterate through all known prefixes and request creation of the view.
                for (String prefix : (LinkedHashSet<String>) LayoutInflaterFactory.sClassPrefixList) {
                    try {
                        view = inflaterFactory.createView(name, prefix, attrs);
                        // The first prefix that yields a view wins. A ClassNotFoundException only
                        // moves on to the next prefix.
                        if (view != null) {
                            break;
                    } catch (ClassNotFoundException e) {
                        // try the next prefix

                // When no prefix produced a view, the inflater's own creation path is the last
                // resort.
                if (view == null) {
                    view = LayoutInflaterFactory.superCreateView(inflaterFactory, name, attrs);

                return view;

            default -> {
                if (name == null) throw new NullPointerException();
                if (context == null) throw new NullPointerException();

                // With null attrs no delegation happens and null is returned, so the caller falls
                // back to its own inflation.
                if (attrs != null) {
                    return ((LayoutInflater.Factory2) target).onCreateView(parent, name, context, attrs);
                return null;

    public InsetsCompat onApplyWindowInsets(View v, InsetsCompat insets) {
        return switch (type) {
            // Type 18 wraps a CollapsingToolbarLayout. Any other type is assumed to wrap a
            // CoordinatorLayout.
            case 18 -> ((CollapsingToolbarLayout) target).onWindowInsetChanged(insets);
            default -> ((CoordinatorLayout) target).setWindowInsets(insets);
        };

     * Thumbnail queries return only the file path column.
    public static final String[] PROJECTION = new String[]{
            MediaStore.Video.Thumbnails.DATA,
    };
     * Fallback used when the descriptor message-info factory cannot be loaded.
    public static final InfoFactory ZERO_FACTORY = new InfoFactory(1);

    public TaggedAdapter(TextView textView) {
        type = 26;
        target = new TextViewHelper(textView);

    public TaggedAdapter(EditText editText) {
        type = 25;
        target = new EditTextHelper(editText);

    public TaggedAdapter(ClipData clip, int source) {
        type = 19;
        target = PlatformCompat.newContentInfoBuilder(clip, source);

    public Object get() {
        ComponentSpec spec = (ComponentSpec) target;
        return new Component((ComponentConfig) spec.config, (ComponentStore) spec.store);

    public boolean isCancelled() {
        return ((Future) target).isCancelled();

    public DataLoader createLoader(TaskBuilder task) {
        // Type 9 loads from the wrapped AssetManager. Every other type reads through the
        // LoaderCache created for type 22.
        return switch (type) {
            case 9 -> new AssetLoader(0, (AssetManager) target, this);
            default -> new CachedLoader((LoaderCache) target, 1);
        };

    public ResourceFetcher buildFetcher(AssetManager assetManager, String path) {
        return new AssetFetcher(assetManager, path, 1);

    public void onNothingSelected() {

    public void onFailure() {

    public Cursor queryThumbnail(Uri fontFileUri) {
        ContentResolver contentResolver = (ContentResolver) target;
        // The last path segment of the URI is used as the video id in the thumbnail lookup.
        String fontFileName = fontFileUri.getLastPathSegment();
        // Only MINI_KIND thumbnails match. The id is bound as an argument, not concatenated into
        // the selection.
        String selection = MediaStore.Video.Thumbnails.KIND + " = " + MediaStore.Video.Thumbnails.MINI_KIND
                + " AND " + MediaStore.Video.Thumbnails.VIDEO_ID + " = ?";
        String[] selectionArgs = new String[] { fontFileName };
        return contentResolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, PROJECTION, selection, selectionArgs, null);

    public Cursor query(Uri uri, String[] projection, String[] selectionArgs) {
        ContentProviderClient provider = (ContentProviderClient) (target);
        // target is null when no provider matched the URI, so callers must handle a null cursor
        // here as well as after a RemoteException.
        if (provider == null) {
            return null;
        try {
            return provider.query(uri, projection, "query = ?", selectionArgs, null, null);
        } catch (RemoteException e) {
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;

    public void close() {
        ContentProviderClient provider = (ContentProviderClient) (target);
        if (provider != null) {
            provider.release();

            activity.recordingTask.buff = (float) borderWidth;

            SurfaceFitView glView = (SurfaceFitView) activity.binding.previewView;

    public Object collect(ValueCollector collector, SuspendContinuation task) {
        Object result = ((TaggedBridge) target).collect(new CollectorWrapper(collector, 0), task);
        // COROUTINE_SUSPENDED must be returned unchanged so the caller suspends. Any completed
        // result is reported as Unit.
        if (result == SuspendState.COROUTINE_SUSPENDED) {
            return result;
        return UnitValue.INSTANCE;

    public void onProgressChanged(int currentPosition, float positionOffset) {


    public void onItemSelected(int position) {


        SurfaceFitView glView = (SurfaceFitView) activity.binding.previewView;

    public void onStateChanged(int position) {


    public void setExtras(Bundle bundle) {
        PlatformCompat.setContentInfoExtras((ContentInfo.Builder) target, bundle);

    public StateWrapper build() {
        // Builds the platform ContentInfo and wraps it twice for the compat caller.
        WrapperAdapter adapter = new WrapperAdapter(((ContentInfo.Builder) target).build());
        return new StateWrapper(adapter);

    public void setFlags(int flags) {
        PlatformCompat.setContentInfoFlags((ContentInfo.Builder) target, flags);

    public void setLinkUri(Uri uri) {
        PlatformCompat.setContentInfoLinkUri((ContentInfo.Builder) target, uri);

    public void add(IndexSegment segment) {
        Map segments = (LinkedHashMap) target;
        // A segment with no timestamps has no start time and is skipped.
        long[] timestamps = segment.timestamps;
        // Keep only the first segment seen for each start time
        if (timestamps.length > 0 && !segments.containsKey(timestamps[0])) {
            segments.put(segment.timestamps[0], segment);

     * Joins all stored segments in insertion order, not sorted by start time. For example, sizes
     * [1,2] then [3] give [1,2,3], with offsets, durations and timestamps joined the same way. An
     * empty map gives four empty arrays.
    public IndexSegment merge() {
        ArrayList<int[]> sizes = new ArrayList<>();
        ArrayList<long[]> offsets = new ArrayList<>();
        ArrayList<long[]> durations = new ArrayList<>();
        ArrayList<long[]> timestamps = new ArrayList<>();
        for (IndexSegment segment : ((LinkedHashMap<Long, IndexSegment>) target).values()) {
            sizes.add(segment.sizes);
            offsets.add(segment.offsets);
            durations.add(segment.durations);
            timestamps.add(segment.timestamps);
        return new IndexSegment(Ints.concat(sizes.toArray(new int[sizes.size()][])),
                Longs.concat(offsets.toArray(new long[offsets.size()][])),
                Longs.concat(durations.toArray(new long[durations.size()][])),
                Longs.concat(timestamps.toArray(new long[timestamps.size()][])));

     * acquireUnstableContentProviderClient returns null when no provider serves the URI, which
     * query and close both allow for.
    public TaggedAdapter(Context context, Uri uri) {
        type = 29;
        target = context.getContentResolver().acquireUnstableContentProviderClient(uri);

     * Passing false lets a task that is already running finish, without interrupting it.

    public void cancel() {
        ((Future) target).cancel(false);
