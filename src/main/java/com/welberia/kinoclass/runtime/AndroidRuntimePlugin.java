/*
 * Bridges page commands to Android features. Each @Command parses its arguments, often on the
 * calling thread, then moves the view work to the UI thread with runOnUiThread or the file work to
 * a new thread, and settles the Invoke there. load must run first: it stores the web view,
 * publishes the static instance that Companion forwards picture-in-picture and permission
 * callbacks to, stacks the caption overlay and then the splash over the content, and installs the
 * insets listener. pushInsets turns pixel insets into CSS px scripts run on the web view, and
 * shared files go through the cache's shared folder and FileProvider.
 */
package com.welberia.kinoclass.runtime;

import android.Manifest;
import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import app.tauri.annotation.Command;
import app.tauri.annotation.TauriPlugin;
import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;
import app.tauri.plugin.Plugin;

import com.welberia.kinoclass.Logger;
import com.welberia.kinoclass.PermissionHelper;

import edgetoedge.DarkModeDetectors;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Locale;

/**
 * The page's native jobs: splash, look, clipboard, sharing, microphone permission, background
 * capture, picture-in-picture captions and the insets that reach the page as CSS variables.
 */
@TauriPlugin
public final class AndroidRuntimePlugin extends Plugin {
    private static final String TAG = Logger.Companion.buildTag("AndroidRuntime");
    /**
     * Preferences file and key that setInterfaceStyle writes and load reads back, so the chosen
     * style survives restarts; the tests seed the same names directly.
     */
    private static final String PREFS_NAME = "kinoclass_runtime_prefs";
    private static final String INTERFACE_STYLE_KEY = "interface_style";
    /**
     * Must equal the authority of the app's declared FileProvider, or getUriForFile throws and the
     * caller's catch rejects the share.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.welberia.kinoclass.fileprovider";
    /**
     * Tags the microphone request so onPermissionResult can ignore results of requests made
     * elsewhere.
     */
    private static final int MICROPHONE_PERMISSION_REQUEST = 4110;
    /**
     * Delay, counted from load rather than from page readiness, before the task that load posts on
     * mainHandler.
     */
    private static final long SPLASH_FALLBACK_MS = 4000L;
    /**
     * Delay of the second of the two tasks the insets listener posts; the first is posted with
     * none.
     */
    private static final long INSETS_SETTLE_MS = 120L;

    @org.jetbrains.annotations.NotNull
    public static final Companion Companion = new Companion();

    /** The plugin of the live activity, which MainActivity's callbacks reach through Companion. */
    private static volatile AndroidRuntimePlugin instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only by load; the commands that touch the web view, splash or caption overlay assume
     * load has already run.
     */
    private WebView webView;
    private SplashOverlayView splash;
    private CaptionPipOverlayView captionOverlay;
    /**
     * Latest insets from the listener; null until the first dispatch, in which case pushInsets
     * falls back to the root insets.
     */
    private WindowInsets lastInsets;
    /**
     * Invoke waiting for the microphone dialog's answer; onPermissionResult clears it before
     * resolving, so a repeated result cannot settle it twice.
     */
    private Invoke pendingMicrophoneInvoke;

