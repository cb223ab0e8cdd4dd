/*
 * onStartCommand handles three cases. Pause and resume act on a running MediaRecorder. A plain
 * start, accepted only while no recorder exists, shows the foreground notification, builds the
 * recorder and projection in startCapture, and reports onStart or the failure. The recorder,
 * virtual display and projection live in fields so that release can free them from both the
 * failure path and onDestroy. release nulls each one, so running it twice is harmless. onDestroy
 * is reached through stopService, stopSelf or the projection's stop callback, and it sends
 * onComplete only if capture had started.
 */
package maa.greenscreen_effect.background_changer.utils.hbrecorder;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import maa.greenscreen_effect.background_changer.R;

/**
 * Records the screen (HBRecorder's service): the MediaProjection granted by the capture consent
 * ("code", "data") mirrors the screen into a MediaRecorder, which writes an MP4 to the Movies
 * folder unless "path"/"fileName" say otherwise. It runs in the foreground with a notification
 * whose Stop button broadcasts to NotificationReceiver. Started again with action "pause" or
 * "resume" it pauses or resumes the recorder. It reports to the "listener" ResultReceiver with
 * result code -1: "onStart", "onComplete" (the file), or "errorReason" (the code "error" left
 * out, so the screen hears the general code 100).
 */
public class ScreenRecordService extends Service {
    private static final String TAG = "ScreenRecordService";
    private static final String CHANNEL_ID = "screen_recorder";
    private static final int NOTIFICATION_ID = 101;

    /** The file of the last recording started. */
    public static String savedOutput;
    /**
     * volatile so that isRecording, which needs no service instance, sees the latest value from
     * any thread.
     */
    private static volatile boolean recording;

    /**
     * Null when the start intent carries no listener; send then drops every result.
     */
    private ResultReceiver listener;
    private MediaProjection projection;
    private MediaRecorder recorder;
    private VirtualDisplay virtualDisplay;

    /** True from the start of capture until the service is destroyed. */
    public static boolean isRecording() {
        return recording;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent counts as no action and, further down, as nothing to start.
        String action = intent == null ? null : intent.getAction();
        if ("pause".equals(action)) {
            // Pause and resume leave the recording flag and the notification unchanged, and do
            // nothing before a capture exists.
            if (recorder != null) {
                recorder.pause();
            }
            return START_NOT_STICKY;
        }
        if ("resume".equals(action)) {
            if (recorder != null) {
                recorder.resume();
            }
            return START_NOT_STICKY;
        }
        // recorder is set at the start of startCapture and cleared only by release, so a second
        // start while one runs is ignored rather than opening another file.
        if (intent == null || recorder != null) {
            return START_NOT_STICKY;
        }
        // Read first so that a failure in the steps below can still be reported.
        listener = intent.getParcelableExtra("listener");
        // The projection may only be taken once the service is in the foreground.
        showNotification(intent);
        try {
            startCapture(intent);
        } catch (Exception e) {
            Log.e(TAG, "Could not start the screen capture", e);
            // recording is still false here, so the onDestroy that follows stopSelf sends no
            // onComplete after this errorReason.
            release();
            Bundle result = new Bundle();
            // String.valueOf turns a null message into the text "null", so errorReason is never
            // null and the receiver takes its error branch.
            result.putString("errorReason", String.valueOf(e.getMessage()));
            send(result);
            stopSelf();
            return START_NOT_STICKY;
        }
        recording = true;
        Bundle result = new Bundle();
        result.putInt("onStart", 111);
        send(result);
        return START_NOT_STICKY;
    }

