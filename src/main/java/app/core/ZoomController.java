/*
 * Turns touch events into a scale and a translation for a renderer: one finger pans, and two
 * fingers pinch-zoom around their midpoint. handleTouch records starting points on down events and
 * updates translation or scale on moves. After each move it pushes both values to the renderer if
 * one is set. On up events it copies the current values into the saved ones that the next pinch
 * measures from. setContentSize and setViewSize must be given nonzero sizes before any move, since
 * the pan and pinch math divides by them.
 */
package app.core;

import android.view.MotionEvent;

public class ZoomController {

    public static final float MAX_SCALE = 1.0f;
    public static final float MIN_SCALE = 0.0f;
    /**
     * Multiplies pixel spans in handlePinch: xUnit = 7 / viewWidth and yUnit = 7 / viewHeight.
     */
    private final int baseSize = 7;
    private final int singlePointerMode = 1;
    private final int dualPointerMode = 2;
    private int contentWidth;
    private int contentHeight;
    private float scaleX = 1f;
    private float scaleY = 1f;
    /**
     * Lower bound for pinch zoom and also the factor applied to each pinch step; both minimums are
     * set only by setScale.
     */
    private float minScaleX = 1f;
    private float minScaleY = 1f;
    /**
     * Values saved on the last up event; recomputeTranslation measures every pinch change from
     * them.
     */
    private float savedScaleX = 1f;
    private float savedScaleY = 1f;
    private float translateX = 0f;
    private float translateY = 0f;
    private float savedTranslateX = 0f;
    private float savedTranslateY = 0f;
    private float lastX = 0f;
    private float lastY = 0f;
    private float lastX2 = 0f;
    private float lastY2 = 0f;
    private float focusX = 0f;
    private float focusY = 0f;
    /**
     * True only after a one-pointer down, so a lone finger left after a pinch does not pan until a
     * new down event.
     */
    private boolean singleTouch = false;

    private GlRenderer2 glRenderer2;


    private int viewWidth; // zoom을 적용할 view 크기
    private int viewHeight;

    private boolean handlePan(MotionEvent event) {
        // 처음 눌린 좌표
        float x1 = event.getX(0);
        float y1 = event.getY(0);

        // 이동 변위
        float deltaX = x1 - lastX;
        // The sign is flipped for y, so dragging down gives a negative change while dragging right
        // gives a positive one.
        float deltaY = lastY - y1;

        // x, y 좌표 저장
        this.lastX = x1;
        this.lastY = y1;

        // Pixel deltas become fractions of the content size and are then divided by scale; for
        // example, 100 px on 1000-wide content at scale 2 gives 0.05.
        deltaX = deltaX / contentWidth;
        deltaY = deltaY / contentHeight;

        deltaX = deltaX / scaleX;
        deltaY = deltaY / scaleY;

        // dampen adds the delta and caps the result at a magnitude of 1 - 1/scale.
        translateX = this.dampen(deltaX, translateX, this.scaleX);
        translateY = this.dampen(deltaY, translateY, this.scaleY);

        return true;
    }

    private boolean handlePinch(MotionEvent event) {

        float xUnit = baseSize / (float) viewWidth ;
        float yUnit = baseSize / (float) viewHeight;

        // 두 손가락 좌표
        float x1 = event.getX(0);
        float y1 = event.getY(0);
        float x2 = event.getX(1);
        float y2 = event.getY(1);

        float spanX = xUnit * (x1 - x2);
        float spanY = yUnit * (y1 - y2);

        // 이전 두 손가락 좌표
        float prevX1 = lastX;
        float prevY1 = lastY;
        float prevX2 = lastX2;
        float prevY2 = lastY2;

        float prevSpanX = xUnit * (prevX1 - prevX2);
        float prevSpanY = yUnit * (prevY1 - prevY2);

        float curr = (float) Math.sqrt((spanX * spanX) + (spanY * spanY));
        float prev = (float) Math.sqrt((prevSpanX * prevSpanX) + (prevSpanY * prevSpanY));

        // The ratio exceeds 1 when the fingers spread apart, and each move shifts scale by
        // (difference - 1) × minScale; with minScale 1, a span growing from 100 to 110 gives 1.1,
        // so scaleX goes from 1 to 1.1, and it never drops below minScale.
        float difference = curr / prev;

        // 손가락 간격 비율로 배율 조정
        this.scaleX -= (1 - difference) * minScaleX;
        if (this.scaleX < this.minScaleX) {
            this.scaleX = this.minScaleX;
        }

        this.scaleY -= (1 - difference) * minScaleY;
        if (this.scaleY < this.minScaleY) {
            this.scaleY = this.minScaleY;
        }

        recomputeTranslation();

        // Storing the new points makes the next move compare against this one, so scale changes
        // build up step by step rather than from the pinch start.
        lastX = x1;
        lastY = y1;
        lastX2 = x2;
        lastY2 = y2;
        return true;
    }