    public AndroidRuntimePlugin(Activity activity) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void load(WebView webView) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        super.load(webView);
        this.webView = webView;
        // Publishes this plugin to Companion, so later picture-in-picture and permission callbacks
        // reach the live activity's plugin.
        instance = this;
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Style saved by setInterfaceStyle, or system when none was saved, so the splash starts in
        // the matching theme.
        String storedStyle = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(INTERFACE_STYLE_KEY, "system");
        captionOverlay = new CaptionPipOverlayView(activity);
        // The caption overlay goes in before the splash; later children draw on top, so the splash
        // covers it and the page until dismissed.
        content.addView(captionOverlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        splash = new SplashOverlayView(activity, isDarkStyle(storedStyle != null ? storedStyle : "system"));
        content.addView(splash, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // On each insets dispatch, keeps the insets for pushInsets and posts one task at once and
        // one after INSETS_SETTLE_MS; returning view.onApplyWindowInsets keeps the web view's own
        // handling.
        webView.setOnApplyWindowInsetsListener((view, insets) -> {
            lastInsets = insets;
            view.post(new IndexedPluginTask(this, 1));
            view.postDelayed(new IndexedPluginTask(this, 2), INSETS_SETTLE_MS);
            return view.onApplyWindowInsets(insets);
        });
        webView.post(new IndexedPluginTask(this, 0));
        mainHandler.postDelayed(new IndexedPluginTask(this, 3), SPLASH_FALLBACK_MS);
    }

    /** "dark" and "light" are fixed; anything else follows the system's night mode. */
    private boolean isDarkStyle(String style) {
        // For example, system on a device in night mode gives true, and system in day mode gives
        // false.
        return style.equals("dark")
                || (!style.equals("light") && DarkModeDetectors.DEFAULT.invoke(activity.getResources()));
    }

    /** The cache folder that shared files are written to and that clearSharedCache empties. */
    private File sharedDir() {
        return new File(activity.getCacheDir(), "shared");
    }

    private File sharedFile(String filename) {
        File dir = sharedDir();
        // Creates the folder on demand, since clearSharedCache may have deleted it; the mkdirs
        // result is not checked, so a failure only shows when the file is written.
        dir.mkdirs();
        return new File(dir, filename);
    }

    private static JSObject granted(boolean granted) {
        return new JSObject().put("granted", granted);
    }

    // Insets

    static void pushInsetsAfterLoad(AndroidRuntimePlugin plugin) {
        // Same pushInsets as the two entry points below; each call recomputes from the newest
        // insets, so a repeat just resends the values if nothing changed.
        plugin.pushInsets();
    }

    static void pushInsetsNow(AndroidRuntimePlugin plugin) {
        plugin.pushInsets();
    }

    static void pushInsetsDeferred(AndroidRuntimePlugin plugin) {
        plugin.pushInsets();
    }

    /** Sends the system bars' and cutout's insets, and the keyboard's, to the page in CSS px. */
    private void pushInsets() {
        WindowInsets insets = lastInsets != null ? lastInsets : webView.getRootWindowInsets();
        // Root insets are null while the web view is detached, so nothing is sent until a later
        // dispatch.
        if (insets == null) {
            return;
        }
        int top, right, bottom, left, keyboard;
        boolean keyboardVisible;
        // From API 30 the typed insets give the bars and cutout together, and the keyboard is
        // measured separately by its ime type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            android.graphics.Insets bars = insets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
            top = bars.top;
            right = bars.right;
            bottom = bars.bottom;
            left = bars.left;
            keyboard = insets.getInsets(WindowInsets.Type.ime()).bottom;
            keyboardVisible = insets.isVisible(WindowInsets.Type.ime());
        } else {
            top = insets.getSystemWindowInsetTop();
            right = insets.getSystemWindowInsetRight();
            // Before API 30 there is no ime type: bottom takes the stable inset, which leaves out
            // the keyboard, and the keyboard is what the system window inset adds beyond it.
            bottom = insets.getStableInsetBottom();
            left = insets.getSystemWindowInsetLeft();
            // Clamped at zero; e.g. a system window bottom of 900 px over a stable bottom of 126
            // px gives a 774 px keyboard, and 126 over 126 gives 0.
            keyboard = Math.max(0, insets.getSystemWindowInsetBottom() - bottom);
            keyboardVisible = keyboard > 0;
        }
        // Insets are device pixels while CSS px follow density-independent pixels, so each value
        // is divided by density and rounded; e.g. 72 px at density 2.75 becomes 26px.
        float density = webView.getResources().getDisplayMetrics().density;
        // Locale.US keeps the digits ASCII whatever the device locale, since the numbers are
        // pasted into JavaScript.
        String insetsScript = String.format(Locale.US,
                "(function(s){s.setProperty('--safe-area-inset-top','%dpx');"
                        + "s.setProperty('--safe-area-inset-right','%dpx');"
                        + "s.setProperty('--safe-area-inset-bottom','%dpx');"
                        + "s.setProperty('--safe-area-inset-left','%dpx');})(document.documentElement.style);",
                Math.round(top / density), Math.round(right / density),
                Math.round(bottom / density), Math.round(left / density));
        // The same height goes to the CSS variable and to the keyboard event's detail, with
        // visibility written as true or false.
        int keyboardHeight = Math.round(keyboard / density);
        String keyboardScript = String.format(Locale.US,
                "document.documentElement.style.setProperty('--keyboard-height','%dpx');"
                        + "window.dispatchEvent(new CustomEvent('keyboard',{detail:{height:%d,visible:%b}}));",
                keyboardHeight, keyboardHeight, keyboardVisible);
        // Posting queues both scripts on the UI thread, insets first, since WebView calls must
        // come from that thread.
        webView.post(new WebViewScriptTask(this, webView, insetsScript, 0));
        webView.post(new WebViewScriptTask(this, webView, keyboardScript, 1));
    }

