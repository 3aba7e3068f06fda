package edgetoedge;

import android.content.res.Resources;

import kotlin.jvm.functions.Function1;

// A system bar's scrim for light and for dark mode, and how dark mode is detected.
public final class BarStyle {
    public final int lightScrim;
    public final int darkScrim;
    public final Function1<Resources, Boolean> darkModeDetector;

    public BarStyle(int lightScrim, int darkScrim, Function1<Resources, Boolean> darkModeDetector) {
        this.lightScrim = lightScrim;
        this.darkScrim = darkScrim;
        this.darkModeDetector = darkModeDetector;
    }

    public final int getScrim(boolean isDark) {
        return isDark ? darkScrim : lightScrim;
    }
}
