/*
 * Keeps a foreground service with an ongoing, silent, low-importance notification running during
 * microphone use, and holds a partial wake lock so the CPU keeps running with the screen off.
 * Callers use Companion.start, which sends the start action through startForegroundService, and
 * Companion.stop, which calls stopService. onStartCommand creates the channel, builds the
 * notification, enters the foreground and only after that succeeds takes the wake lock. The lock
 * is released in onDestroy and when the app's task is removed.
 */
package com.welberia.kinoclass.runtime;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

public final class RecordingForegroundService extends Service {
    /**
     * Set by Companion.start, but onStartCommand never tests for it: any intent without the stop
     * action, or a null intent, starts the foreground work.
     */
    private static final java.lang.String ACTION_START = "com.welberia.kinoclass.action.START_RECORDING";
    /**
     * An intent with this action makes onStartCommand stop the service instead of starting it.
     */
    private static final java.lang.String ACTION_STOP = "com.welberia.kinoclass.action.STOP_RECORDING";
    private static final java.lang.String CHANNEL_ID = "kinoclass_recording";
    /**
     * A fixed id, so repeated startForeground calls replace the same notification rather than
     * posting a second one.
     */
    private static final int NOTIFICATION_ID = 4109;
    @org.jetbrains.annotations.Nullable
    private android.os.PowerManager.WakeLock wakeLock;
    @org.jetbrains.annotations.NotNull
    public static final com.welberia.kinoclass.runtime.RecordingForegroundService.Companion Companion = new Companion();
    
    public RecordingForegroundService() {
        super();
    }
    
    /**
     * The tap target reopens the app's launch activity; SINGLE_TOP with CLEAR_TOP brings an
     * existing instance forward instead of stacking a new one.
     */
    private final android.app.Notification buildNotification() {
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // If the package has no launch intent, the notification gets no content intent and tapping
        // it opens nothing.
        PendingIntent contentIntent = launchIntent != null
                ? PendingIntent.getActivity(this, 0, launchIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                : null;
        int appIcon = getApplicationInfo().icon;
        // An icon id of 0 means the application declares no icon, so a system drawable is used,
        // because a notification needs a valid small icon.
        int smallIcon = appIcon != 0 ? appIcon : android.R.drawable.ic_btn_speak_now;
        // Silent ongoing notification: no sound, vibration or lights, alerting only as a group summary.
        Notification.Builder builder = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle("KinoClass")
                .setContentText("Live transcription active")
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_LOW)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setShowWhen(true)
                .setSound(null)
                .setVibrate(null)
                .setLights(0, 0, 0)
                .setDefaults(0)
                .setGroup("silent")
                .setGroupAlertBehavior(Notification.GROUP_ALERT_SUMMARY);
        return builder.build();
    }
    
    private final void acquireWakeLock() {
        android.os.PowerManager.WakeLock current = this.wakeLock;
        // Each start command calls this again; returning here keeps a single lock instead of
        // creating one per start.
        if (current != null && current.isHeld()) {
            return;
        }
        java.lang.Object service = getSystemService(Context.POWER_SERVICE);
        PowerManager manager = service instanceof PowerManager ? (PowerManager) service : null;
        // Without a PowerManager the service still runs in the foreground, just without a wake
        // lock.
        if (manager == null) {
            return;
        }
        PowerManager.WakeLock lock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "kinoclass:recording");
        // Not reference counted, so one release frees the lock no matter how many acquire calls it
        // saw.
        lock.setReferenceCounted(false);
        // Held for at most four hours.
        lock.acquire(14400000L);
        this.wakeLock = lock;
    }
    
    /**
     * Called from both onTaskRemoved and onDestroy; the second call finds the field null and does
     * nothing.
     */
    private final void releaseWakeLock() {
        try {
            android.os.PowerManager.WakeLock current = this.wakeLock;
            if (current != null && current.isHeld()) {
                current.release();
            }
        } catch (Throwable e) {
            // Releasing is best effort.
        }
        // Cleared even if release threw, so a later acquireWakeLock creates a fresh lock.
        this.wakeLock = null;
    }
    
    /**
     * Returns early when the channel already exists, so the setup below runs only while the
     * channel is missing.
     */
    private final void ensureChannel() {
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager == null || manager.getNotificationChannel(CHANNEL_ID) != null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "KinoClass Recording",
                NotificationManager.IMPORTANCE_LOW);
        channel.setDescription("Active classroom audio transcription");
        channel.setShowBadge(false);
        channel.setSound(null, null);
        channel.enableVibration(false);
        manager.createNotificationChannel(channel);
    }
    
    @java.lang.Override
    public int onStartCommand(@org.jetbrains.annotations.Nullable
    android.content.Intent intent, int flags, int startId) {
        // A null intent has no action and is therefore handled as a start, not a stop.
        if (ACTION_STOP.equals(intent != null ? intent.getAction() : null)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // The channel and notification must be ready first, because a service started with
        // startForegroundService has to call startForeground soon after starting.
        ensureChannel();
        Notification notification = buildNotification();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The microphone foreground service type exists from API 30 on.
                startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
            } else {
                startForeground(NOTIFICATION_ID, notification);
            }
        } catch (Throwable e) {
            // Any failure to enter the foreground stops the service before a wake lock is taken,
            // so nothing is left held.
            stopSelf();
            return START_NOT_STICKY;
        }
        acquireWakeLock();
        // Not sticky: if the process is killed, the system does not recreate the service, and the
        // app has to start it again.
        return START_NOT_STICKY;
    }
    
    @java.lang.Override
    public void onTaskRemoved(@org.jetbrains.annotations.Nullable
    android.content.Intent intent) {
        // Swiping the app's task away ends the service; the lock is released here, and the call in
        // onDestroy then finds nothing left to release.
        releaseWakeLock();
        stopSelf();
        super.onTaskRemoved(intent);
    }
    
    @org.jetbrains.annotations.Nullable
    @java.lang.Override
    public android.os.IBinder onBind(@org.jetbrains.annotations.Nullable
    android.content.Intent intent) {
        // No binding is offered; the service is controlled only through start and stop intents.
        return null;
    }
    
    @java.lang.Override
    public void onDestroy() {
        releaseWakeLock();
        super.onDestroy();
    }
    
    public static final class Companion {
        
        private Companion() {
            super();
        }
        
        public final void start(@org.jetbrains.annotations.NotNull
        android.content.Context context) {
            Intent intent = new Intent(context, RecordingForegroundService.class);
            intent.setAction(ACTION_START);
            // Obliges the service to call startForeground promptly, which onStartCommand does on
            // every start intent.
            context.startForegroundService(intent);
        }
        
        public final void stop(@org.jetbrains.annotations.NotNull
        android.content.Context context) {
            // Stopping leads to onDestroy, which releases the wake lock.
            context.stopService(new Intent(context, RecordingForegroundService.class));
        }
    }
}