    static void evaluateInsetsScript(AndroidRuntimePlugin plugin, WebView webView, String script) {
        webView.evaluateJavascript(script, null);
    }

    static void evaluateKeyboardScript(AndroidRuntimePlugin plugin, WebView webView, String script) {
        webView.evaluateJavascript(script, null);
    }

    // Splash and look

    @Command
    public final void hideSplash(Invoke invoke) {
        activity.runOnUiThread(new InvokeTask(this, invoke, 0));
    }

    static void hideSplashOnMain(AndroidRuntimePlugin plugin, Invoke invoke) {
        // Dismisses before resolving, so the page's promise settles only after the splash has been
        // told to go.
        plugin.splash.dismiss();
        invoke.resolve();
    }

    static void dismissSplash(AndroidRuntimePlugin plugin) {
        plugin.splash.dismiss();
    }

    @Command
    public final void setInterfaceStyle(Invoke invoke) {
        // Arguments are parsed on the calling thread; only the preference and view work moves to
        // the UI thread.
        String style = invoke.parseArgs(InterfaceStyleArgs.class).getStyle();
        activity.runOnUiThread(() -> {
            // apply writes asynchronously; the next load reads this value back to theme the
            // splash.
            activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(INTERFACE_STYLE_KEY, style).apply();
            boolean dark = isDarkStyle(style);
            // Window background follows the style: #09090B when dark and white otherwise, the dark
            // value being the one the start-up test expects.
            activity.getWindow().getDecorView().setBackgroundColor(dark ? Color.parseColor("#09090B") : Color.WHITE);
            splash.updateTheme(dark);
            invoke.resolve();
        });
    }

    @Command
    public final void setStatusBarStyle(Invoke invoke) {
        activity.runOnUiThread(new InvokeTask(this, invoke, 3));
    }

