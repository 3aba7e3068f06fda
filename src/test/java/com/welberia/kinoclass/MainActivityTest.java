/*
 * Robolectric tests that build MainActivity and check its start-up look, the page's view layers,
 * the IPC bridge's forwarding, log tags and permission checks. The first test seeds the runtime
 * preferences before building the activity, so load reads the stored style.
 */
package com.welberia.kinoclass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.welberia.kinoclass.runtime.SplashOverlayView;

import edgetoedge.SystemBarScrims;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startLaysOutEdgeToEdgeWithStoredStyleAndLoadsThePage() {
        // Stores dark under the plugin's preference name and key before the activity exists.
        RuntimeEnvironment.getApplication().getSharedPreferences("kinoclass_runtime_prefs", 0)
                .edit().putString("interface_style", "dark").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(Color.parseColor("#09090B"),
                ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
        // The status bar is transparent, while the navigation bar gets the light scrim even under
        // the stored dark style.
        assertEquals(0, activity.getWindow().getStatusBarColor());
        assertEquals(SystemBarScrims.LIGHT, activity.getWindow().getNavigationBarColor());
        // ALWAYS is the value set by EdgeToEdgeApi30.adjustLayout.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof RustWebView);
        // The page is the first child and the splash the last, so the splash draws above it.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof SplashOverlayView);
        assertNotNull(activity.getPlugin());
    }

    @Test
    public void pageMessagesReachRustWithWebViewIdAndHandleAndNullIsDropped() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The shadow exposes the object the activity registered under the ipc name.
        Ipc ipc = (Ipc) shadowOf((RustWebView) content.getChildAt(0)).getJavascriptInterface("ipc");
        ipc.webViewClient.ipcHandle = 7L;
        // Clears recorded calls so only this test's posts count.
        Rust.received.clear();

        // Null is posted first and must leave no record; the JSON after it is the only forwarded
        // call.
        ipc.postMessage(null);
        ipc.postMessage("{\"cmd\":\"ping\"}");

        assertEquals(1, Rust.received.size());
        // The recorded call carries the web view id, the client's handle and the raw message.
        assertArrayEquals(new Object[] {"main", 7L, "{\"cmd\":\"ping\"}"}, Rust.received.get(0));
    }

    @Test
    public void logTagsJoinPartsUnderTauri() {
        // No parts yields the bare prefix; parts are joined by slashes.
        assertEquals("Tauri", Logger.Companion.buildTag());
        assertEquals("Tauri/a/b", Logger.Companion.buildTag("a", "b"));
    }

    @Test
    public void permissionChecksFollowGrantsAndTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        String[] microphone = {Manifest.permission.RECORD_AUDIO};
        assertFalse(PermissionHelper.arePermissionsGranted(app, microphone));
        // Granting through the application shadow flips the check.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(PermissionHelper.arePermissionsGranted(app, microphone));
        assertTrue(PermissionHelper.isPermissionDeclared(app, Manifest.permission.RECORD_AUDIO));
        // Declaration follows the manifest: the microphone is declared and the camera is not.
        assertFalse(PermissionHelper.isPermissionDeclared(app, Manifest.permission.CAMERA));
    }
}
