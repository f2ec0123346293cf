/*
 * Contract for a remote view: reads host, timestamp and title, and receives size, offset, scale
 * and title updates.
 */
package app.core;

public interface RemoteViewCallback {
    String getHost();

    long getTimestamp();

    String getTitle();

    void setHeight(int height);

    void setOffset(int x, int y);

    void setScale(float scale);

    void setTitle(String title);

    void setWidth(int width);
}
