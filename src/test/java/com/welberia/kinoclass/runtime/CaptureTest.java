/*
 * Tests the plugin's microphone-permission and background-capture commands, each on a fresh Page.
 * Permission tests cover three cases: an already granted permission resolves without a request, an
 * ungranted one resolves only when the answer with the matching request code arrives, and an
 * undeclared one gives false without asking. Service tests replay the captured start intent
 * through a Robolectric ServiceController. They check the notification channel and ongoing flag,
 * that a single wake lock is held across repeated start commands and released on destroy, and that
 * the stop action ends the service without going foreground.
 */
package com.welberia.kinoclass.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.PowerManager;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
    private static final String[] MICROPHONE = {Manifest.permission.RECORD_AUDIO};

    @Test
    public void grantedMicrophoneResolvesAtOnce() throws Exception {
        // Grants the permission to the app before the activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Page page = new Page();
        assertTrue(page.call(AndroidRuntimePlugin::ensureMicrophonePermission, "{}").result.getBoolean("granted"));
        assertNull(shadowOf(page.activity).getLastRequestedPermission());
    }

    @Test
    public void microphoneIsAskedForAndTheInvokeWaitsForTheAnswer() throws Exception {
        // Runs the same flow once for a grant and once for a denial, each on a new Page so the two
        // requests don't mix.
        for (int answer : new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            Page page = new Page();
            Invoke invoke = new Invoke(new JSObject());
            // Called directly rather than through Page.call, because the invoke stays pending
            // until an answer is delivered.
            page.plugin.ensureMicrophonePermission(invoke);
            ShadowActivity.PermissionsRequest request = shadowOf(page.activity).getLastRequestedPermission();
            assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
            // An answer carrying a different request code must be ignored, leaving the invoke
            // pending.
            page.activity.onRequestPermissionsResult(request.requestCode + 1, MICROPHONE, new int[] {answer});
            assertFalse(invoke.isDone());
            page.activity.onRequestPermissionsResult(request.requestCode, MICROPHONE, new int[] {answer});
            // A GRANTED answer must give granted true; a DENIED answer must give false.
            assertEquals(answer == PackageManager.PERMISSION_GRANTED, invoke.result.getBoolean("granted"));
        }
    }

    @Test
    public void undeclaredMicrophoneGivesFalseWithoutAsking() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Empties the manifest's requested permissions, so the app no longer declares
        // RECORD_AUDIO.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions = new String[0];
        Page page = new Page();
        assertFalse(page.call(AndroidRuntimePlugin::ensureMicrophonePermission, "{}").result.getBoolean("granted"));
        assertNull(shadowOf(page.activity).getLastRequestedPermission());
    }

    @Test
    public void backgroundCaptureRunsTheForegroundServiceWithOneWakeLock() throws Exception {
        Page page = new Page();
        Application app = page.activity.getApplication();
        page.call(AndroidRuntimePlugin::setBackgroundCapture, "{\"enabled\":true}");
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(RecordingForegroundService.class.getName(), start.getComponent().getClassName());

        // Robolectric only records startService, so the service is built from the captured intent;
        // startCommand(0, 1) means flags 0, start id 1.
        ServiceController<RecordingForegroundService> service =
                Robolectric.buildService(RecordingForegroundService.class, start).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("kinoclass_recording", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        service.startCommand(0, 2);
        // A second start command must reuse the lock: the latest wake lock is still the same
        // object.
        assertSame(lock, ShadowPowerManager.getLatestWakeLock());

        page.call(AndroidRuntimePlugin::setBackgroundCapture, "{\"enabled\":false}");
        assertEquals(RecordingForegroundService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Robolectric only records the stop, so destroy runs explicitly to check that the lock is
        // released.
        service.destroy();
        assertFalse(lock.isHeld());
    }

    @Test
    public void stopActionStopsTheServiceWithoutGoingForeground() {
        // The action string must match what the service checks for.
        Intent stop = new Intent("com.welberia.kinoclass.action.STOP_RECORDING");
        RecordingForegroundService service =
                Robolectric.buildService(RecordingForegroundService.class, stop).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(shadowOf(service).getLastForegroundNotification());
    }
}
