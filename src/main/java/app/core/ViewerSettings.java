package app.core;

/**
 * The viewer's screen settings for a classic session, sent in the connect packet's settings block:
 * whether the setting is on, then three int values.
 */
public class ViewerSettings {
    public boolean enabled;
    public int primaryValue;
    public int secondaryValue;
    public int tertiaryValue;
    /** The quality screen's choices in use: speed (standard) or 3D, the colours, the HX engine and its bitrate. */
    private boolean standardQuality = true;
    private ColorMode colorMode = ColorMode.COLOR_256;
    private boolean hxEngineOn;
    private Priority qualityLevel = Priority.HIGH;

    public boolean isStandardQuality() {
        return standardQuality;
    }

    public ColorMode getColorMode() {
        return colorMode;
    }

    /** Whether the choice differs from the one in use; the choice is then the one in use. */
    public boolean hasChanged(boolean standardQuality, ColorMode colorMode) {
        boolean changed = this.standardQuality != standardQuality || this.colorMode != colorMode;
        this.standardQuality = standardQuality;
        this.colorMode = colorMode;
        return changed;
    }

    public boolean isHxEngineOn() {
        return hxEngineOn;
    }

    public void setHxEngineOn(boolean hxEngineOn) {
        this.hxEngineOn = hxEngineOn;
    }

    public Priority getQualityLevel() {
        return qualityLevel;
    }

    public void setQualityLevel(Priority qualityLevel) {
        this.qualityLevel = qualityLevel;
    }

    /** The agent offers the HX engine: its video control mode. */
    public boolean isHxSupported() {
        return AppSession.getInstance().options.isHxglMode();
    }

    public void setColorQuality(int quality) {
        primaryValue = quality;
    }

    public void setScale(int type, int ratio) {
        secondaryValue = type;
        tertiaryValue = ratio;
    }
}
