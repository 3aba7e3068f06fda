/*
 * Tests the plugin's commands that change how the activity looks: splash removal, interface and
 * status-bar style, keep-screen-on, haptic feedback, the picture-in-picture caption overlay, and
 * window insets passed to the page in CSS pixels. Each test builds a Page and reads the result
 * from the window, from the content views and from Robolectric shadows. In the content view, the
 * web view is child 0, the caption overlay is child 1 and the splash is the last child. Some tests
 * switch to night qualifiers partway through so that "system" and "auto" resolve to dark.
 */
package com.welberia.kinoclass.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class LookTest {
    /**
     * The dark background colour that the dark style must produce.
     */
    private static final int DARK = Color.parseColor("#09090B");

    private static int background(View view) {
        // Throws ClassCastException, failing the test, if the background is not a ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static SplashOverlayView splash(Page page) {
        // Valid only while the splash is still attached; after removal the last child is another
        // view, so tests fetch it first.
        return (SplashOverlayView) page.content.getChildAt(page.content.getChildCount() - 1);
    }

    @Test
    public void hideSplashFadesItOutOfTheViewTree() throws Exception {
        Page page = new Page();
        SplashOverlayView splash = splash(page);
        // The command resolves at once, while removal waits for the fade, so a second of looper
        // time passes before the parent is checked.
        assertNotNull(page.call(AndroidRuntimePlugin::hideSplash, "{}").result);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(splash.getParent());
    }

    @Test
    public void splashFallbackDismissesItAndASecondDismissChangesNothing() throws Exception {
        Page page = new Page();
        SplashOverlayView splash = splash(page);
        // Without any command, 5 seconds of looper time must remove the splash. A later hideSplash
        // on the removed splash must still resolve.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(splash.getParent());
        assertNotNull(page.call(AndroidRuntimePlugin::hideSplash, "{}").result);
    }

    @Test
    public void interfaceStyleIsStoredForTheNextStartAndRecolorsAtOnce() throws Exception {
        Page page = new Page();
        SplashOverlayView splash = splash(page);
        page.call(AndroidRuntimePlugin::setInterfaceStyle, "{\"style\":\"dark\"}");
        assertEquals(DARK, background(page.activity.getWindow().getDecorView()));
        assertEquals(DARK, background(splash));
        // A new Page is a second start of the activity; its dark window proves the style was
        // stored.
        assertEquals(DARK, background(new Page().activity.getWindow().getDecorView()));

        page.call(AndroidRuntimePlugin::setInterfaceStyle, "{\"style\":\"light\"}");
        assertEquals(Color.WHITE, background(page.activity.getWindow().getDecorView()));
        assertEquals(Color.WHITE, background(splash));

        // "+night" switches to night mode, so "system" resolves to dark, while the stored value
        // stays "system" rather than a colour.
        RuntimeEnvironment.setQualifiers("+night");
        page.call(AndroidRuntimePlugin::setInterfaceStyle, "{\"style\":\"system\"}");
        assertEquals(DARK, background(page.activity.getWindow().getDecorView()));
        assertEquals("system", page.activity.getSharedPreferences("kinoclass_runtime_prefs", 0)
                .getString("interface_style", null));
    }

    @Test
    public void statusBarStyleSetsTheIconAppearance() throws Exception {
        Page page = new Page();
        WindowInsetsController controller = page.activity.getWindow().getInsetsController();
        int lightStatusBars = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        page.call(AndroidRuntimePlugin::setStatusBarStyle, "{\"style\":\"light\"}");
        // A "light" style clears the light-status-bars flag, giving light icons; "dark" sets it,
        // and "auto" at night clears it.
        assertEquals(0, controller.getSystemBarsAppearance() & lightStatusBars);
        page.call(AndroidRuntimePlugin::setStatusBarStyle, "{\"style\":\"dark\"}");
        assertEquals(lightStatusBars, controller.getSystemBarsAppearance() & lightStatusBars);
        RuntimeEnvironment.setQualifiers("+night");
        page.call(AndroidRuntimePlugin::setStatusBarStyle, "{\"style\":\"auto\"}");
        assertEquals(0, controller.getSystemBarsAppearance() & lightStatusBars);
    }

    @Test
    public void idleTimerKeepsTheScreenOnOnlyWhileDisabled() throws Exception {
        Page page = new Page();
        page.call(AndroidRuntimePlugin::setIdleTimerDisabled, "{\"disabled\":true}");
        assertTrue((page.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        page.call(AndroidRuntimePlugin::setIdleTimerDisabled, "{\"disabled\":false}");
        assertEquals(0, page.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void eachHapticKindGivesItsOwnFeedback() throws Exception {
        Page page = new Page();
        Set<Integer> feedback = new HashSet<>();
        for (String kind : new String[] {"light", "medium", "heavy", "selection", "success", "warning", "error"}) {
            page.call(AndroidRuntimePlugin::haptic, "{\"kind\":\"" + kind + "\"}");
            feedback.add(shadowOf(page.webView).lastHapticFeedbackPerformed());
        }
        // Seven distinct values in the set prove that no two kinds share a feedback constant; the
        // last kind, "error", must give REJECT.
        assertEquals(7, feedback.size());
        assertEquals(HapticFeedbackConstants.REJECT, shadowOf(page.webView).lastHapticFeedbackPerformed());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureInPictureShowsTheCaptionOverlayWithItsRows() throws Exception {
        Page page = new Page();
        CaptionPipOverlayView overlay = (CaptionPipOverlayView) page.content.getChildAt(1);
        assertNotNull(page.call(AndroidRuntimePlugin::enterPip, "{}").result);
        assertTrue(page.activity.isInPictureInPictureMode());
        // Robolectric does not call this callback on entering picture-in-picture, so the test
        // sends it to make the overlay visible.
        page.activity.onPictureInPictureModeChanged(true, new Configuration());
        assertEquals(View.VISIBLE, overlay.getVisibility());

        page.call(AndroidRuntimePlugin::setPipCaptions, "{\"lines\":[{\"text\":\"Hallo\",\"translation\":\"Hello\"},"
                + "{\"text\":\"Wie geht's\",\"translation\":\"How are you\"}],\"scale\":1.2,\"showTranslation\":true}");
        // With showTranslation on, row 1 must hold the first line's translation, and rows 2 and 3
        // the second line's text and translation.
        assertEquals("Hello", ((TextView) overlay.getChildAt(1)).getText().toString());
        assertEquals("Wie geht's", ((TextView) overlay.getChildAt(2)).getText().toString());
        assertEquals("How are you", ((TextView) overlay.getChildAt(3)).getText().toString());
        page.call(AndroidRuntimePlugin::setPipCaptions, "{\"lines\":[],\"waitingText\":\"Waiting\"}");
        // With no lines, row 3 must show the waiting text.
        assertEquals("Waiting", ((TextView) overlay.getChildAt(3)).getText().toString());

        // A 299-character line, which must wrap past the rows' maxLines.
        String words = String.join(" ", Collections.nCopies(60, "word"));
        page.call(AndroidRuntimePlugin::setPipCaptions, "{\"lines\":[{\"text\":\"" + words + "\",\"translation\":\"" + words + "\"}]}");
        // Rows 2 and 3 must overflow and be scrolled to their end. The visible bottom, scrollY
        // plus the height without extended padding, must equal the full layout height.
        for (int row = 2; row <= 3; row++) {
            TextView view = (TextView) overlay.getChildAt(row);
            int lines = view.getLayout().getLineCount();
            assertTrue(lines > view.getMaxLines());
            int shownBottom = view.getScrollY() + view.getHeight() - view.getExtendedPaddingTop() - view.getExtendedPaddingBottom();
            assertEquals(view.getLayout().getHeight(), shownBottom);
        }

        // Leaving picture-in-picture must hide the overlay with GONE.
        page.activity.onPictureInPictureModeChanged(false, new Configuration());
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void insetsAndKeyboardReachThePageInCssPixels() {
        Page page = new Page();
        page.webView.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 96, 0, 0))
                .setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, 600))
                .setVisible(WindowInsets.Type.ime(), true).build());
        // Insets work is posted to the main looper: after the first two tasks the safe-area script
        // must be the last one evaluated, and after the third the keyboard script.
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(shadowOf(page.webView).getLastEvaluatedJavascript().contains("'--safe-area-inset-top','48px'"));
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(shadowOf(page.webView).getLastEvaluatedJavascript().contains("height:300,visible:true"));

        // Empty insets must report the keyboard as hidden with height 0.
        page.webView.dispatchApplyWindowInsets(new WindowInsets.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page.webView).getLastEvaluatedJavascript().contains("height:0,visible:false"));
    }
}
