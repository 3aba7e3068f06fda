/*
 * Starts the app's main activity under Robolectric and replays a file of page commands against its
 * plugin, one command at a time. Each command is looked up by reflection, must carry @Command, and
 * runs on its own thread while the main looper is idled until it finishes, or until 5 seconds
 * pass. After each command the run prints the command's outcome and any new plugin events, started
 * activities, started or stopped services and permission requests. It then prints the screen state
 * through printChanges. The shown map is shared state: it holds the last printed value for each
 * key, so printChanges prints only what changed, and run reads it to tell whether
 * picture-in-picture was already reported. The activity must be set up before the first
 * printChanges call.
 */
package com.welberia.kinoclass;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import app.tauri.annotation.Command;
import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import com.welberia.kinoclass.runtime.AndroidRuntimePlugin;
import com.welberia.kinoclass.runtime.SplashOverlayView;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: launches MainActivity under Robolectric and plays the host's part for a file of page
 * commands, one JSON a line ({"cmd":"copyText","args":{"text":"hi"}}), named by -Dcommands=FILE.
 * Left out of the test run; README.md gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * Set at the start of run; printChanges reads it, so it must not be called earlier.
     */
    private MainActivity activity;
    /**
     * Last printed value for each screen key, kept in insertion order so every print lists keys in
     * the same order.
     */
    private final Map<String, String> shown = new LinkedHashMap<>();

    @Test
    public void run() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AndroidRuntimePlugin plugin = activity.getPlugin();
        System.out.println("started " + activity.getLocalClassName());
        // The shown map is still empty here, so this first print lists every key and serves as the
        // baseline.
        printChanges();
        // Index of the first plugin event not yet printed; plugin.events grows across commands, so
        // only its tail is printed each time.
        int eventsSeen = 0;
        // Robolectric keeps only the latest request, so requests are compared by identity to print
        // each one once.
        ShadowActivity.PermissionsRequest lastRequest = null;
        // The path comes from -Dcommands; without it, Paths.get gets null and throws
        // NullPointerException.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("commands")))) {
            if (line.isBlank()) {
                continue;
            }
            JSONObject command = new JSONObject(line);
            JSONObject args = command.optJSONObject("args");
            // A command without args gets an empty object, so commands read their default values.
            Invoke invoke = new Invoke(new JSObject(args != null ? args.toString() : "{}"));
            // Only public methods taking a single Invoke match; an unknown name throws
            // NoSuchMethodException and ends the run.
            Method method = AndroidRuntimePlugin.class.getMethod(command.getString("cmd"), Invoke.class);
            // Keeps public helpers that happen to take an Invoke from being called as commands.
            if (!method.isAnnotationPresent(Command.class)) {
                throw new IllegalArgumentException(method.getName() + " is not a command");
            }
            // The host calls commands off the main thread, then the main looper runs what they post.
            Thread host = new Thread(() -> {
                try {
                    method.invoke(plugin, invoke);
                } catch (ReflectiveOperationException e) {
                    // A command's own exception arrives wrapped in InvocationTargetException, so
                    // its cause becomes the rejection text.
                    invoke.reject(String.valueOf(e.getCause()));
                }
            });
            host.start();
            // Both conditions are needed: the thread can return while work it posted to the main
            // looper has not yet resolved the invoke. A command that never settles prints as
            // pending after 5 seconds.
            for (long deadline = System.currentTimeMillis() + 5000;
                    (host.isAlive() || !invoke.isDone()) && System.currentTimeMillis() < deadline; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Runs another 500 ms of looper time, so delayed posts such as fades or timers show in
            // this command's print.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            System.out.println(method.getName() + " -> " + (invoke.result != null ? "resolved " + invoke.result
                    : invoke.error != null ? "rejected: " + invoke.error : "pending"));
            for (; eventsSeen < plugin.events.size(); eventsSeen++) {
                System.out.println("  event " + plugin.events.get(eventsSeen));
            }
            // getNextStartedActivity removes each intent from Robolectric's queue, so every intent
            // is printed once; the service loops work the same way.
            for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null;
                    intent = shadowOf(activity).getNextStartedActivity()) {
                System.out.println("  started activity " + describe(intent));
            }
            for (Intent intent = shadowOf(activity.getApplication()).getNextStartedService(); intent != null;
                    intent = shadowOf(activity.getApplication()).getNextStartedService()) {
                System.out.println("  started service " + describe(intent));
            }
            for (Intent intent = shadowOf(activity.getApplication()).getNextStoppedService(); intent != null;
                    intent = shadowOf(activity.getApplication()).getNextStoppedService()) {
                System.out.println("  stopped service " + describe(intent));
            }
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && request != lastRequest) {
                System.out.println("  asked Android for " + String.join(", ", request.requestedPermissions));
                lastRequest = request;
            }
            // Android's part: it tells the activity when picture-in-picture starts.
            if (activity.isInPictureInPictureMode() && !"true".equals(shown.get("picture-in-picture"))) {
                activity.onPictureInPictureModeChanged(true, new Configuration());
            }
            printChanges();
        }
    }

    /** Prints what the screen and the window show, where it changed since the last print. */
    private void printChanges() {
        Map<String, String> now = new LinkedHashMap<>();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // While the splash overlay is present it is the last child of the content view.
        View top = content.getChildAt(content.getChildCount() - 1);
        now.put("splash", top instanceof SplashOverlayView ? "shown" : "gone");
        // Throws ClassCastException if the background is not a ColorDrawable; for example, white
        // prints as #FFFFFFFF.
        now.put("window background", String.format("#%08X",
                ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor()));
        // The light-status-bars flag means dark icons, hence "dark" when it is set.
        now.put("status bar icons", (activity.getWindow().getInsetsController().getSystemBarsAppearance()
                & android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS) != 0 ? "dark" : "light");
        now.put("keep screen on", String.valueOf((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0));
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // An empty clipboard prints as an empty string.
        now.put("clipboard", clipboard.hasPrimaryClip() ? String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()) : "");
        // Child 0 of the content view is the web view, which receives haptic feedback.
        now.put("haptic feedback", String.valueOf(shadowOf(content.getChildAt(0)).lastHapticFeedbackPerformed()));
        now.put("picture-in-picture", String.valueOf(activity.isInPictureInPictureMode()));
        // Child 1 is the caption overlay; the loop skips its row 0.
        ViewGroup captions = (ViewGroup) content.getChildAt(1);
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i < captions.getChildCount(); i++) {
            if (captions.getVisibility() == View.VISIBLE && captions.getChildAt(i).getVisibility() == View.VISIBLE) {
                rows.append(" | ").append(((TextView) captions.getChildAt(i)).getText());
            }
        }
        // Rows join as " | Hello | Hi"; substring(3) drops the leading separator, giving "Hello |
        // Hi". No visible rows prints "hidden".
        now.put("caption overlay", rows.length() > 0 ? rows.substring(3) : "hidden");
        now.put("page script", String.valueOf(shadowOf((RustWebView) content.getChildAt(0)).getLastEvaluatedJavascript()));
        now.forEach((key, value) -> {
            // put returns the old value, null on first sight, so a key prints when it is new or
            // changed, and shown updates in the same step.
            if (!value.equals(shown.put(key, value))) {
                System.out.println("  " + key + ": " + value);
            }
        });
    }

    /**
     * Prints the intent, then each extra on an indented line. Nested intents, such as a chooser's
     * EXTRA_INTENT, are described recursively, and string arrays are joined with commas.
     */
    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(intent.toString());
        Bundle extras = intent.getExtras();
        for (String key : extras != null ? extras.keySet() : java.util.Collections.<String>emptySet()) {
            Object value = extras.get(key);
            text.append("\n    ").append(key).append(" = ")
                    .append(value instanceof Intent ? describe((Intent) value)
                            : value instanceof String[] ? String.join(", ", (String[]) value) : String.valueOf(value));
        }
        return text.toString();
    }
}