    private void startCapture(Intent intent) throws Exception {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = intent.getIntExtra("width", 0);
        int height = intent.getIntExtra("height", 0);
        // If either dimension is missing or 0, both come from the screen. Example: width 720 with
        // no height records at the full display size.
        if (width == 0 || height == 0) {
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        int density = intent.getIntExtra("density", metrics.densityDpi);
        boolean audio = intent.getBooleanExtra("audio", true);
        // 0 means not given. The bitrate and sampling rate then fall back to 128000 and 44100
        // below, and maxFileSize sets no limit.
        int audioBitrate = intent.getIntExtra("audioBitrate", 0);
        int audioSamplingRate = intent.getIntExtra("audioSamplingRate", 0);
        long maxFileSize = intent.getLongExtra("maxFileSize", 0L);

        String path = intent.getStringExtra("path");
        if (path == null) {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath();
        }
        new File(path).mkdirs();
        String fileName = intent.getStringExtra("fileName");
        if (fileName == null) {
            fileName = "Recording_" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date());
        }
        // Set before the recorder is prepared, so after a failed start savedOutput still names the
        // planned file; ".mp4" is always appended.
        savedOutput = new File(path, fileName + ".mp4").getPath();

        MediaRecorder mediaRecorder = new MediaRecorder();
        // Stored before any setter so that release can free it if configuration throws.
        recorder = mediaRecorder;
        // MediaRecorder requires this order: sources, then output format, then file, size and
        // encoders, then prepare. Calling them out of order throws IllegalStateException.
        if (audio) {
            mediaRecorder.setAudioSource(field(MediaRecorder.AudioSource.class, intent.getStringExtra("audioSource")));
        }
        // SURFACE makes the recorder take frames from getSurface, which is valid only after
        // prepare, so the virtual display is created afterwards.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(field(MediaRecorder.OutputFormat.class, intent.getStringExtra("outputFormat")));
        mediaRecorder.setOutputFile(savedOutput);
        mediaRecorder.setVideoSize(width, height);
        mediaRecorder.setVideoEncoder(field(MediaRecorder.VideoEncoder.class, intent.getStringExtra("videoEncoder")));
        mediaRecorder.setVideoEncodingBitRate(intent.getIntExtra("videoBitrate", 40000000));
        mediaRecorder.setVideoFrameRate(intent.getIntExtra("videoFrameRate", 30));
        if (audio) {
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioEncodingBitRate(audioBitrate > 0 ? audioBitrate : 128000);
            mediaRecorder.setAudioSamplingRate(audioSamplingRate > 0 ? audioSamplingRate : 44100);
        }
        if (maxFileSize > 0) {
            mediaRecorder.setMaxFileSize(maxFileSize);
        }
        mediaRecorder.prepare();

        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // A missing code reads as RESULT_CANCELED, for which getMediaProjection returns null, and
        // the check below throws.
        projection = manager.getMediaProjection(intent.getIntExtra("code", Activity.RESULT_CANCELED),
                (Intent) intent.getParcelableExtra("data"));
        if (projection == null) {
            throw new IllegalStateException("No screen capture was granted");
        }
        // Android 14 wants a callback before the display; a projection stopped by the system ends
        // the recording.
        projection.registerCallback(new ProjectionStopCallback(this), null);
        // Uses the same width and height as setVideoSize, so the mirrored screen fills each
        // encoded frame; density defaults to the display's.
        virtualDisplay = projection.createVirtualDisplay(TAG, width, height, density,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
        // Started last, once frames can flow into the recorder's surface.
        mediaRecorder.start();
    }

    /** A MediaRecorder constant by its name ("MIC", "DEFAULT", ...); an unknown name is DEFAULT. */
    private static int field(Class<?> constants, String name) {
        try {
            // Reads a public static int by name through reflection, for example "MIC" on
            // MediaRecorder.AudioSource. The 0 returned on failure equals these classes' DEFAULT
            // constants.
            return constants.getField(name == null ? "DEFAULT" : name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    private void showNotification(Intent intent) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26; creating one that already exists changes nothing.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.recording_notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across starts;
        // FLAG_IMMUTABLE is required from API 31.
        PendingIntent stopIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(this, NotificationReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_record)
                .setContentTitle(text(intent, "notificationTitle", R.string.recording_notification_title))
                .setContentText(text(intent, "notificationDescription", R.string.recording_notification_description))
                .setOngoing(true)
                .addAction(0, text(intent, "notificationButtonText", R.string.recording_notification_stop), stopIntent)
                .build();
        // The three-argument startForeground with a service type exists only from API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    private String text(Intent intent, String key, int defaultText) {
        String value = intent.getStringExtra(key);
        return value != null ? value : getString(defaultText);
    }

    private void send(Bundle result) {
        if (listener != null) {
            // Always RESULT_OK, the only code RecordingResultReceiver acts on.
            listener.send(Activity.RESULT_OK, result);
        }
    }

    /** Stops and frees the recorder, the display and the projection; the file is then complete. */
    private void release() {
        if (recorder != null) {
            try {
                // Stopped before the display that feeds its surface is released.
                recorder.stop();
            } catch (RuntimeException e) {
                // Stopped before any frame was written: the file holds nothing.
                Log.w(TAG, "Recorder stopped without data", e);
            }
            recorder.release();
            recorder = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (projection != null) {
            projection.stop();
            projection = null;
        }
    }

    @Override
    public void onDestroy() {
        // Read before clearing, so only a capture that had started reports onComplete.
        boolean wasRecording = recording;
        recording = false;
        // release runs before onComplete is sent, so the file is finished when the listener hears
        // of it.
        release();
        if (wasRecording) {
            Bundle result = new Bundle();
            result.putString("onComplete", savedOutput);
            send(result);
        }
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Ends the service when the system stops the projection. */
    static class ProjectionStopCallback extends MediaProjection.Callback {
        private final Service service;

        ProjectionStopCallback(Service service) {
            this.service = service;
        }

        @Override
        public void onStop() {
            // stopSelf leads to onDestroy, which releases everything and reports the file if
            // capture had started.
            service.stopSelf();
        }
    }
}
