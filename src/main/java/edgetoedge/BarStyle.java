package edgetoedge;

import functions.UnaryFunction;

// A system bar's scrim for light and for dark mode, and how dark mode is detected.
public final class BarStyle {
    public final int lightScrim;
    public final int darkScrim;
    public final UnaryFunction darkModeDetector;

    public BarStyle(int lightScrim, int darkScrim, UnaryFunction darkModeDetector) {
        this.lightScrim = lightScrim;
        this.darkScrim = darkScrim;
        this.darkModeDetector = darkModeDetector;
    }

    public final int getScrim(boolean isDark) {
        return isDark ? darkScrim : lightScrim;
    }
}
