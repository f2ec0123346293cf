/*
 * Custom-drawn sub title bar with two drawing modes: a title with an optional count text, or,
 * while the title is empty, a row of small dots where one marks the selected item. Measuring takes
 * the full display width and a height set by the type, 28.8dp for the default type and 35dp for
 * the process type. Callers set the type and title before layout and drawing. setSelectItem and
 * setProcessCount request a redraw; the other setters do not.
 */
package raltetix.androidViewer5x.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import raltetix.AndroidViewer.R;

public class TitleBarSubCustom extends View

{
    /**
     * Modes passed to setType; the mode picks both the measured height and where and how the title
     * is drawn.
     */
    public final static int TYPE_DEFAULT = 0;
    public final static int TYPE_PROCESS = 1;

    public TitleBarSubCustom(Context context) {
        super(context);
        init(context);
    }


    public TitleBarSubCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public TitleBarSubCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private Paint paint;
    private Bitmap bitmap;
    /**
     * Gap between neighbouring dot centres, in dp.
     */
    private final int itemSpacing = 11;
    /**
     * Passed to drawCircle as the dot radius, in dp.
     */
    private final float strokeWidth = 3f;
    private int itemSize;
    private int selectedIndex;
    private int screenWidth;
    private Paint textPaint;
    private Context context;
    private String processTitle = "";
    private String processCountText = "";
    private int type = TYPE_DEFAULT;
    private boolean hasProcessCount = false;
    private Paint settingPaint;

    private void init(Context context) {
        this.context = context;
        setBackgroundResource(R.drawable.titlesubbar);

        paint = new Paint();
        paint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(17f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.titlesubbar);
    }


    /**
     * Created on first use and then reused; its 14dp text size depends on the display density from
     * resources.
     */
    private Paint getSettingPaint() {
        if (settingPaint == null) {
            settingPaint = new Paint();
            settingPaint.setAntiAlias(true);
            settingPaint.setFilterBitmap(true);
            settingPaint.setColor(Color.WHITE);
            settingPaint.setTextSize(dpToPx(14));
            settingPaint.setTextAlign(Paint.Align.LEFT);
            settingPaint.setFakeBoldText(true);
        }
        return settingPaint;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides the size that super.onMeasure set with one computed from the screen width and
        // the type.
        measureSize();
    }


    private void measureSize() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Uses the width of the whole default display, not the width the parent offers.
        screenWidth = display.getWidth();
        float height = 0;

        switch (type) {

            case TYPE_DEFAULT: {
                height = 28.8f;
                break;
            }

            case TYPE_PROCESS: {
                height = 35;
                break;
            }

            // For any type value other than the two constants, this returns without calling
            // setMeasuredDimension, so the size from super.onMeasure stays.
            default:
                return;
        }

        // Example: the default type at density 2 gives dpToPx(28.8) = (int)(57.6 + 0.5) = 58 px
        // high.
        setMeasuredDimension(screenWidth, dpToPx(height));

    }


    public void setItemSize(int size) {
        this.itemSize = size;
    }


    /**
     * The argument is the index of the dot drawn black; every other dot is drawn white.
     */
    public void setSelectItem(int size) {
        this.selectedIndex = size;
        invalidate();
    }


    @Override
    public void onDraw(Canvas canvas) {
        // A non-empty title switches to text mode and no dots are drawn; the initial empty title
        // draws itemSize dots. processTitle must not be null here, or length() throws.
        if (processTitle.length() > 0) {
            drawContent(canvas);

        } else {

            for (int i = 0; i < itemSize; i++) {
                if (i == selectedIndex) {
                    paint.setColor(Color.BLACK);
                } else {
                    paint.setColor(Color.WHITE);
                }

                // Each dot sits 15dp down with a 3dp radius; with itemSize 0 nothing is drawn.
                canvas.drawCircle(centerX(i, itemSize), dpToPx(15f), dpToPx(strokeWidth), paint);
            }
        }
    }


    private void drawContent(Canvas canvas) {
        switch (type) {

            case TYPE_PROCESS: {
                // Process mode uses the left-aligned 14dp paint at dp-scaled positions.
                canvas.drawText(processTitle, dpToPx(10), dpToPx(23f), getSettingPaint());
                break;
            }
            case TYPE_DEFAULT: {
                // Default mode uses raw pixel coordinates with the centre-aligned textPaint, so x
                // 22 is the centre of the text, not its left edge.
                canvas.drawText(processTitle, 22, 30, textPaint);
                break;
            }
        }
        // The count is centred 25 px in from the right edge. It appears only after setProcessCount
        // has been called, and then on every later draw.
        if (hasProcessCount)
            canvas.drawText(processCountText, getWidth() - 25, 30, textPaint);
    }


    /**
     * Centres are 11dp apart, placed around the middle of the view. Example at density 1 with size
     * 3: step 11, so index 0 -> half - 11, index 1 -> half, index 2 -> half + 11.
     */
    private int centerX(int index, int size) {
        int halfScreen = getWidth() / 2;
        boolean even = size % 2 == 0;

        int step = size / 2;
        int centerIndex = step;
        int spasing = (centerIndex - index);
        int pxItemSpacing = dpToPx(itemSpacing);
        // For an even size, the half-step shift centres the row: for size 2 at density 1, step is
        // 1, so index 0 goes to half - 11 + 5 = half - 6 and index 1 goes to half + 5.
        int center = halfScreen - (spasing) * pxItemSpacing + (even ? pxItemSpacing / 2 : 0);
        return center;
    }


    private int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values, e.g. 15dp
        // at density 1.5 gives 22.5 + 0.5 = 23.
        return (int) (dp * density + 0.5f);
    }


    public void setProcessTitle(String process) {
        processTitle = process;
    }


    public void setProcessCount(String process) {
        hasProcessCount = true;
        processCountText = process;
        invalidate();
    }


    /**
     * No layout is requested, so the new height applies only on the next measure pass.
     */
    public void setType(int type) {
        this.type = type;
    }


    public int getProcessCount() {
        // Parses the last count text; throws NumberFormatException if it is still empty or is not
        // an integer.
        return Integer.valueOf(processCountText);
    }

}
