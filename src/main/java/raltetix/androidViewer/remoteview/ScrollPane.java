/*
 * Draws a row of page-indicator dots, one per item, with the selected dot white and the rest grey.
 * Callers set the count with setItemSize and the selection with setSelectItem or the one-based
 * setScrollMode; only the selection setters trigger a redraw. The view measures itself as wide as
 * the display and 19.5 dp tall.
 */
package raltetix.androidViewer.remoteview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import app.core.DeviceUtils;

public class ScrollPane extends View {
    private Context context;

    private Paint paint = null;
    private int viewWidth = 0;

    private int itemCount = 0;
    private int selectedIndex = 0;
    private final int itemSpacing = 11; // dp
    private final float dotRadius = 3; // dp

    /**
     * Centres the dots on the view's midpoint, spaced one margin apart, using integer division.
     * With width 1080, 4 items and a 33 px margin, index 0 gives 540 − 2·33 + 16 = 490 and index 3
     * gives 589. Odd counts shift every dot 5 px left.
     */
    private int dotCenterX(int index, int itemCount) {
        int itemMargin = DeviceUtils.dpToPx(context, itemSpacing);
        int startX = (getWidth() / 2) - (itemCount / 2 - index) * itemMargin + itemMargin / 2;
        if (itemCount % 2 != 0) {
            startX -= 5;
        }
        return startX;
    }

    private void init(Context context) {
        this.context = context;
        // The alpha byte is zero, so the background is fully transparent.
        setBackgroundColor(0x00FF0000);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public ScrollPane(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ScrollPane(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollPane(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected void onFinishInflate() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured width ignores the measure spec and takes the display's full width.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        viewWidth = wm.getDefaultDisplay().getWidth();

        int heightContent = DeviceUtils.dpToPx(context, 19.5F);
        setMeasuredDimension(viewWidth, heightContent);
    }

    @Override
    protected void onAttachedToWindow() {
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < itemCount; i++) {
            if (i == selectedIndex) {
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(0xFF666666);
            }
            // The y coordinate equals the radius, so each dot touches the top edge.
            canvas.drawCircle(dotCenterX(i, itemCount), DeviceUtils.dpToPx(context, dotRadius),
                    DeviceUtils.dpToPx(context, dotRadius), paint);
        }
    }

    /**
     * Does not invalidate; the new count shows on the next redraw, such as after setSelectItem.
     */
    public void setItemSize(int size) {
        itemCount = size;
    }

    /** Sets the pane up again for a new screen. */
    public void init() {
        init(getContext());
    }

    /** Shows the given page (from 1) as selected. */
    public void setScrollMode(int page) {
        setSelectItem(page - 1);
    }

    public void setSelectItem(int index) {
        selectedIndex = index;
        invalidate();
    }
}
