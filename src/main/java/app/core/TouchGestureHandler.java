package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * TouchGestureHandler adds support to handle mouse events to a view.
 * In addition, some gestures are detected for touch events.
 *
 * A client specifies a view to be watched by setView().
 * The client also implements TouchCallback interface to receive motion events.
 */
public class TouchGestureHandler {
    /** Log enabled flag */
    private static final boolean LOG_ENABLED = false;

    /** A slop of motion fluctuation seen as tap or long press in dp */
    private static final int SLOP_DP = 5;

    /** Message value for notify long press event */
    private static final int MSG_LONG_PRESS = 1;

    /** Period to detect long press event in ms. */
    private static final int LONG_PRESS_TIMEOUT = 700;

    /** Period to detect double tap event in ms. */
    private static final int DOUBLE_TAP_TIMEOUT = 300;

    /** Threshold to change gesture type (drag, scale, rotate) * */
    private static final int SWIPE_DISTANCE_THRESHOLD = 50;

    /**
     * Threshold to change gesture type (drag, scale, rotate)
     *
     * An angle of connection line between first and second fingers' coordinates
     * is used to detect rotation (a change of the angle > this constant value).
     */
    private static final int ANGLE_THRESHOLD = 30;

    /** This enumeration represents a gesture state internally */
    private enum GestureState {
        /**
         * Gesture type is only chosen from IDLE and stays fixed until ACTION_UP resets it.
         */
        IDLE,
        LONGPRESS,      // Long press
        LONGPRESS_DRAG, // Drag after long press
        SCALE,          // Two fingers gesture
        DRAG            // Drag gesture
    }

    /** A View to set event listeners */
    private View view = null;

    /** A listener for one finger gesture */
    private GestureDetector gestureDetector = null;

    /** A listener for two fingers gesture */
    private ScaleGestureDetector scaleDetector = null;

    /** Callback for touch gesture */
    private TouchCallback callback = null;

    /** Current state of the gesture interpreted internally */
    private GestureState state = GestureState.IDLE;

    /** Saved event time to detect double tap */
    private long lastEventTime = 0;

    /** A tap count to process double tap */
    private int tapCount = 0;

    /** Tapped position to detect double tap */
    private int tapX, tapY;

    /** Total pointer count. Updated by TouchEvent actions */
    private int pointerCount = 0;

    /** Active pointer count (for long press) */
    private int activePointers = 0;

    /** A threshold to ignore finger moving */
    private int slop;

    /** Total scroll X */
    private float scrollX = 0;

    /** Total scroll Y */
    private float scrollY = 0;

    /** This is a start position of the two fingers' gesture */
    private MotionEvent.PointerCoords startCoords1 = new MotionEvent.PointerCoords();

    /** This is a start position of the two fingers' gesture */
    private MotionEvent.PointerCoords startCoords2 = new MotionEvent.PointerCoords();

