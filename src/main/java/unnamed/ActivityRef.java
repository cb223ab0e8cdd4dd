package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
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

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.camera.RemovalBackgroundCameraActivity;
import maa.greenscreen_effect.background_changer.ui.activities.main.HomePageActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.image.RemoveImageBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.AddVideoBackgroundActivity;
import maa.greenscreen_effect.background_changer.utils.camerasegmentationutils.segmenter.SegmenterProcessor;

/**
 * Adapter whose behaviour depends on the runtime type of target. Each interface method casts
 * target to the type it expects, so calling a method meant for a different target type throws
 * ClassCastException.
 */
public final class ActivityRef implements ValueFunction, ValueSupplier, VideoFrameListener, ResultObserver, EventSink, MediaPickListener, ChildBoundsCallback, FrameSurface, CacheKeyUpdater, DiagnosticsCallback, BorderSettingsListener, BackgroundBitmapListener, MenuCallback, PickRequestListener {
    /**
     * Set by a constructor. Its runtime type decides which of the methods below may be called.
     */
    public Object target;

    /**
     * Kind 25 gives a StateHolder and kind 29 gives a 4-byte buffer for update. Every other value
     * gives a SelectionSet.
     */
    public ActivityRef(int kind) {
        switch (kind) {
            case 25:
                target = new StateHolder(0);
                return;
            case 29:
                // Four bytes hold exactly one big-endian int, which is all that update writes.
                target = ByteBuffer.allocate(4);
                return;
            default:
                target = new SelectionSet(0);
                return;
        }
    }

    /**
     * Target stays null until assigned, so methods that dereference it throw NullPointerException
     * before then.
     */
    public ActivityRef() {
    }

    /**
     * The error is always logged. It is forwarded to listeners only when the dispatcher has a
     * handler.
     */
    public void onAudioSinkError(Exception exception) {
        MediaLog.error("MediaCodecAudioRenderer", "Audio sink error", exception);
        SessionHolder3 dispatcher = ((ChromaSettings) target).eventDispatcher;
        Handler handler = dispatcher.handler;
        if (handler != null) {
            handler.post(new EventTask(dispatcher, exception, 8));
        }
    }

    public void onException(Exception exception) {
        ((CancellableTask) target).setException(exception);
    }

    /**
     * An IllegalAccessException is reported rather than thrown, and the field keeps its previous
     * value.
     */
    public void setField(Serializable serializable, Object obj) {
        try {
            ((Field) target).set(serializable, obj);
        } catch (IllegalAccessException e) {
            Logger3.report(e);
        }
    }

    /**
     * The path is "/" plus the method's full name. A non-null payload switches to GET and is
     * appended base64-encoded, so bytes {1,2,3} give "/" + fullName + "?AQID".
     */
    public void writeHeaders(Metadata2 headers, byte[] payload) {
        ContextTracer.startTask();
        try {
            String str = "/" + ((OutboundStream) target).method.fullName;
            if (payload != null) {
                ((OutboundStream) target).useGet = true;
                str = str + "?" + BaseEncoding.base64().encode(payload);
            }
            // Headers are written under the transport state's lock so they cannot interleave with
            // other writes guarded by that lock.
            synchronized (((OutboundStream) target).transportState.lock) {
                TransportState.writeHeaders(((OutboundStream) target).transportState, headers, str);
            }
        } catch (Throwable th) {
            try {
                ContextTracer.impl.getClass();
            } catch (Throwable suppressed) {
                th.addSuppressed(suppressed);
            }
            throw th;
        }
        ContextTracer.impl.getClass();
    }

    @Override
    public void onSubscribe(DisposableHandle handle) {
        DisposableRefs.setOnce((ForwardingObserver) target, handle);
    }

    /**
     * Sorts in place and returns the same list, so the list must be mutable.
     */
    @Override
    public Object apply(Object obj) {
        List list = (List) obj;
        Collections.sort(list, (ItemComparator) target);
        return list;
    }

