/*
 * Adapts RemoteViewRenderer onto a CanvasForH264, built as the software or hardware variant at
 * construction. A drag starts with onTouchDown, which stores the touch point. Each scrollBy then
 * turns the new point into a delta for moveScreen, which shifts the canvas translation in GL units
 * and lets adjustWithinView correct it. Pinch zoom goes through setScale2, which gathers factors
 * in scaleFactor until they are large enough to apply, while stopDrawing drops any pending factor.
 * The frame-drawing and listener callbacks only check their arguments.
 */
package app.core;

import androidx.annotation.NonNull;
import android.content.Context;

import com.raltetix.library.rx.decoder.view.CanvasForH264;
import com.raltetix.library.rx.decoder.view.CanvasForH264HW;
import com.raltetix.library.rx.decoder.view.CanvasForH264SW;
import com.raltetix.remoteview.view.RemoteViewRenderer;
import kotlin.NoWhenBranchMatchedException;
import kotlin.NotImplementedError;
import kotlin.jvm.internal.Intrinsics;

public final class RemoteCanvasView implements RemoteViewRenderer {
    @NonNull
    private final CanvasForH264 canvas;
    /**
     * Last touch point in view pixels; onTouchDown sets it, and each scrollBy measures its delta
     * against it before overwriting it.
     */
    private int lastX;
    private int lastY;
    private final boolean software;

    /**
     * Product of pinch factors not yet applied to the canvas; 1 means nothing is pending.
     */
    private float scaleFactor = 1.0f;

