package app.core;

/**
 * The classic session's screen colours, in the order of the colour screen's rows.
 */
public enum ColorMode {
    COLOR_2,
    COLOR_256,
    COLOR_HIGH;

    public static ColorMode fromIndex(int index) {
        return values()[index];
    }

    public int getIndex() {
        return ordinal();
    }
}