    /**
     * The texture is refreshed before it is handed out.
     */
    @Override
    public SurfaceTexture getSurfaceTexture() {
        VideoTranscoder videoTranscoder = (VideoTranscoder) target;
        ShaderProgram program = videoTranscoder.shaderProgram;
        program.updateTexture();
        return program.surfaceTexture;
    }

    /**
     * Progress is reported only with an output surface and a positive duration. The texture is
     * updated for every frame regardless.
     */
    @Override
    public void onFrameAvailable(long timestamp) {
        VideoTranscoder videoTranscoder = (VideoTranscoder) target;
        OutputSurface outputSurface = videoTranscoder.surface;
        if (outputSurface != null) {
            final AddVideoBackgroundActivity addVideoBackgroundActivity = (AddVideoBackgroundActivity) outputSurface.activity;
            final long durationMs = outputSurface.durationMs;
            int flag = AddVideoBackgroundActivity.DEFAULT_FLAG;
            if (durationMs > 0) {
                // The timestamp is truncated to whole units before dividing. Timestamp
                // 4,999,000,000 gives 4999 + 1 = 5000, and with durationMs 10000 that is 50
                // percent.
                int i = (int) ((((float) ((timestamp / 1000000L) + 1)) / ((float) durationMs)) * 100.0f);
                // Values above 100 are dropped rather than clamped.
                if (i <= 100) {
                    // Progress widgets may only be touched on the UI thread.
                    addVideoBackgroundActivity.runOnUiThread(new ProgressTask(i, 0, addVideoBackgroundActivity));
                }
            }
        }
        videoTranscoder.shaderProgram.updateTexture();
    }

    @Override
    public void onEvent(SessionEvent sessionEvent) {

    }

    /**
     * Without a segmenter processor the new border settings are discarded entirely, not stored for
     * later.
     */
    @Override
    public void onBorderChanged(int color, double size, double threshold) {
        SegmenterProcessor processor;
        RemovalBackgroundCameraActivity removalBackgroundCameraActivity = (RemovalBackgroundCameraActivity) target;
        processor = removalBackgroundCameraActivity.segmenterProcessor;
        if (processor != null) {
            removalBackgroundCameraActivity.elapsedSeconds = size;
            removalBackgroundCameraActivity.lastCameraIndex = color;
            removalBackgroundCameraActivity.segmentationThreshold = threshold;
            removalBackgroundCameraActivity.segmenterProcessor.setBorderSize(size);
            removalBackgroundCameraActivity.segmenterProcessor.setBorderThreshold(threshold);
            removalBackgroundCameraActivity.segmenterProcessor.setBorderColor(color);
        }
    }

