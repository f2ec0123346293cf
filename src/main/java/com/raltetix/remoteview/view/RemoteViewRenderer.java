/*
 * Declares what a remote-view renderer must offer: taking frame bytes, with drawFrame and
 * drawKeyFrame also given a session id; sizing, offsetting, scrolling, scaling and moving the
 * view; starting, pausing and stopping drawing; and reporting readiness, view size and texture
 * ids. drawFrame is the only method declared to throw InterruptedException, so its callers must
 * handle interruption. RendererListener has one onStart callback, registered through
 * setOnRendererListener, and Direction gives moveView its four directions.
 */
package com.raltetix.remoteview.view;

import androidx.annotation.NonNull;

public interface RemoteViewRenderer {

    boolean canScrollTo(int dx, int dy);

    void onTouchDown(int x, int y);

    int getBufferSize(int value);

    void updateFrame(@NonNull byte[] data);

    void drawFrame(@NonNull byte[] data, int sessionId) throws InterruptedException;

    void drawKeyFrame(@NonNull byte[] data, int sessionId);

    void translateView(int x, int y);

    void setDrawingRun(boolean flag);

    void pauseRendering();

    void setVisibleHeight(int height);

    void resizeView(int surfaceViewWidth, int surfaceViewHeight);

    void setViewSize(int width, int height);

    void setViewOffset(int x, int y);

    void setOnRendererListener(@NonNull RemoteViewRenderer.RendererListener listener);

    void startDrawing();

    void stopDrawing();

    void release();

    void setDropFrameBeforeIntoKeyFrame(boolean useSetting);

    boolean moveView(@NonNull RemoteViewRenderer.Direction dir);

    void clearFrame();

    void setScale2(float x);

    void scrollTo(int x, int y);

    void scrollBy(int x, int y);

    boolean isReady();

    int getViewWidth();

    int getViewHeight();

    int getTextureId(int idx);

    public interface RendererListener {
        void onStart();
    }

    public static enum Direction {
        LEFT,
        RIGHT,
        UP,
        DOWN;

        private Direction() {
        }
    }
}
