package com.welberia.kinoclass.runtime;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import com.welberia.kinoclass.MainActivity;
import com.welberia.kinoclass.RustWebView;

import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Test helper: a started MainActivity whose plugin takes commands as the page sends them. */
final class Page {
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    final AndroidRuntimePlugin plugin = activity.getPlugin();
    final ViewGroup content = activity.findViewById(android.R.id.content);
    final RustWebView webView = (RustWebView) content.getChildAt(0);

    /** Calls the command and lets the main looper and background work run until it resolves or rejects. */
    Invoke call(BiConsumer<AndroidRuntimePlugin, Invoke> command, String args) throws Exception {
        Invoke invoke = new Invoke(new JSObject(args));
        command.accept(plugin, invoke);
        waitFor(invoke::isDone);
        return invoke;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        for (shadowOf(Looper.getMainLooper()).idle(); !condition.getAsBoolean(); shadowOf(Looper.getMainLooper()).idle()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