    public RemoteCanvasView(@NonNull Context context, boolean software) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.software = software;
        this.canvas = software ? new CanvasForH264SW(context) : new CanvasForH264HW(context);
    }

    @Override
    public void setOnRendererListener(@NonNull RemoteViewRenderer.RendererListener onRendererListener) {
        // The listener is checked for null but not stored.
        Intrinsics.checkNotNullParameter(onRendererListener, "onRendererListener");
    }

    @Override
    public void pauseRendering() {
        CanvasForH264 canvasForH264 = this.canvas;
        // Pausing zooms out to the canvas minimum scale, while startDrawing goes back to scale
        // 1.
        canvasForH264.setScale(canvasForH264.getMinScale());
        canvasForH264.updateRendererState(true);
    }

    @Override
    public void startDrawing() {
        this.canvas.setScale(1.0f);
        this.canvas.updateRendererState(true);
    }

    @Override
    public void setScale2(float factor) {
        // Apply the accumulated factor only once it differs noticeably from 1.
        if (Math.abs((this.scaleFactor *= factor) - 1.0f) > 0.01f) {
            // Example: factors 1.005 then 1.006 stay pending until their product 1.011 passes the
            // 0.01 threshold. A canvas scale of 2 with a pending 1.1 becomes 2.2, and the result
            // is kept between getMinScale() and 8; if the minimum is above 8, the minimum wins.
            CanvasForH264 canvasForH264 = this.canvas;
            canvasForH264.setScale(Math.max(canvasForH264.getMinScale(), Math.min(this.canvas.getScale() * this.scaleFactor, 8.0f)));
            // Reset so the factor just applied is not applied again on the next call.
            this.scaleFactor = 1.0f;
            this.canvas.adjustWithinView();
        }
        // After an application this logs 1; otherwise it logs the product still pending.
        Logger2.log("Accurate scale = " + this.scaleFactor);
    }

    @Override
    public void setDrawingRun(boolean z) {
    }

    @Override
    public void setDropFrameBeforeIntoKeyFrame(boolean z) {
    }

    @Override
    public final int getViewHeight() {
        return this.canvas.getSurfaceViewHeight();
    }

    @Override
    public final int getViewWidth() {
        return this.canvas.getSurfaceViewWidth();
    }

    @Override
    public final int getTextureId(int viewX) {
        // Returns the canvas's surface x for the given view x.
        return this.canvas.viewXToSurfaceX(viewX);
    }

    @Override
    public final int getBufferSize(int viewY) {
        // Returns the canvas's surface y for the given view y.
        return this.canvas.viewYToSurfaceY(viewY);
    }

    @Override
    public final void setVisibleHeight(int height) {
        // The keyboard resize runs only when the height changes, but the stored height is written
        // on every call.
        if (this.canvas.getCurrentHeight() != height) {
            this.canvas.resizeForKeyboard(height, false);
        }
        this.canvas.setCurrentHeight(height);
    }

    @Override
    public final void resizeView(int width, int height) {
        this.canvas.resize(width, height);
    }

    @Override
    public final void setViewOffset(int viewX, int viewY) {
        // The pointer is placed in GL coordinates converted from the view position and made
        // visible.
        this.canvas.getRenderer().setPointer(this.canvas.viewXToGlX(viewX), this.canvas.viewYToGlY(viewY));
        this.canvas.getRenderer().setPointerVisible(true);
        // Clearing any queued message 1 before posting a new one keeps a single one pending, so
        // each call restarts its 500 ms delay.
        if (this.canvas.getUiHandler().hasMessages(1)) {
            this.canvas.getUiHandler().removeMessages(1);
        }
        this.canvas.getUiHandler().sendEmptyMessageDelayed(1, 500L);
    }

    @Override
    public final void translateView(int width, int height) {
        this.canvas.onSurfaceSizeChanged(width, height);
    }

    @Override
    public final void stopDrawing() {
        // Any scale factor still pending from setScale2 is discarded.
        this.scaleFactor = 1.0f;
    }

    @Override
    public final void release() {
        // Pauses the canvas; close goes through here as well.
        this.canvas.onPause();
    }

    @Override
    public final boolean isReady() {
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }

    @Override
    public final void drawKeyFrame(@NonNull byte[] data, int length) {
        Intrinsics.checkNotNullParameter(data, "data");
    }

    @Override
    public final void drawFrame(@NonNull byte[] data, int length) {
        Intrinsics.checkNotNullParameter(data, "data");
    }

    @Override
    public final void updateFrame(@NonNull byte[] hxSoundInfo) {
        Intrinsics.checkNotNullParameter(hxSoundInfo, "hxSoundInfo");
    }

    public final void moveScreen(int viewX, int viewY) {
        Logger2.trace("##Robin## RemoteCanvasView.moveScreen called: x=" + viewX + ", y=" + viewY);
        float glX = this.canvas.viewXToGlX(viewX);
        float glY = this.canvas.viewYToGlY(viewY);
        Logger2.trace("##Robin## GL coords before conversion: trX=" + glX + ", trY=" + glY);
        // Shifts x by half the ortho width and maps y to 1 minus glY. Example: with ortho width 2,
        // glX -0.8 and glY 0.9, translateX grows by 0.2 and translateY drops by 0.1.
        float orthoWidth = this.canvas.getOrthoWidth() / 2.0f;
        float f = glX + orthoWidth;
        float f2 = 2.0f - (glY + 1.0f);
        Logger2.trace("##Robin## After conversion: trX=" + f + ", trY=" + f2);
        Logger2.trace("##Robin## Before translate: translateX=" + this.canvas.getTranslateX() + ", translateY=" + this.canvas.getTranslateY());
        CanvasForH264 canvasForH264 = this.canvas;
        // The x shift is added while the y shift is subtracted, and adjustWithinView then corrects
        // the translation.
        canvasForH264.setTranslateX(canvasForH264.getTranslateX() + f);
        CanvasForH264 canvasForH2642 = this.canvas;
        canvasForH2642.setTranslateY(canvasForH2642.getTranslateY() - f2);
        Logger2.trace("##Robin## After translate (before adjust): translateX=" + this.canvas.getTranslateX() + ", translateY=" + this.canvas.getTranslateY());
        this.canvas.adjustWithinView();
        Logger2.trace("##Robin## After adjustWithinView: translateX=" + this.canvas.getTranslateX() + ", translateY=" + this.canvas.getTranslateY());
    }

    @Override
    public final void clearFrame() {
        this.canvas.requestRender();
    }

    @Override
    public final void scrollTo(int viewX, int viewY) {
    }

    @Override
    public final void setViewSize(int width, int height) {
        this.canvas.setViewSize(width, height);
    }

    @Override
    public final boolean moveView(@NonNull RemoteViewRenderer.Direction direction) {
        Intrinsics.checkNotNullParameter(direction, "direction");
        // Each direction reports whether the translation is still short of its limit: x is bounded
        // by |scale - orthoWidth/2| and y by |scale - 1|. Example: scale 2 and ortho width 2 give
        // an x limit of 1, so LEFT holds while translateX < 1 and RIGHT while translateX > -1.
        switch (direction) {
            case LEFT:
                return this.canvas.getTranslateX() < Math.abs(this.canvas.getScale() - (this.canvas.getOrthoWidth() / 2.0f));
            case RIGHT:
                return this.canvas.getTranslateX() > (-Math.abs(this.canvas.getScale() - (this.canvas.getOrthoWidth() / 2.0f)));
            case UP:
                return this.canvas.getTranslateY() > (-Math.abs(this.canvas.getScale() - 1.0f));
            case DOWN:
                return this.canvas.getTranslateY() < Math.abs(this.canvas.getScale() - 1.0f);
            default:
                // Reached only for a Direction value not listed above.
                throw new NoWhenBranchMatchedException();
        }
    }

    @NonNull
    public final CanvasForH264 getCanvas() {
        return this.canvas;
    }

    public final void close() {
        release();
    }

    @Override
    public final boolean canScrollTo(int viewX, int viewY) {
        // True only when both coordinates are inside the screen; y is tested first.
        return this.canvas.isYInsideScreen(viewY) && this.canvas.isXInsideScreen(viewX);
    }

    @Override
    public final void onTouchDown(int viewX, int viewY) {
        this.lastX = viewX;
        this.lastY = viewY;
    }

    @Override
    public final void scrollBy(int viewX, int viewY) {
        // moveScreen receives the movement since the last point, not an absolute position.
        // Example: a touch at (100,50) followed by scrollBy(110,45) passes (10,-5).
        int i = viewX - this.lastX;
        int i2 = viewY - this.lastY;
        moveScreen(i, i2);
        this.lastX = viewX;
        this.lastY = viewY;
    }
}
