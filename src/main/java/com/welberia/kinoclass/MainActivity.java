/*
 * Sets up the activity window before the Tauri activity starts. It draws edge to edge with a
 * transparent status bar and a scrimmed navigation bar, choosing the edge-to-edge implementation
 * by API level. It then paints the decor view background from the interface style stored in shared
 * preferences. Picture-in-picture changes and permission results are passed to
 * AndroidRuntimePlugin after the base class has handled them.
 */
package com.welberia.kinoclass;

import edgetoedge.BarStyle;
import edgetoedge.DarkModeDetectors;
import edgetoedge.EdgeToEdgeApi28;
import edgetoedge.EdgeToEdgeApi29;
import edgetoedge.EdgeToEdgeApi30;
import edgetoedge.EdgeToEdgeImpl;
import edgetoedge.SystemBarScrims;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.welberia.kinoclass.runtime.AndroidRuntimePlugin;

public final class MainActivity extends TauriActivity {
    @Override // android.app.Activity
    public final void onCreate(Bundle bundle) {
        // One detector serves both bar styles, both dark flags and the fallback theme choice, so
        // all of them agree on the night mode.
        Function1<Resources, Boolean> darkModeDetector = DarkModeDetectors.DEFAULT;
        // The status bar is transparent in both modes; the navigation bar gets the light and dark
        // scrims.
        BarStyle statusBarStyle = new BarStyle(Color.TRANSPARENT, Color.TRANSPARENT, darkModeDetector);
        // The light scrim is used when the detector reports light mode, and the dark scrim
        // otherwise.
        BarStyle navigationBarStyle = new BarStyle(SystemBarScrims.LIGHT, SystemBarScrims.DARK, darkModeDetector);
        View decorView = getWindow().getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "window.decorView");
        Resources statusBarResources = decorView.getResources();
        Intrinsics.checkNotNullExpressionValue(statusBarResources, "view.resources");
        // Both dark flags come from the same decor view resources, so they always hold the same
        // value.
        boolean statusBarDark = darkModeDetector.invoke(statusBarResources);
        Resources navigationBarResources = decorView.getResources();
        Intrinsics.checkNotNullExpressionValue(navigationBarResources, "view.resources");
        boolean navigationBarDark = darkModeDetector.invoke(navigationBarResources);
        int sdkInt = Build.VERSION.SDK_INT;
        // The newest implementation the device supports is chosen. For example, API 29 gets
        // EdgeToEdgeApi29, API 30 or higher gets EdgeToEdgeApi30, and anything below API 28 gets
        // the base EdgeToEdgeImpl.
        EdgeToEdgeImpl edgeToEdge = sdkInt >= Build.VERSION_CODES.R ? new EdgeToEdgeApi30() : sdkInt >= Build.VERSION_CODES.Q ? new EdgeToEdgeApi29() : sdkInt >= Build.VERSION_CODES.P ? new EdgeToEdgeApi28() : new EdgeToEdgeImpl();
        Window barsWindow = getWindow();
        Intrinsics.checkNotNullExpressionValue(barsWindow, "window");
        // The styles and the precomputed dark flags go in together, and setUp runs before
        // adjustLayout on the same window.
        edgeToEdge.setUp(statusBarStyle, navigationBarStyle, barsWindow, decorView, statusBarDark, navigationBarDark);
        Window adjustedWindow = getWindow();
        Intrinsics.checkNotNullExpressionValue(adjustedWindow, "window");
        edgeToEdge.adjustLayout(adjustedWindow);
        // Match the window background to the stored interface style
        SharedPreferences sharedPreferences = getSharedPreferences("kinoclass_runtime_prefs", MODE_PRIVATE);
        // A missing key reads as "system".
        String storedStyle = sharedPreferences.getString("interface_style", "system");
        // This guard keeps the equals calls below from running on null.
        String interfaceStyle = storedStyle != null ? storedStyle : "system";
        // Any value other than "dark" or "light" follows the system night mode.
        boolean isDarkTheme = interfaceStyle.equals("dark") ? true : interfaceStyle.equals("light") ? false : darkModeDetector.invoke(getResources());
        // For example, a stored "dark" gives the fixed dark colour, a stored "light" gives white,
        // and "system" gives whichever colour the night mode selects.
        getWindow().getDecorView().setBackgroundColor(isDarkTheme ? Color.parseColor("#09090B") : Color.WHITE);
        // All window styling is done before super.onCreate, so the base activity starts with the
        // bars and background already set.
        super.onCreate(bundle);
    }

    @Override // android.app.Activity
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        // The base class handles the change first, then the plugin hears about the new mode.
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        AndroidRuntimePlugin.Companion.dispatchPipModeChanged(isInPictureInPictureMode);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The raw request code and arrays are passed through unchanged, after the base class has
        // handled them.
        AndroidRuntimePlugin.Companion.dispatchPermissionResult(requestCode, permissions, grantResults);
    }
}
