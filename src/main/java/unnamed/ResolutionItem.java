package unnamed;

/**
 * One row of the resolution wheel; a row with no size is a blank row before or after the list.
 */
public class ResolutionItem {
    public int width;
    public int height;
    public int bit;
    public boolean selected;

    public ResolutionItem() {
    }

    public ResolutionItem(int width, int height, int bit) {
        this.width = width;
        this.height = height;
        this.bit = bit;
    }
}