    private void recomputeTranslation() {

        // Focus is the pixel midpoint recorded at the two-finger down, taken as a fraction of the
        // content size.
        float focusRatioX = focusX / contentWidth;
        float focusRatioY = focusY / contentHeight;

        int vw = this.viewWidth;
        int vh = this.viewHeight;

        // Evaluated left to right, a nonzero view width cancels out and xShift = 1 - 2 ×
        // focusRatioX, so a ratio of 0.25 gives 0.5; yShift has the opposite sign.
        float xShift = 1 - focusRatioX * vw / vw * 2;
        float yShift = -(1 - focusRatioY * vh / vh * 2);

        // Translation moves away from the saved translation by the scale change times the shift;
        // saved scale 1, new scale 1.5, xShift 0.5 and saved translation 0 give 0.25, which stays
        // under the cap of 1 - 1/1.5 ≈ 0.33.
        float distanceX = -((savedScaleX - scaleX) * xShift);
        distanceX += savedTranslateX;
        float distanceY = -((savedScaleY - scaleY) * yShift);
        distanceY += savedTranslateY;
        translateX = clampTranslation(distanceX, this.scaleX);
        translateY = clampTranslation(distanceY, this.scaleY);

    }

    private float computeDamping(float scale) {
        // The cap is 0 at scale 1 and 0.5 at scale 2, so there is no translation room at all until
        // the content is zoomed in.
        return 1 - 1 / scale;
    }

    /**
     * For scale of 1 or more, a positive delta caps at +threshold and a negative delta at
     * -threshold; for example, scale 2, translation 0.4 and delta 0.2 give 0.6, which exceeds 0.5,
     * so 0.5 is returned.
     */
    private float dampen(float delta, float translate, float scale) {
        float threshold = this.computeDamping(scale);
        float signedThreshold = delta > 0 ? -threshold : threshold;
        float signedAmount = translate + delta;

        if (Math.abs(signedThreshold) < Math.abs(signedAmount)) {

            if (scale < 1) {
                signedAmount = signedThreshold;
            } else {
                signedAmount = -signedThreshold;
            }
        }
        return signedAmount;
    }

    /**
     * Applies the same cap as dampen, except that the sign of the limit follows the amount itself
     * rather than a delta.
     */
    private float clampTranslation(float amount, float scale) {
        float threshold = this.computeDamping(scale);
        threshold = amount > 0 ? -threshold : threshold;

        if (Math.abs(threshold) < Math.abs(amount)) {
            if (scale < 1) {
                amount = threshold;
            } else {
                amount = -threshold;
            }
        }
        return amount;
    }


    public boolean handleTouch(MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Exactly one pointer starts a pan and exactly two record both points and their
                // midpoint; a down event with a third pointer changes nothing but is still
                // consumed.
                if (event.getPointerCount() == singlePointerMode) {
                    lastX = event.getX(0);
                    lastY = event.getY(0);
                    singleTouch = true;
                }
                if (event.getPointerCount() == dualPointerMode) {
                    lastX = event.getX(0);
                    lastY = event.getY(0);
                    lastX2 = event.getX(1);
                    lastY2 = event.getY(1);
                    focusX = (lastX + lastX2) / 2;
                    focusY = (lastY + lastY2) / 2;
                    singleTouch = false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == singlePointerMode && singleTouch) {
                    // 손가락 1개 움직임 처리
                    handlePan(event);
                } else if (event.getPointerCount() == dualPointerMode && !singleTouch) {
                    // 손가락 2개 움직임 처리
                    handlePinch(event);
                }

                // Both values are pushed after every move, even when neither branch above ran.
                if (glRenderer2 != null) {
                    glRenderer2.setScale(scaleX, scaleY);
                    glRenderer2.setTranslation(translateX, translateY);
                }
                return true;
            // Fires when any finger lifts, so lifting one of two fingers also saves the current
            // state, and singleTouch stays false.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:

                // 움직임 완료, 기존의 backup data refresh
                this.savedScaleX = this.scaleX;
                this.savedScaleY = this.scaleY;
                this.savedTranslateX = this.translateX;
                this.savedTranslateY = this.translateY;

                return true;
        }

        // Other actions, such as cancel, are not consumed.
        return false;
    }

    public void setListener(TextureRenderer glRenderer2) {
        // The argument is stored in the GlRenderer2 field, and with null no values are pushed.
        this.glRenderer2 = glRenderer2;
    }

    public void setScale(float x, float y) {
        // Also sets the minimum and saved scale, so a pinch cannot zoom out below this value and
        // the next pinch starts from it.
        this.savedScaleX = this.minScaleX = this.scaleX = x;
        this.savedScaleY = this.minScaleY = this.scaleY = y;
    }

    public void setTranslation(float x, float y) {
        // Changes only the current translation and not the saved one, so a following pinch
        // recomputes from the older saved translation.
        this.translateX = x;
        this.translateY = y;
    }

    public void setContentSize(int w, int h){
        contentWidth = w;
        contentHeight = h;
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

}
