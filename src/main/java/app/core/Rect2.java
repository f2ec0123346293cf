package app.core;

public class Rect2 {
    /*
     * 输出区域左上角和右下角是[left, top, right, bottom]
     */
    public int left;
    public int top;
    public int right;
    public int bottom;
    public float scale;

    public void readFrom(RegionInfo data) {
        this.left = data.getLeft();
        this.top = data.getTop();
        this.right = data.getRight();
        this.bottom = data.getBottom();
        // The fraction is kept, so a scale of 1.5 stays 1.5.
        this.scale = (float) data.getScale();
    }

    /**
     * Negative when bottom is less than top, since no ordering is enforced.
     */
    public int getHeight() {
        return bottom - top;
    }

    public int getWidth() {
        return right - left;
    }

}
