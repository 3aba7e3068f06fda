package edgetoedge;

// Translucent scrims that keep bar icons readable over content: light behind dark icons, dark
// behind light ones.
public final class SystemBarScrims {
    public static final int LIGHT = 0xE6FFFFFF;
    public static final int DARK = 0x801B1B1B;

    private SystemBarScrims() {
    }
}
