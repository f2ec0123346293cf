/*
 * Shows a pressed state while the view is touched and routes touches through a GestureDetector.
 * onTouchEvent first sets the pressed state from the raw action. The detector's listener then
 * adjusts it and decides whether the event is consumed. A confirmed single tap also tells the host
 * ScreenCanvasActivity that the cursor is no longer pressed, so the context must be that activity.
 */
package raltetix.androidViewer.remoteview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import app.core.AgentHolder;
import app.core.Logger2;

public class MouseButtonLayout extends LinearLayout {
    GestureDetector gestureDetector;
    boolean pressEnabled = true;
    long lastEventTime;

    public MouseButtonLayout(Context context, AttributeSet attr) {
        super(context, attr);
        gestureDetector = new GestureDetector(context, new MouseGestureListener());
    }

    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger2.debug("MouseEvent onTouchEvent Mouse !!!!");
        // Masking drops the pointer index bits, so the switch compares the action alone.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                setPressed(false);
                break;
        }

        // Returns the detector's answer; because onDown returns true, the view keeps receiving the
        // rest of each gesture.
        return gestureDetector.onTouchEvent(event);
    }

    private class MouseGestureListener extends GestureDetector.SimpleOnGestureListener {
        MouseGestureListener() {
        }

        public boolean onDown(MotionEvent e) {
            setPressed(true);
            return true;
        }

        public boolean onSingleTapConfirmed(MotionEvent e) {
            ((ScreenCanvasActivity) getContext()).setCursorPressed(false);
            setPressed(false);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Logger2.debug("MouseEvent onDoubleTap Mouse !!!!");
            setPressed(false);
            return true;
        }
    }
}
