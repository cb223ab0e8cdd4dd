// Not compiled (README, "Out of the build"): the library roles that R8 had merged into
// TaskRunner (TaskRunner in the first commit), moved here out of it in their original order: members and
// switch cases of library internals whose real libraries come from the registry or can't be had.
// The app's roles stay in TaskRunner.java.

import android.app.Application;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import android.os.Build;

import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.common.util.concurrent.ListenableFuture;

import java.lang.ref.WeakReference;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

import maa.greenscreen_effect.background_changer.R;

     * Not final because the timeout branch clears it, so a second run of that branch does nothing.

     * Kind 9: shows the given text as a toast when run.
    public TaskRunner(CharSequence text) {
        this.kind = 9;
        this.target = text;

     * Kind 8 starts with no target and is filled in afterwards. run() does nothing while it is
     * still null.
    public TaskRunner() {
        this.kind = 8;

            case 0:
                RequestManager requestManager = (RequestManager) this.target;
                requestManager.requestTracker.update(requestManager);
            case 1:
                RecordingSession recordingSession = (RecordingSession) this.target;
                // After the session is released, a late-posted update is dropped instead of
                // reaching the callback.
                if (!recordingSession.released) {
                    recordingSession.callback.onUpdate();
            case 2:
                PlaybackEvent playbackEvent = (PlaybackEvent) this.target;
                RecordingSession recordingSession2 = playbackEvent.source.session;
                PlaybackState playbackState = playbackEvent.state;
                SessionLog sessionLog = RecordingSession.SESSION_LOG;
                recordingSession2.applyState(playbackState);
            case 3:
                ((ReloadTask) this.target).reload();
            case 4:
                SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) this.target;
                // The flag is cleared after the keyboard request, so one pending request shows the
                // keyboard at most once.
                if (searchAutoComplete.b) {
                    ((InputMethodManager) searchAutoComplete.getContext().getSystemService("input_method")).showSoftInput(searchAutoComplete, 0);
                    searchAutoComplete.b = false;
            case 5:
                ((StaggeredGridLayoutManager) this.target).d();

            case 7:
                // The end icon is clicked programmatically, then its drawable state is jumped so
                // no press animation stays visible.
                View endIconView = ((TextInputLayout) this.target).endLayout.g;
                endIconView.performClick();
                endIconView.jumpDrawablesToCurrentState();
            case 8:
                TimeoutFuture timeoutFuture = (TimeoutFuture) this.target;
                if (timeoutFuture != null) {
                    ListenableFuture listenableFuture = timeoutFuture.delegate;
                    if (listenableFuture != null) {
                        // Cleared first so a repeated run is a no-op and the future is no longer
                        // held.
                        this.target = null;
                        // If the delegate finished in the meantime, its result is used instead of
                        // a timeout.
                        if (listenableFuture.isDone()) {
                            timeoutFuture.setFuture(listenableFuture);
                            Delayed delayed = timeoutFuture.timer;
                            // The timer is taken and cleared so it is read only once.
                            timeoutFuture.timer = null;
                            String str2 = "Timed out";
                                if (delayed != null) {
                                    // getDelay turns negative once the scheduled time has passed,
                                    // and abs gives how late this run fired. Lateness of 10 ms or
                                    // less is left out of the message. Being 250 ms late gives
                                    // "Timed out (timeout delayed by 250 ms after scheduled time):
                                    // " followed by the delegate's text.
                                    long abs = Math.abs(delayed.getDelay(TimeUnit.MILLISECONDS));
                                    if (abs > 10) {
                                        str2 = "Timed out (timeout delayed by " + abs + " ms after scheduled time)";
                                str2 = str2 + ": " + listenableFuture;
                            } finally {
                                // In finally so the exception is set even if building the message
                                // throws.
                                timeoutFuture.setException(new TimeoutFutureException(str2));
                        } finally {
                            // The delegate is cancelled with interruption after the exception is
                            // set, and also when anything above throws.
                            listenableFuture.cancel(true);
                    } else {
                } else {
            case 9:
                UiExecutor.runOnMain(new SimpleTask(6));
                ToastManager toastManager = ToastManager.instance;
                Application application = AppContextHolder.getApplication();
                ToastController toastController;
                // Controller choice, in order: custom toast when the checker is enabled but
                // overlay permission is missing; a fixed system type below API 25; with overlay
                // permission, a type chosen by whether the API is 26 or higher; otherwise the
                // plain system toast.
                if (new OverlayPermissionChecker(application).isEnabled() && !Settings.canDrawOverlays(AppContextHolder.getApplication())) {
                    toastController = new CustomToast(toastManager);
                } else if (Build.VERSION.SDK_INT < 25) {
                    toastController = new SystemToast(2005);
                } else if (Settings.canDrawOverlays(AppContextHolder.getApplication())) {
                    toastController = Build.VERSION.SDK_INT >= 26 ? new SystemToast(2038) : new SystemToast(2002);
                } else {
                    toastController = new SystemToast(toastManager, 0);
                // Held weakly so recording the current toast does not keep it alive.
                ToastManager.currentToast = new WeakReference<>(toastController);
                CharSequence charSequence = (CharSequence) this.target;
                Drawable[] drawableArr = toastController.options.icons;
                View view3;
                // no style is set here, so only the icons decide whether the custom layout is used
                if ("dark".equals(null) || "light".equals(null) || drawableArr[0] != null || drawableArr[1] != null || drawableArr[2] != null || drawableArr[3] != null) {
                    view3 = ((LayoutInflater) AppContextHolder.getApplication().getSystemService("layout_inflater")).inflate(R.layout.utils_toast_view, null);
                    TextView textView = (TextView) view3.findViewById(android.R.id.message);
                    if ("dark".equals(null)) {
                        ((GradientDrawable) view3.getBackground().mutate()).setColor(Color.parseColor("#BB000000"));
                        textView.setTextColor(-1);
                    textView.setText(charSequence);
                    // Icon slots are 0 left, 1 top, 2 right, 3 bottom. Each icon view becomes
                    // visible only when its drawable is set.
                    if (drawableArr[0] != null) {
                        View findViewById = view3.findViewById(R.id.utvLeftIconView);
                        findViewById.setBackground(drawableArr[0]);
                        findViewById.setVisibility(View.VISIBLE);
                    if (drawableArr[1] != null) {
                        View findViewById2 = view3.findViewById(R.id.utvTopIconView);
                        findViewById2.setBackground(drawableArr[1]);
                        findViewById2.setVisibility(View.VISIBLE);
                    if (drawableArr[2] != null) {
                        View findViewById3 = view3.findViewById(R.id.utvRightIconView);
                        findViewById3.setBackground(drawableArr[2]);
                        findViewById3.setVisibility(View.VISIBLE);
                    if (drawableArr[3] != null) {
                        View findViewById4 = view3.findViewById(R.id.utvBottomIconView);
                        findViewById4.setBackground(drawableArr[3]);
                        findViewById4.setVisibility(View.VISIBLE);
                } else {
                    view3 = null;
                if (view3 != null) {
                    toastController.view = view3;
                    toastController.toast.setView(view3);
                    toastController.applyView();
                } else {
                    // Without icons, the toast's own view is reused if it has a message TextView.
                    // Otherwise the utils layout is inflated, so the setText below always has a
                    // target.
                    toastController.view = toastController.toast.getView();
                    View view4 = toastController.view;
                    if (view4 == null || view4.findViewById(android.R.id.message) == null) {
                        toastController.view = ((LayoutInflater) AppContextHolder.getApplication().getSystemService("layout_inflater")).inflate(R.layout.utils_toast_view, null);
                        toastController.toast.setView(toastController.view);
                    ((TextView) toastController.view.findViewById(android.R.id.message)).setText(charSequence);
                    toastController.applyView();
                toastController.show();
            case 10:
                ((SystemToast) this.target).dismiss();
            case 11:
                ((SystemToast) this.target).dismiss();
            case 12:
                ((Toolbar) this.target).showOverflowMenu();
            case 13:
                PanelMenuHolder panelMenuHolder = (PanelMenuHolder) this.target;
                Window.Callback callback = panelMenuHolder.windowCallback;
                Menu menu = panelMenuHolder.getMenu();
                MenuBuilder menuBuilder = menu instanceof MenuBuilder ? (MenuBuilder) menu : null;
                if (menuBuilder != null) {
                    menuBuilder.stopDispatchingItemsChanged();
                    menu.clear();
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                } finally {
                    if (menuBuilder != null) {
                        menuBuilder.startDispatchingItemsChanged();
            default:
                ((ToastCallback) this.target).dispatch(0);
