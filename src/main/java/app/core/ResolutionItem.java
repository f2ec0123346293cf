package app.core;

/**
 * A resolution row of the data-bound resolution page, keyed by its size; checked is the row's
 * selected flag.
 */
public class ResolutionItem extends unnamed.ResolutionItem {
    private boolean current;
    private boolean enabled;

    public ResolutionItem(int width, int height, int bit) {
        super(width, height, bit);
    }

    public String key() {
        return width + "x" + height;
    }

    public String getLabel() {
        return width + " x " + height;
    }

    public boolean isChecked() {
        return selected;
    }

    public void setChecked(boolean checked) {
        selected = checked;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    /** For the saved resolution: whether it is applied at each connection. */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
