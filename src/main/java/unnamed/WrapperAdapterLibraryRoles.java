// Not compiled (README, "Out of the build"): the library roles that R8 had merged into
// WrapperAdapter (SaveVideoTask in the first commit), moved here out of it in their original order: members and
// switch cases of library internals whose real libraries come from the registry or can't be had.
// The app's roles stay in WrapperAdapter.java.

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;

import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.ContentInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.work.impl.WorkDatabase;

import com.google.android.material.animation.TransformationCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.BaseTransientBottomBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import maa.greenscreen_effect.background_changer.ui.activities.media.video.TrimVideoActivity;

public final class SaveVideoTask implements LoaderFactory, ViewFactory, MenuCallback, ColorPickListener,
        InstanceProvider, LevelPlayBannerAdViewListener, ThumbnailLookup, ActionCallback, AssetFetcherFactory,
        TransformationCallback, MenuHoverListener, MediaPickCallback, CompletionListener, InsetsListener,
        CodecAdapterFactory, ResultHandler, ContentInfoSource {
     * Shared by every instance. The query projection asks for the single "_data" column.
    public static final ObjectPool RANDOM_POOL = new ObjectPool(1);
    public static final String[] cursorProjection = {"_data"};
    public static final AdapterFactory bufferPool = new AdapterFactory(25);

     * Builds the target from kind: 13 gets a list, 23 gets a cell holding INITIAL, and any other
     * kind gets a map. Each method casts target to the type its kind expects, so calling a method
     * meant for another kind throws ClassCastException.
    public SaveVideoTask(int kind) {
        switch (kind) {
            case 13:
                target = new CopyOnWriteArrayList<>();
                return;
            case 23:
                target = new AtomicCell(StateMarkers.INITIAL);
                return;
            default:
                target = new HashMap<>();
                return;

    public DataLoader build(ModelProvider provider) {
        // Here target must be an AssetManager.
        return new AssetLoader(0, (AssetManager) target, this);

    public void deliver(Subscription subscription) {
        ((CompletionListener) target).deliver(subscription);

        ((SurfaceFitView) addVideoBackgroundActivity.viewBinding.surfaceView).refresh();

    public Object get() {
        PipelineParts parts = (PipelineParts) target;
        return new Pipeline((Stage) parts.first, (Stage) parts.second, (Stage) parts.third, (Stage) parts.fourth,
                (Mapper) parts.fifth, (Mapper) parts.sixth, (TaskScheduler) parts.seventh);

    public void cancelPending(MenuModel root, MenuItem item) {
        ((CascadingPopup) target).hoverHandler.removeCallbacksAndMessages(root);

    public CodecAdapter create(CodecConfig config) throws IOException {
        int sdkInt = Build.VERSION.SDK_INT;
        // Below API 31, the asynchronous adapter is used only on API 28 or higher with the checked
        // system feature. Otherwise, including when the activity is null, the kind-19 factory
        // builds the adapter.
        if (sdkInt < 31) {
            Context trimVideoActivity = (TrimVideoActivity) target;
            if (trimVideoActivity == null || sdkInt < 28
                    || !trimVideoActivity.getPackageManager().hasSystemFeature("com.amazon.hardware.tv_screen")) {
                return new AdapterFactory(19).create(config);
        int adapterTrackType = MimeUtil.getTrackType(((androidx.media3.common.b) config.format).o);
        ExoLogger.log("DMCodecAdapterFactory",
                "Creating an asynchronous MediaCodec adapter for track type ".concat(BuildInfo.trackTypeName(adapterTrackType)));
        AsyncCodecFactory factory = new AsyncCodecFactory(new TrackCodecFactory(adapterTrackType, 0),
                new TrackCodecFactory(adapterTrackType, 1));
        // Must be set before create so the factory builds the asynchronous variant.
        factory.asyncEnabled = true;
        return factory.create(config);

    public ContentInfo getContentInfo() {
        return (ContentInfo) target;

    public ClipData getClipData() {
        return ((ContentInfo) target).getClip();

    public int getSource() {
        return ((ContentInfo) target).getSource();

    public void schedulePending(MenuModel menu, MenuEntry entry) {
        CascadingPopup popup = (CascadingPopup) target;
        Handler handler = popup.hoverHandler;
        // A null token removes every pending hover callback, not only those for this menu.
        handler.removeCallbacksAndMessages(null);
        ArrayList showingMenus = popup.showingMenus;
        int size = showingMenus.size();
        int index = 0;
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            if (menu == ((ShowingMenu) showingMenus.get(index)).menu) {
                break;
            index++;
        // A menu that is not showing schedules nothing.
        if (index == -1) {
            return;
        index++;
        // The menu shown right after this one, or null when this one is last.
        ShowingMenu nextMenu = index < showingMenus.size() ? (ShowingMenu) showingMenus.get(index) : null;
        // Runs 200 ms from now, with menu as the token so cancelPending(menu) can remove it.
        handler.postAtTime(new DeferredAction(this, nextMenu, entry, menu, 1), menu, SystemClock.uptimeMillis() + 200L);

    public Cursor queryThumbnail(Uri uri) {
        String[] selectionArgs = {uri.getLastPathSegment()};
        // The last path segment of uri is used as the image id, and only thumbnails of kind 1
        // match.
        return ((ContentResolver) target).query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, cursorProjection,
                "kind = 1 AND image_id = ?", selectionArgs, null);

        AddImageBackgroundActivity.proceed((AddImageBackgroundActivity) target);

    public ScreenModel obtain(Class modelClass) {
        ClassReference reference = ClassRefs.of(modelClass);
        ModelProvider provider = (ModelProvider) target;
        Class javaClass = reference.javaClass;
        String qualifiedName;
        // Anonymous and local classes get no name, which ends in the failure below.
        if (javaClass.isAnonymousClass() || javaClass.isLocalClass()) {
            qualifiedName = null;
        } else if (javaClass.isArray()) {
            Class componentType = javaClass.getComponentType();
            String primitiveName;
            // Primitive arrays get their own name ending in "Array". Every other array shares the
            // key "kotlin.Array".
            if (componentType.isPrimitive() && (primitiveName = ExoLogger.toKotlinName(componentType.getName())) != null) {
                qualifiedName = primitiveName.concat("Array");
            } else {
                qualifiedName = null;
            if (qualifiedName == null) {
                qualifiedName = "kotlin.Array";
        } else {
            qualifiedName = ExoLogger.toKotlinName(javaClass.getName());
            if (qualifiedName == null) {
                qualifiedName = javaClass.getCanonicalName();
        if (qualifiedName != null) {
            // The key depends only on the class name, so the same class always maps to the same
            // stored model.
            return provider.obtainKeyed(reference, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName));
        ExceptionLogger.fail("Local and anonymous classes can not be ViewModels");
        return null;

    public int getFlags() {
        return ((ContentInfo) target).getFlags();

        AddImageBackgroundActivity.proceed((AddImageBackgroundActivity) target);

        BannerHolder holder = (BannerHolder) target;

        holder.placeholderView.setVisibility(8);
        holder.loadingView.setVisibility(8);
        holder.adContainer.setVisibility(8);

        BannerHolder holder = (BannerHolder) target;
        holder.placeholderView.setVisibility(8);
        holder.loadingView.setVisibility(8);
        holder.adContainer.setVisibility(8);

        BannerHolder holder = (BannerHolder) target;
        holder.loadingView.setVisibility(8);
        holder.placeholderView.setVisibility(8);

        holder.adContainer.setVisibility(0);

    public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
        // Closing a submenu also closes its root menu before the callback is told.
        if (menu instanceof SubMenuModel) {
            menu.getRootMenu().close(false);
        MenuCallback callback = ((androidx.appcompat.widget.b) target).e;
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);

    public void onComplete() {
        ((CompletionListener) target).onComplete();

    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        switch (kind) {
            case 4:
                return InflaterDelegate.createView((InflaterDelegate) target, parent, name, attrs);
            default:
                // With no attributes there is nothing to inflate from, so null is returned without
                // delegating.
                return attrs != null ? ((LayoutInflater.Factory) target).onCreateView(name, context, attrs) : null;

     * An error is reported to the target as a normal completion.

    public void onError(Throwable th) {
        ((CompletionListener) target).onComplete();

    public void onScaleChanged(View view) {
        View fab = (FloatingActionButton) view;
        BottomAppBar bottomAppBar = (BottomAppBar) target;
        // The shape follows the button's scale only when the button is visible and anchor mode is
        // 1. Otherwise it is 0.
        bottomAppBar.materialShapeDrawable.setInterpolation(fab.getVisibility() == 0 && bottomAppBar.fabAnchorMode == 1
                ? fab.getScaleY() : 0.0F);

    public void onTranslationChanged(View view) {
        View fab = (FloatingActionButton) view;
        BottomAppBar bottomAppBar = (BottomAppBar) target;
        // Offsets track the button only in anchor mode 1.
        if (bottomAppBar.fabAnchorMode != 1) {
            return;
        float translationX = fab.getTranslationX();
        // The drawable is invalidated only when a value actually changes.
        if (bottomAppBar.getTopEdgeTreatment().getHorizontalOffset() != translationX) {
            bottomAppBar.getTopEdgeTreatment().setHorizontalOffset(translationX);
            bottomAppBar.materialShapeDrawable.invalidateSelf();
        // Upward movement becomes the cradle depth, so translationY -12 gives 12. Downward
        // movement clamps to 0.
        float verticalOffset = Math.max(0.0F, -fab.getTranslationY());
        if (bottomAppBar.getTopEdgeTreatment().getCradleVerticalOffset() != verticalOffset) {
            bottomAppBar.getTopEdgeTreatment().setCradleVerticalOffset(verticalOffset);
            bottomAppBar.materialShapeDrawable.invalidateSelf();
        bottomAppBar.materialShapeDrawable.setInterpolation(fab.getVisibility() == 0 ? fab.getScaleY() : 0.0F);

    public boolean onSubMenuSelected(MenuModel menu) {
        androidx.appcompat.widget.b presenter = (androidx.appcompat.widget.b) target;
        // Selecting the presenter's own menu c is not forwarded and returns false.
        if (menu != presenter.c) {
            presenter.y = ((SubMenuModel) menu).getItem().getItemId();
            MenuCallback callback = presenter.e;
            if (callback != null) {
                return callback.onSubMenuSelected(menu);
        return false;

    public StateSnapshot current() {
        return (StateSnapshot) ((AtomicCell) target).get();

    /** Returns the next job scheduler id, starting over when the stored id leaves {@code [0, maxInclusive]}. */
    public int nextJobId(int maxInclusive) {
        int result;
        // The class lock serializes callers across all instances around the read-then-write of the
        // stored id.
        synchronized (SaveVideoTask.class) {
            WorkDatabase database = (WorkDatabase) target;
            database.c();
            int currentId;
            try {
                Long storedId = database.h().v("next_job_scheduler_id");
                // Falls back to 0 when the stored id is out of range.
                result = 0;
                if (storedId != null) {
                    currentId = storedId.intValue();
                } else {
                    currentId = 0;
                // Wraps to 0 at Integer.MAX_VALUE instead of overflowing to a negative id.
                int nextId = currentId == Integer.MAX_VALUE ? 0 : currentId + 1;
                database.h().y(new PreferenceEntry("next_job_scheduler_id", nextId));
                database.j();
            } finally {
                database.g();
            // An out-of-range id returns 0 and stores 1. With maxInclusive 100 and a stored 101,
            // this call returns 0 and the next returns 1.
            if (currentId >= 0 && currentId <= maxInclusive) {
                result = currentId;
            } else {
                ((WorkDatabase) target).h().y(new PreferenceEntry("next_job_scheduler_id", 1L));
        return result;

    public void update(StateSnapshot snapshot) {
        AtomicCell cell = (AtomicCell) target;
        Object expected;
        Object replacement;
        do {
            expected = cell.get();
            StateSnapshot currentState = (StateSnapshot) expected;
            replacement = currentState;
            // INITIAL or a pending state is always replaced, and a versioned state only by a
            // higher version. A final state is kept, and any other state throws StateError.
            if (replacement instanceof PendingState ? false : !Equality.areEqual(replacement, StateMarkers.INITIAL)) {
                if (!(replacement instanceof VersionedState)) {
                    if (!(replacement instanceof FinalState)) {
                        throw new StateError(5);
                } else if (snapshot.version > currentState.version) {
                    replacement = snapshot;
            } else {
                replacement = snapshot;
            // Nulls are stored as a marker value.
            MarkerValue nullMarker = NullMarker.NULL;
            // The cell stores a marker in place of null, so both sides are mapped before
            // comparing. The loop retries until no other writer intervened.
            if (expected == null) {
                expected = nullMarker;
            if (replacement == null) {
                replacement = nullMarker;
        } while (!cell.compareAndSet(expected, replacement));

    public AssetFetcher buildFetcher(AssetManager manager, String path) {
        return new AssetStreamFetcher(manager, path, 0);

    public String toString() {
        switch (kind) {
            case 22:
                return "ContentInfoCompat{" + (ContentInfo) target + "}";
            default:
                return super.toString();

    /** Writes {@code value} as a group: start tag, message body, end tag. */
    public void writeField(int fieldNumber, Object value, MessageWriter writer) throws IOException {
        ProtoWriter output = (ProtoWriter) target;
        Message message = (Message) value;
        // Wire type 3 starts a group and wire type 4 ends it. Both tags use the same field number.
        output.writeTag(fieldNumber, 3);
        writer.write(message, output.delegate);
        output.writeTag(fieldNumber, 4);

    public InsetsSnapshot onApplyWindowInsets(View view, InsetsSnapshot insets) {
        switch (kind) {
            case 10:
                return ((AppBarLayout) target).onWindowInsetChanged(insets);
            default:
                {
                    BaseTransientBottomBar bar = (BaseTransientBottomBar) target;
                    // The bottom, left and right insets become margins and are applied at once.
                    // The insets are returned unconsumed.
                    bar.extraBottomMarginWindowInset = insets.bottomInset();
                    bar.extraLeftMarginWindowInset = insets.leftInset();
                    bar.extraRightMarginWindowInset = insets.rightInset();
                    bar.updateMargins();
                    return insets;

    public SaveVideoTask(Object target, int kind) {

    public SaveVideoTask(ProtoWriter output) {
        kind = 20;
        Checks.checkNotNull(output, "output");
        target = output;
        // Links the writer back to this instance so nested messages route through it.
        output.delegate = this;

    public SaveVideoTask(boolean initialValue) {
        kind = 12;
        target = new AtomicBoolean(initialValue);

    public SaveVideoTask(TaskRequest request, CompletionListener listener) {
        kind = 21;
        target = listener;

    public SaveVideoTask(ModelStore store, ModelFactory factory) {
        kind = 3;
        // The provider starts with no extras.
        ExtrasBundle extras = ExtrasBundle.EMPTY;
        target = new ModelProvider(store, factory, extras);

    public SaveVideoTask(ContentInfo info) {
        kind = 22;
        target = info;