    /** Handle long press */
    private Handler longPressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            // Runs LONG_PRESS_TIMEOUT ms after onDown unless a tap, an up, a drag or a scale
            // removed the message first.
            if (msg.what == MSG_LONG_PRESS) {
                setState(GestureState.LONGPRESS);
                callback.onLongPressStart(msg.arg1, msg.arg2, pointerCount);
            }
        }
    };

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        int downX = 0;
        int downY = 0;

        @Override
        public boolean onDown(MotionEvent event) {
            Message msg = Message.obtain();    // Creates an Message for Handler having Message.arg1 and Message.arg2
            msg.what = MSG_LONG_PRESS;
            // The down position goes out in arg1 and arg2, because the message is read after the
            // event has already been recycled.
            msg.arg1 = downX = (int) event.getX();
            msg.arg2 = downY = (int) event.getY();
            longPressHandler.sendMessageDelayed(msg, LONG_PRESS_TIMEOUT);
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            Logger2.log("onShowPress");
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            removeLongPressMessages();

            int tapX1 = (int) event.getX(), tapY1 = (int) event.getY();

            // A second tap counts when its down time falls under DOUBLE_TAP_TIMEOUT (300 ms) after
            // the previous event and it lands within slop of the first tap. It then reports the
            // first tap's position, so all taps share one point.
            if ((event.getDownTime() - lastEventTime) < DOUBLE_TAP_TIMEOUT) {
                if (isWithinSlop(tapX, tapY, tapX1, tapY1)) {
                    // Add up multi tap count
                    tapCount++;

                    tapX1 = tapX;
                    tapY1 = tapY;
                }
                else {
                    tapCount = 1;  // Reset the tap count
                }
            }
            else {
                // The anchor position only moves when the time window has passed.
                tapCount = 1;  // Reset the tap count
                tapX = tapX1;
                tapY = tapY1;
            }
            lastEventTime = event.getEventTime();

            if (callback != null)
                callback.onTap(tapX1, tapY1, tapCount);

            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            // GestureDetector passes dx as previous minus current, so subtracting gives the total
            // finger offset since down. ACTION_UP clears it.
            scrollX -= dx;
            scrollY -= dy;

            // The first scroll after a long press turns it into a long-press drag.
            if (state == GestureState.LONGPRESS) {
                setState(GestureState.LONGPRESS_DRAG);
            }

            if (state == GestureState.DRAG ||
                    state == GestureState.LONGPRESS_DRAG) {

                boolean isLongPressDrag = (state == GestureState.LONGPRESS_DRAG);

                if (callback != null)
                    callback.onScroll2(-dx, -dy, activePointers, isLongPressDrag);
            }

            return true;
        }

        @Override
        public void onLongPress(MotionEvent event) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            // A fling is reported during a drag, or from IDLE with more than two fingers, which
            // then enters DRAG.
            if (state == GestureState.DRAG) {
                if (callback == null)
                    return false;
            }
            else if (pointerCount > 2 && state == GestureState.IDLE) {
                setState(GestureState.DRAG);

                if (callback == null)
                    return false;
            }
            else {
                return false;
            }

            callback.onFlingStart(dx, dy, pointerCount);

            return false;
        }
    };

    private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (state == GestureState.SCALE) {
            }
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            // Scale events reach the callback only after handleMove chose SCALE. In other states
            // they are read and dropped.
            if (state == GestureState.SCALE) {
                if (callback != null)
                {
                    callback.onScaleAt(detector.getFocusX(), detector.getFocusY(), scaleFactor);
                    callback.onScale2(scaleFactor);
                }
            }
            return true;
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // Mouse events skip gestureDetector, so they cannot produce taps, scrolls or long
            // presses.
            if(isMouseEvent(event))
            {
                genericMotionListener.onGenericMotion(view, event);
            }
            else
            {
                gestureDetector.onTouchEvent(event);
            }

            // The scale detector only ever sees events with exactly two pointers.
            if (event.getPointerCount() == 2) {
                scaleDetector.onTouchEvent(event);
            }

            // Need this for long press and multi-touch gesture detection
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    pointerCount = event.getPointerCount();
                    activePointers = event.getPointerCount();
                    // Pointer 0's start position is the origin that handleMove measures
                    // single-finger and two-finger movement from.
                    event.getPointerCoords(0, startCoords1);

                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    pointerCount = event.getPointerCount();
                    activePointers = event.getPointerCount();
                    // Only the second finger's start is recorded. A third finger changes the
                    // counts but no start coordinates.
                    if (pointerCount == 2)
                        event.getPointerCoords(1, startCoords2);

                    break;

                case MotionEvent.ACTION_MOVE:
                    // Movement is classified only while IDLE. Once a gesture is chosen, later
                    // moves go only to the detectors.
                    switch (state) {
                        case IDLE:
                            handleMove(event);
                            break;

                        case SCALE:
                        case LONGPRESS:    // _DRAG will be set in onScroll
                        case LONGPRESS_DRAG:
                        case DRAG:
                            break;
                    }

                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    activePointers--;

                    break;

                case MotionEvent.ACTION_UP:
                    activePointers--;

                    // Cleanup runs when the last finger lifts.
                    if (event.getPointerCount() == 1)
                    {
                        removeLongPressMessages();

                        // Saved before pointerCount is zeroed so that onDragEnd gets the finger
                        // count of the drag.
                        int oldPointerCount = pointerCount;

                        // A pointer count greater than 1 means multiple fingers touched down
                        if (pointerCount > 1) {
                            // State IDLE here means no drag, scale or long press took place, so
                            // this counts as a plain multi-finger press.
                            if (state == GestureState.IDLE)    // Don't process this event if the previous event was one of DRAG, SCALE or LONGPRESS
                            {
                                if ((event.getDownTime() - lastEventTime) < DOUBLE_TAP_TIMEOUT) {
                                    tapCount++;  // Add up multi tap count
                                } else {
                                    tapCount = 1;
                                }

                                if (callback != null)
                                    callback.onPressRelease(pointerCount, tapCount);
                            }

                            pointerCount = 0;
                            activePointers = 0;
                            lastEventTime = event.getEventTime();
                        }

                        scrollX = scrollY = 0;

                        // Captured before the reset to IDLE so the end callbacks below know which
                        // gesture just finished.
                        GestureState prevState = state;

                        setState(GestureState.IDLE);

                        if (callback != null && prevState == GestureState.LONGPRESS)
                            callback.onLongPressEnd();

                        switch (prevState) {
                            case SCALE:
                                if (callback != null)
                                    callback.onScaleEnd2();
                                break;

                            case DRAG:
                            case LONGPRESS_DRAG:
                                if (callback != null)
                                {
                                    callback.onDragEnd(oldPointerCount);
                                }
                        }
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    removeLongPressMessages();

                    int cancelledPointerCount = pointerCount;
                    GestureState cancelledState = state;

                    pointerCount = 0;
                    activePointers = 0;
                    scrollX = scrollY = 0;
                    setState(GestureState.IDLE);

                    if (callback != null) {
                        if (cancelledState == GestureState.LONGPRESS)
                            callback.onLongPressEnd();
                        else if (cancelledState == GestureState.SCALE)
                            callback.onScaleEnd2();
                        else if (cancelledState == GestureState.DRAG || cancelledState == GestureState.LONGPRESS_DRAG)
                            callback.onDragEnd(cancelledPointerCount);
                    }
                    break;
            }

            return true;
        }
    };

    // Compute a distance
    private int distance(float x1, float y1, float x2, float y2) {
        // Euclidean distance truncated to int. For example, (0,0) to (3,4) gives 5.
        return (int) Math.sqrt(Math.pow(Math.abs(x2 - x1), 2) + Math.pow(Math.abs(y2 - y1), 2));
    }

    private int angleDifference(int angle1, int angle2) {
        // Results stay within 0..180. For example, 350 and 10 give a raw 340, which becomes 10 +
        // 360 - 350 = 20.
        int diff = Math.abs(angle1 - angle2);

        if (diff > 180) {
            int min = Math.min(angle1, angle2);
            int max = Math.max(angle1, angle2);
            diff = min + 360 - max;
        }

        return diff;
    }

    // Returns the angle in degrees of the movement from (x1, y1) to (x2, y2)
    private int angleOf(float x1, float y1, float x2, float y2) {
        // atan2 takes (dx, dy) here, so the angle is measured from the +y axis. The shift below
        // maps screen directions to right = 0, up = 90, left = 180, down = 270, with every result
        // in 0..359.
        double theta1 = Math.toDegrees(Math.atan2(x2 - x1, y2 - y1));
        int theta = (int) theta1;

        if (theta >= 90) {
            theta -= 90;
        } else {
            theta += 270;
        }

        return theta;
    }

    private void setState(final GestureState state) {
        this.state = state;
    }

    private boolean isMouseEvent(MotionEvent event)
    {
        // && binds tighter than ||. This matches any event with the secondary button held, or a
        // scroll action from a mouse tool.
        if(event.getButtonState() == MotionEvent.BUTTON_SECONDARY ||
                event.getAction() == MotionEvent.ACTION_SCROLL &&
                event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE)
            return true;
        else
            return false;
    }

    /** Checks whether x1 and x2 positions are within a distance between
     * them less than or equal to a constant slop
     */
    private boolean isWithinSlop(int x1, int y1, int x2, int y2) {
        // Each axis is compared to slop on its own, so this is a square, not a circle. With
        // density 2.0, slop is 10 px.
        return Math.abs(x1 - x2) <= slop && Math.abs(y1 - y2) <= slop;
    }

    private void removeLongPressMessages() {
        longPressHandler.removeMessages(MSG_LONG_PRESS);
    }

    // Try to decide what kind of gesture used
    private void handleMove(MotionEvent event) {
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        int count = event.getPointerCount();

        if (count ==1 && pointerCount == 1) {
            // It was only one finger down and it was moving
            event.getPointerCoords(0, coords);
            int d1 = distance(startCoords1.x, startCoords1.y, coords.x, coords.y);

            // If moved less than threshold, ignore
            if (d1 <= SWIPE_DISTANCE_THRESHOLD)
                return;
        }
        else if (count == 2 && pointerCount == 2) {
            event.getPointerCoords(0, coords);

            int d1 = distance(startCoords1.x, startCoords1.y, coords.x, coords.y);
            int angle1 = angleOf(startCoords1.x, startCoords1.y, coords.x, coords.y);
            event.getPointerCoords(1, coords);
            int d2 = distance(startCoords2.x, startCoords2.y, coords.x, coords.y);
            int angle2 = angleOf(startCoords2.x, startCoords2.y, coords.x, coords.y);

            // If moved less than threshold, ignore
            if (d1 <= SWIPE_DISTANCE_THRESHOLD && d2 <= SWIPE_DISTANCE_THRESHOLD)
                return;

            // Determines what type is the gesture
            if (angleDifference(angle1, angle2) >= ANGLE_THRESHOLD) {
                startScale();

                if (callback != null)
                    callback.onRotate(event);

                return;
            }
        }
        else {
            // Pointer counts that disagree, or more than two fingers, are never classified here.
            return;
        }

        startDrag(event);
    }

    // Start Drag gesture
    private void startDrag(MotionEvent event) {
        removeLongPressMessages();
        setState(GestureState.DRAG);

        if (callback != null)
            callback.onDragStart(event, pointerCount);
    }

    // Start Scale gesture
    private void startScale() {
        // Cancels any pending long press so it cannot start during a scale.
        removeLongPressMessages();
        setState(GestureState.SCALE);
    }

    // Handles mouse events (secondary button, hover and wheel)
    private View.OnGenericMotionListener genericMotionListener = (view, event) -> onGenericMotion2(view, event);

    private boolean onGenericMotion2(View view, MotionEvent event)
    {
        Logger2.log("mouseMotionListener : " + event.toString());
        Logger2.log("mouseMotionListener : " + event.getAction());
        Logger2.log("mouseMotionListener : " + event.getActionButton());
        Logger2.log("mouseMotionListener : " + event.getButtonState());

        // A secondary-button press or drag, and any hover move, go to onMouseMotion.
        if((event.getAction() == MotionEvent.ACTION_BUTTON_PRESS ||
        event.getAction() == MotionEvent.ACTION_MOVE) && event.getButtonState() == MotionEvent.BUTTON_SECONDARY)
        {
            if(callback != null)
                return callback.onMouseMotion(event);
        }
        else if(event.getAction() == MotionEvent.ACTION_HOVER_MOVE)
        {
            if(callback != null)
                return callback.onMouseMotion(event);
        }
        else if(event.getAction() == MotionEvent.ACTION_SCROLL)
        {
            float v = event.getAxisValue(MotionEvent.AXIS_VSCROLL);

            // A wheel step becomes a fixed vertical scroll of SWIPE_DISTANCE_THRESHOLD px reported
            // as two pointers, whatever the wheel's magnitude. A zero value is not consumed.
            if(v != 0)
            {
                if(v > 0)
                {
                    if(callback != null)
                        callback.onScroll2(0, SWIPE_DISTANCE_THRESHOLD, 2, false);
                }
                else
                {
                    if(callback != null)
                        callback.onScroll2(0, -SWIPE_DISTANCE_THRESHOLD, 2, false);
                }
                return true;
            }
        }

        return false;
    }



    /** Callback to receive touch events */
    public interface TouchCallback {
        void onTap(int x, int y, int tapCount);
        void onFlingStart(float dx, float dy, int pointerCount);
        void onScroll2(float dx, float dy, int activePointers, boolean isLongPressDrag);
        void onRotate(MotionEvent event);
        void onDragStart(MotionEvent event, int pointerCount);
        void onDragEnd(int pointerCount);
        void onScaleAt(float cx, float cy, float scaleFactor);  // Screen position cx, cy is a scale center.
        void onScale2(float scaleFactor);
        void onScaleEnd2();
        boolean onLongPressStart(int x, int y, int pointerCount);
        void onLongPressEnd();
        void onPointerCountChange(int pointerCount);
        void onPressRelease(int pointerCount, int tapCount);
        boolean onMouseMotion(MotionEvent event);
    }

    /** A constructor of TouchGestureHandler */
    public TouchGestureHandler(Context context, TouchCallback touchCallback) {
        this.callback = touchCallback;
        gestureDetector = new GestureDetector(context, gestureListener);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);

        // The platform long press is off, so the delayed MSG_LONG_PRESS is the only source of long
        // presses and onLongPress stays empty.
        gestureDetector.setIsLongpressEnabled(false);
        // Converts the 5 dp slop to pixels for this display.
        slop = (int) (context.getResources().getDisplayMetrics().density * SLOP_DP);
    }

    /**
     * A method to set View to be watched
     */
    public void setView(View view) {
        // Detaches both listeners from the previous view so it stops feeding this handler.
        if (this.view != null) {
            this.view.setOnTouchListener(null);
            this.view.setOnGenericMotionListener(null);
        }
        this.view = view;

        // view is dereferenced here, so null is not accepted.
        this.view.setOnTouchListener(touchListener);
        this.view.setOnGenericMotionListener(genericMotionListener);
    }

}