    /** "dark" gives dark icons, "light" light ones, and anything else icons that suit the night mode. */
    static void applySystemBarStyleOnMain(AndroidRuntimePlugin plugin, Invoke invoke) {
        String style = invoke.parseArgs(StatusBarStyleArgs.class).getStyle();
        // E.g. system on a night-mode device gives light icons, and in day mode dark ones.
        boolean darkIcons = style.equals("dark") || (!style.equals("light")
                && !DarkModeDetectors.DEFAULT.invoke(plugin.activity.getResources()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The mask names only the status bar, so the navigation bar's appearance is left as it
            // was; the light-status-bar bit is what gives dark icons.
            plugin.activity.getWindow().getInsetsController().setSystemBarsAppearance(
                    darkIcons ? WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS : 0,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        } else {
            View decorView = plugin.activity.getWindow().getDecorView();
            // Clears the light flag while keeping the other visibility flags, then adds it back
            // only for dark icons.
            int flags = decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
        }
        invoke.resolve();
    }

    @Command
    public final void setIdleTimerDisabled(Invoke invoke) {
        boolean disabled = invoke.parseArgs(IdleTimerArgs.class).getDisabled();
        activity.runOnUiThread(() -> {
            if (disabled) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            invoke.resolve();
        });
    }

    @Command
    public final void haptic(Invoke invoke) {
        String kind = invoke.parseArgs(HapticArgs.class).getKind();
        int feedback;
        // Maps the page's kinds onto platform constants; any other string, e.g. light, falls to
        // KEYBOARD_TAP.
        switch (kind) {
            case "medium":
                feedback = HapticFeedbackConstants.VIRTUAL_KEY;
                break;
            case "heavy":
                feedback = HapticFeedbackConstants.LONG_PRESS;
                break;
            case "selection":
                feedback = HapticFeedbackConstants.CLOCK_TICK;
                break;
            case "success":
                feedback = HapticFeedbackConstants.CONFIRM;
                break;
            case "warning":
                feedback = HapticFeedbackConstants.CONTEXT_CLICK;
                break;
            case "error":
                feedback = HapticFeedbackConstants.REJECT;
                break;
            default:
                feedback = HapticFeedbackConstants.KEYBOARD_TAP;
                break;
        }
        activity.runOnUiThread(() -> {
            // Feedback goes through the web view, so it follows that view's haptic setting and
            // runs on the UI thread.
            webView.performHapticFeedback(feedback);
            invoke.resolve();
        });
    }

    // Clipboard and sharing

    @Command
    public final void copyText(Invoke invoke) {
        String text = invoke.parseArgs(CopyTextArgs.class).getText();
        activity.runOnUiThread(new InvokeStringTask(this, text, invoke, 0));
    }

    static void copyTextOnMain(AndroidRuntimePlugin plugin, Invoke invoke, String text) {
        ClipboardManager clipboard = (ClipboardManager) plugin.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("KinoClass", text));
        invoke.resolve();
    }

    @Command
    public final void shareText(Invoke invoke) {
        ShareTextArgs args = invoke.parseArgs(ShareTextArgs.class);
        String url = args.getUrl();
        // A non-blank url is appended on its own line, e.g. text Hi with a url gives Hi, a
        // newline, then the url; a null or blank url leaves the text alone.
        String text = url != null && !StringsKt.isBlank(url) ? args.getText() + "\n" + url : args.getText();
        activity.runOnUiThread(new InvokeStringTask(this, invoke, text));
    }

    static void shareTextOnMain(AndroidRuntimePlugin plugin, Invoke invoke, String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // The chooser has no title, and the invoke resolves once it is started, not when the user
        // picks a target.
        plugin.activity.startActivity(Intent.createChooser(send, null));
        invoke.resolve();
    }

    @Command
    public final void openExternal(Invoke invoke) {
        String url = invoke.parseArgs(OpenExternalArgs.class).getUrl();
        activity.runOnUiThread(new InvokeStringTask(this, url, invoke, 1));
    }

    static void openExternalOnMain(AndroidRuntimePlugin plugin, Invoke invoke, String url) {
        try {
            plugin.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            invoke.resolve();
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No app opens " + url, e);
            invoke.reject("No app can open " + url);
        }
    }

    @Command
    public final void shareFile(Invoke invoke) {
        ShareFileArgs args = invoke.parseArgs(ShareFileArgs.class);
        // Decoding and writing run on a new thread, off the UI thread; the filename doubles as the
        // path inside the shared folder.
        new Thread(new ShareFileTask(args, invoke, this, args.getFilename())).start();
    }

    static void shareFileInBackground(ShareFileArgs args, Invoke invoke, AndroidRuntimePlugin plugin, String path) {
        try {
            // Malformed Base64 throws IllegalArgumentException, which the catch below turns into a
            // rejection like any write or FileProvider failure.
            byte[] bytes = Base64.decode(args.getData(), Base64.DEFAULT);
            File file = plugin.sharedFile(path);
            Files.write(file.toPath(), bytes);
            plugin.shareCachedFile(file, path, invoke);
        } catch (Exception e) {
            Log.w(TAG, "shareFile failed", e);
            invoke.reject("Could not share " + path + ": " + e.getMessage());
        }
    }

    @Command
    public final void shareRemoteFile(Invoke invoke) {
        ShareRemoteFileArgs args = invoke.parseArgs(ShareRemoteFileArgs.class);
        new Thread(() -> {
            try {
                // Downloads into the shared folder under the given filename, then shares it; any
                // failure, including a non-2xx status, becomes a rejection.
                File file = download(args.getUrl(), sharedFile(args.getFilename()), args.getProgressId());
                shareCachedFile(file, args.getFilename(), invoke);
            } catch (Exception e) {
                Log.w(TAG, "shareRemoteFile failed", e);
                invoke.reject("Could not download " + args.getUrl() + ": " + e.getMessage());
            }
        }).start();
    }

    /** With a progressId, each chunk triggers shareProgress with the fraction received so far. */
    private File download(String url, File file, String progressId) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int status = connection.getResponseCode();
            // Only 2xx statuses continue; e.g. 404 throws IOException with the message HTTP 404.
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status);
            }
            // -1 when the server sends no length, which turns progress reporting off below.
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long received = 0;
                for (int count = in.read(buffer); count != -1; count = in.read(buffer)) {
                    out.write(buffer, 0, count);
                    received += count;
                    // E.g. after 4096 of 16384 bytes the event carries 0.25; no events go out
                    // without a progressId or a known length.
                    if (progressId != null && total > 0) {
                        trigger("shareProgress", new JSObject().put("id", progressId).put("progress", (double) received / total));
                    }
                }
            }
            return file;
        } finally {
            connection.disconnect();
        }
    }

    private void shareCachedFile(File file, String filename, Invoke invoke) {
        // Throws IllegalArgumentException when the file lies outside FileProvider's configured
        // paths; the callers' catch blocks reject in that case.
        Uri uri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, file);
        activity.runOnUiThread(new ShareFileTask(this, file, filename, uri));
        // Resolves once the chooser is queued, not when a target accepts the file.
        invoke.resolve();
    }

    static void launchShareChooserOnMain(AndroidRuntimePlugin plugin, File file, String path, Uri uri) {
        // The type comes from the file name's extension; an unknown one gives null and the generic
        // octet-stream type.
        String type = URLConnection.guessContentTypeFromName(path);
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType(type != null ? type : "application/octet-stream")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The clip data carries the same uri so the read grant reaches whichever app the chooser
        // hands it to.
        send.setClipData(ClipData.newRawUri(file.getName(), uri));
        plugin.activity.startActivity(Intent.createChooser(send, file.getName()));
    }

    @Command
    public final void clearSharedCache(Invoke invoke) {
        activity.runOnUiThread(new InvokeTask(this, invoke, 2));
    }

    static void clearSharedCacheOnMain(AndroidRuntimePlugin plugin, Invoke invoke) {
        // Deletion runs on a new thread, and the invoke resolves without waiting for it to finish.
        new Thread(new IndexedPluginTask(plugin, 4)).start();
        invoke.resolve();
    }

    static void clearSharedCacheFiles(AndroidRuntimePlugin plugin) {
        // Removes the folder itself too; sharedFile recreates it on the next share.
        FilesKt.deleteRecursively(plugin.sharedDir());
    }

    // Microphone and background capture

    @Command
    public final void ensureMicrophonePermission(Invoke invoke) {
        activity.runOnUiThread(new InvokeTask(this, invoke, 1));
    }

    /** Resolves at once when granted or not declared; otherwise asks and waits for the answer. */
    static void ensureMicrophonePermissionOnMain(AndroidRuntimePlugin plugin, Invoke invoke) {
        String[] permissions = {Manifest.permission.RECORD_AUDIO};
        if (PermissionHelper.arePermissionsGranted(plugin.activity, permissions)) {
            invoke.resolve(granted(true));
        } else if (!PermissionHelper.isPermissionDeclared(plugin.activity, Manifest.permission.RECORD_AUDIO)) {
            invoke.resolve(granted(false));
        } else {
            // Stored before asking, so the result arriving through Companion finds it.
            plugin.pendingMicrophoneInvoke = invoke;
            plugin.activity.requestPermissions(permissions, MICROPHONE_PERMISSION_REQUEST);
        }
    }

    private void onPermissionResult(int requestCode, int[] grantResults) {
        Invoke invoke = pendingMicrophoneInvoke;
        // Results for other request codes, or with nothing waiting, are ignored.
        if (requestCode != MICROPHONE_PERMISSION_REQUEST || invoke == null) {
            return;
        }
        pendingMicrophoneInvoke = null;
        // An empty grantResults, which an interrupted request can yield, counts as denied.
        invoke.resolve(granted(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED));
    }

    @Command
    public final void setBackgroundCapture(Invoke invoke) {
        // Runs on the calling thread and resolves at once; true starts and false stops the
        // recording foreground service.
        if (invoke.parseArgs(BackgroundCaptureArgs.class).getEnabled()) {
            RecordingForegroundService.Companion.start(activity);
        } else {
            RecordingForegroundService.Companion.stop(activity);
        }
        invoke.resolve();
    }

    // Picture-in-picture

    @Command
    public final void enterPip(Invoke invoke) {
        activity.runOnUiThread(() -> {
            activity.enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
            invoke.resolve();
        });
    }

    @Command
    public final void setPipCaptions(Invoke invoke) {
        PipCaptionsArgs args = invoke.parseArgs(PipCaptionsArgs.class);
        activity.runOnUiThread(() -> {
            captionOverlay.update(args.getLines(), args.getScale(), args.getShowTranslation(), args.getWaitingText());
            invoke.resolve();
        });
    }

    public static final class Companion {

        private Companion() {
        }

        public final void dispatchPipModeChanged(boolean isInPictureInPictureMode) {
            AndroidRuntimePlugin plugin = instance;
            if (plugin != null) {
                plugin.captionOverlay.setPipActive(isInPictureInPictureMode);
            }
        }

        public final void dispatchPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
            Intrinsics.checkNotNullParameter(permissions, "permissions");
            Intrinsics.checkNotNullParameter(grantResults, "grantResults");
            AndroidRuntimePlugin plugin = instance;
            if (plugin != null) {
                plugin.onPermissionResult(requestCode, grantResults);
            }
        }
    }
}
