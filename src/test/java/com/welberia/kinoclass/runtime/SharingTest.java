/*
 * Tests the plugin's sharing commands: clipboard copy, text sharing through the chooser, opening
 * external URLs, sharing base64 data as a cached file, downloading a remote file with progress
 * events, and clearing the shared cache. chosen pops the next started activity and unwraps the
 * send intent from the chooser. assertSharesFile reads the shared uri back through the content
 * resolver, so it checks the FileProvider path as well as the file. The download test serves a
 * body and a 404 from a local JDK HttpServer and always stops it.
 */
package com.welberia.kinoclass.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharingTest {

    /** The intent inside the chooser that the activity started last. */
    private static Intent chosen(Page page) {
        // Each call pops the next intent from Robolectric's queue, so a second share needs a
        // second call.
        Intent chooser = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent itself travels inside the chooser as EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    /** Checks that the chooser shares a readable content uri that gives the expected bytes back. */
    private static void assertSharesFile(Page page, byte[] expected) throws Exception {
        Intent send = chosen(page);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // Without the read-grant flag, the receiving app could not open the content uri.
        assertEquals("com.welberia.kinoclass.fileprovider", uri.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver proves the uri resolves to the file that holds the
        // expected bytes.
        try (InputStream in = page.activity.getContentResolver().openInputStream(uri)) {
            assertTrue(Arrays.equals(expected, in.readAllBytes()));
        }
    }

    @Test
    public void copyTextFillsTheClipboard() throws Exception {
        Page page = new Page();
        page.call(AndroidRuntimePlugin::copyText, "{\"text\":\"hi\"}");
        ClipboardManager clipboard = page.activity.getSystemService(ClipboardManager.class);
        assertEquals("hi", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareTextPutsTheUrlOnItsOwnLine() throws Exception {
        Page page = new Page();
        page.call(AndroidRuntimePlugin::shareText, "{\"text\":\"Notes\",\"url\":\"https://kino.example/n\"}");
        Intent send = chosen(page);
        assertEquals("text/plain", send.getType());
        // The url goes on a new line after the text; without a url, the text is sent alone.
        assertEquals("Notes\nhttps://kino.example/n", send.getStringExtra(Intent.EXTRA_TEXT));
        page.call(AndroidRuntimePlugin::shareText, "{\"text\":\"Notes\"}");
        assertEquals("Notes", chosen(page).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void openExternalViewsTheUrlAndRejectsWhenNoAppTakesIt() throws Exception {
        Page page = new Page();
        assertNotNull(page.call(AndroidRuntimePlugin::openExternal, "{\"url\":\"https://kino.example\"}").result);
        Intent view = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://kino.example", view.getDataString());

        // With activity checks on, starting an intent that no activity resolves throws, so the
        // command must reject.
        shadowOf(page.activity.getApplication()).checkActivities(true);
        assertNotNull(page.call(AndroidRuntimePlugin::openExternal, "{\"url\":\"https://kino.example\"}").error);
    }

    @Test
    public void shareFileWritesTheCacheAndSharesItThroughTheProvider() throws Exception {
        Page page = new Page();
        assertNotNull(page.call(AndroidRuntimePlugin::shareFile, "{\"data\":\"aGVsbG8=\",\"filename\":\"note.txt\"}").result);
        // The file is written under cache/shared with the given filename, and the test expects it
        // to hold "hello".
        File file = new File(page.activity.getCacheDir(), "shared/note.txt");
        assertEquals("hello", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertSharesFile(page, "hello".getBytes(StandardCharsets.UTF_8));

        // Data that is not valid base64 must reject instead of writing a file.
        assertNotNull(page.call(AndroidRuntimePlugin::shareFile, "{\"data\":\"*not base64*\",\"filename\":\"x.txt\"}").error);
    }

    @Test
    public void shareRemoteFileDownloadsWithProgressAndRejectsA404() throws Exception {
        // A 20000-byte body, which the test expects to produce more than one progress event.
        byte[] body = new byte[20000];
        Arrays.fill(body, (byte) 7);
        // Port 0 lets the system pick a free port, read back through getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/clip.bin");
            // -1 sends the 404 with no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        try {
            Page page = new Page();
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Invoke ok = page.call(AndroidRuntimePlugin::shareRemoteFile,
                    "{\"url\":\"" + base + "/clip.bin\",\"filename\":\"clip.bin\",\"progressId\":\"p1\"}");
            // Passes the error as the assertion message, so a failed download shows why.
            assertNotNull(ok.error, ok.result);
            assertSharesFile(page, body);
            List<JSObject> events = page.plugin.events;
            // Every event must be shareProgress for id p1, with progress strictly rising and
            // ending at exactly 1.0.
            assertTrue(events.size() > 1);
            double last = 0;
            for (JSObject event : events) {
                assertEquals("shareProgress", event.getString("event"));
                assertEquals("p1", event.getJSONObject("data").getString("id"));
                double progress = event.getJSONObject("data").getDouble("progress");
                assertTrue(progress > last);
                last = progress;
            }
            assertEquals(1.0, last, 0.0);

            // A 404 must reject; no progressId is given here.
            assertNotNull(page.call(AndroidRuntimePlugin::shareRemoteFile,
                    "{\"url\":\"" + base + "/missing\",\"filename\":\"m.bin\"}").error);
        } finally {
            // stop(0) shuts the server down at once, even when an assertion failed.
            server.stop(0);
        }
    }

    @Test
    public void clearSharedCacheEmptiesTheSharedFolder() throws Exception {
        Page page = new Page();
        page.call(AndroidRuntimePlugin::shareFile, "{\"data\":\"aGVsbG8=\",\"filename\":\"note.txt\"}");
        File file = new File(page.activity.getCacheDir(), "shared/note.txt");
        assertTrue(file.exists());
        page.call(AndroidRuntimePlugin::clearSharedCache, "{}");
        // Waits again after the call, so removal may finish after the invoke is done.
        Page.waitFor(() -> !file.exists());
        assertFalse(file.exists());
    }
}
