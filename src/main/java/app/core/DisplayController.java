package app.core;

/**
 * The size of the remote display: updateDisplay records it, notifyDisplay records it and tells the
 * screen that shows it.
 */
public final class DisplayController {
    public interface Listener {
        void onDisplayChanged(int width, int height);
    }

    private int width;
    private int height;
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void updateDisplay(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void notifyDisplay(int width, int height) {
        updateDisplay(width, height);
        Listener l = listener;
        if (l != null) {
            l.onDisplayChanged(width, height);
        }
    }
}