    @Override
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
            }
            renderer.firstFrameReported = true;
        }
    }

    /**
     * A null value leaves the digest untouched, including the bytes argument. Otherwise the key is
     * followed by the int in big-endian order: 258 adds 00 00 01 02.
     */
    @Override
    public void update(byte[] bytes, Object obj, MessageDigest messageDigest) {
        Integer num = (Integer) obj;
        if (num == null) {
            return;
        }
        messageDigest.update(bytes);
        // The buffer is shared across calls. Position is reset under the lock, because without the
        // reset the next putInt would overflow the 4-byte buffer.
        synchronized (((ByteBuffer) target)) {
            ((Buffer) target).position(0);
            messageDigest.update(((ByteBuffer) target).putInt(num.intValue()).array());
        }
    }

    @Override
    public void onPickFailed() {
        ResourceUtils.showToast((HomePageActivity) target, R.string.something_went_wrong);
    }

    /**
     * Decorated top minus top margin: top 120 with margin 8 gives 112. The view's layout params
     * must be ItemLayoutParams.
     */
    @Override
    public int getChildStart(View view) {
        return ((RecyclerView.LayoutManager) target).getDecoratedTop(view) - ((ViewGroup.MarginLayoutParams) ((ItemLayoutParams) view.getLayoutParams())).topMargin;
    }

    @Override
    public void onDiagnosticReceived() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Code 9 and unlisted codes log an empty message. The receiver gets the result code in every
     * case.
     */
    @Override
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
        }
        if (i == 6 || i == 7 || i == 8) {
            // For these codes obj must be a Throwable or null.
            Log.e("ProfileInstaller", str, (Throwable) obj);
        } else {
            Log.d("ProfileInstaller", str);
        }
        ((ProfileInstallReceiver) target).setResultCode(i);
    }

    @Override
    public int getParentStart() {
        return ((RecyclerView.LayoutManager) target).getPaddingTop();
    }

    /**
     * The preview size is ensured before the new bitmap is stored. backgroundLoaded is reset to
     * false each time a bitmap arrives.
     */
    @Override
    public void onBackgroundLoaded(Bitmap bitmap, int frame) {
        RemovalBackgroundCameraActivity removalBackgroundCameraActivity = (RemovalBackgroundCameraActivity) target;
        int state = RemovalBackgroundCameraActivity.DEFAULT_STATE;
        removalBackgroundCameraActivity.ensurePreviewSize();
        removalBackgroundCameraActivity.backgroundLoaded = false;
        removalBackgroundCameraActivity.backgroundBitmap = bitmap;
        removalBackgroundCameraActivity.frameCount = frame;
        removalBackgroundCameraActivity.cameraSource.setBackgroundBitmap(bitmap);
    }

    /**
     * Request code 1995 opens image background removal, 1998 opens the chroma-key video screen,
     * and any other code offers the trim dialog. A missing or empty path shows an error toast.
     */
    @Override
    public void onMediaPicked(Uri uri, int i) {
        HomePageActivity homePageActivity = (HomePageActivity) target;
        File file = WindowUtils.toFile(uri);
        String absolutePath = file.getAbsolutePath();
        if (StringChecks.exists(absolutePath) && StringChecks.length(absolutePath) > 0) {
            // 1995 is the same code that onPickRequested passes to startPicker.
            if (i == 1995) {
                Intent startActivity = new Intent(homePageActivity, (Class<?>) RemoveImageBackgroundActivity.class);
                startActivity.putExtra("selectedPath", absolutePath);
                homePageActivity.startActivity(startActivity);
                return;
            } else if (i == 1998) {
                Intent startActivity2 = new Intent(homePageActivity, (Class<?>) AddVideoBackgroundActivity.class);
                startActivity2.putExtra("selectedPath", absolutePath);
                // Both the file path and the original URI string are passed on.
                startActivity2.putExtra("selectedURIPath", uri.toString());
                startActivity2.putExtra("isChromaKey", true);
                homePageActivity.startActivity(startActivity2);
                return;
            } else {
                TaskBuilder dialogs = homePageActivity.exitDialogs;
                // If the dialog is missing or already showing, nothing happens and no toast is
                // shown.
                if (dialogs == null || dialogs.isShowing()) {
                    return;
                }
                homePageActivity.exitDialogs.show(R.string.trimming_video, R.string.trimming_video_msg, R.drawable.ic_video_trimming, R.drawable.ic_scissor, R.drawable.ic_full_video, R.string.trim, R.string.keep, new TaskBuilder(this, absolutePath, uri, file, 11));
                return;
            }
        }
        ViewFinder.showToast(homePageActivity.appContext, R.string.something_went_wrong);
    }

    @Override
    public void onNothingPicked() {
        ResourceUtils.showToast((HomePageActivity) target, R.string.no_media_selected);
    }

    @Override
    public void onComplete() {
        ((ResultObserver) ((ForwardingObserver) target).downstream).onComplete();
    }

    @Override
    public void onError(Throwable th) {
        ((ResultObserver) ((ForwardingObserver) target).downstream).onError(th);
    }

    @Override
    public void onSuccess(Object obj) {
        ((ResultObserver) ((ForwardingObserver) target).downstream).onSuccess(obj);
    }

    /**
     * With the overflow menu showing, the panel is closed. Otherwise it is opened only if
     * onPreparePanel accepts the menu.
     */
    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        PanelMenuHolder holder = (PanelMenuHolder) target;
        if (!holder.decorToolbar.toolbar.isOverflowMenuShowing()) {
            if (holder.windowCallback.onPreparePanel(0, null, menu)) {
                holder.windowCallback.onMenuOpened(108, menu);
                return;
            }
            return;
        }
        holder.windowCallback.onPanelClosed(108, menu);
    }

    /**
     * Items are never handled here.
     */
    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        return false;
    }

    @Override
    public void onPickRequested() {
        ((RemovalBackgroundCameraActivity) target).orientationListener.startPicker(1, 1995);
    }

    /**
     * Drops are counted only while a display surface is attached.
     */
    @Override
    public void onFrameDropped() {
        VideoCodecRenderer renderer = (VideoCodecRenderer) target;
        if (renderer.displaySurface != null) {
            renderer.updateDroppedBufferCounters(0, 1);
        }
    }

    /**
     * Height minus bottom padding: 800 - 16 gives 784.
     */
    @Override
    public int getParentEnd() {
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) target;
        return layoutManager.getHeight() - layoutManager.getPaddingBottom();
    }

    @Override
    public void onWakeupRequested() {
        WakeupListener listener = ((VideoCodecRenderer) target).wakeupListener;
        if (listener != null) {
            listener.onWakeup();
        }
    }

    /**
     * Only checked items are added. Unchecking never removes an entry.
     */
    public void onItemChecked(int i, boolean z) {
        SelectionSet selection = (SelectionSet) target;
        if (z) {
            selection.add(i);
        }
    }

    /**
     * Posts to the UI thread. Mode 0 here and mode 1 in updateProgress select the task's
     * behaviour.
     */
    public void updateButtons(boolean z) {
        ((RemoveImageBackgroundActivity) target).runOnUiThread(new ButtonEnableTask(this, z, 0));
    }

    @Override
    public View getChildAt(int i) {
        return ((RecyclerView.LayoutManager) target).getChildAt(i);
    }

    /**
     * Decorated bottom plus bottom margin, mirroring getChildStart.
     */
    @Override
    public int getChildEnd(View view) {
        return ((ViewGroup.MarginLayoutParams) ((ItemLayoutParams) view.getLayoutParams())).bottomMargin + ((RecyclerView.LayoutManager) target).getDecoratedBottom(view);
    }

    public void updateProgress(boolean z) {
        ((RemoveImageBackgroundActivity) target).runOnUiThread(new ButtonEnableTask(this, z, 1));
    }

    /**
     * API 30 and later use InsetsControllerImpl30. Older releases use the base implementation.
     */
    public ActivityRef(View view) {
        if (Build.VERSION.SDK_INT >= 30) {
            InsetsControllerImpl30 controller = new InsetsControllerImpl30(view);
            controller.view = view;
            target = controller;
        } else {
            target = new InsetsControllerImplBase(view);
        }
    }

    /**
     * No view is involved; only the supplied controller is kept.
     */
    public ActivityRef(WindowInsetsController windowInsetsController) {
        InsetsControllerImpl30 controller = new InsetsControllerImpl30((View) null);
        controller.insetsController = windowInsetsController;
        target = controller;
    }

    /**
     * Values are copied into a fresh 9-element array. More than 9 throws
     * ArrayIndexOutOfBoundsException, and fewer leave the rest at 0.
     */
    public ActivityRef(float[] values) {
        this.target = new float[9];
        int length = values.length;
        for (int i = 0; i < length; i++) {
            ((float[]) this.target)[i] = values[i];
        }
    }

    public ActivityRef(Object target) {
        this.target = target;
    }

    /**
     * Throws ClassCastException unless target is a SuppliedInstance.
     */
    @Override
    public Object apply() {
        return (SuppliedInstance) target;
    }
}
