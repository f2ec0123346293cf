/*
 * A full-width bar drawn entirely on its canvas. When a title has been set it draws that title,
 * and optionally a count, in a style picked by type. Otherwise it draws a row of dots centred on
 * the bar, with the selected index painted black. onMeasure forces the width to the display width
 * and picks the height by type. The setters only store values, and some of them also request a
 * redraw.
 */
package raltetix.androidViewer.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import raltetix.AndroidViewer.R;

public class TitleBarSubCustom extends View {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SETTING = 1;

    private Context context = null;
    
    private Bitmap background = null;
    
    private boolean showCount   = false;
    private int  itemCount      = 0;
    private int  selectedItem   = 0;
    private int  displayWidth   = 0;
    private int  type           = TYPE_DEFAULT;
    /**
     * Spacing between dot centres, in dp; dotRadius is in dp as well.
     */
    private final int itemSpacingDp = 11;
    private final float dotRadius = 3;
    /**
     * An empty title selects dot mode in onDraw; any non-empty title selects text mode.
     */
    private String processTitle = "";
    private String processCount = "";

    private Paint circlePaint;
    private Paint textPaint;
    private Paint settingPaint;
    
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
    
    private int dpToPx(float dp) {
		float density = getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel, e.g. 28.8 dp at density 2.0
		// gives 57.6 + 0.5 = 58.1, so 58 px.
		int px = (int) (dp * density + 0.5f);
		return px;
	}
    
    private void drawTexts(Canvas canvas)
    {
    	int x =0;
    	
    	switch (type)
		{
		case TYPE_DEFAULT:
			// In default mode the coordinates are raw pixels, not dp, and because textPaint is
			// centre-aligned, x = 22 is the centre of the text rather than its left edge.
			canvas.drawText(processTitle, 22, 30, textPaint);
			break;
		case TYPE_SETTING:
			canvas.drawText(processTitle, dpToPx(10), dpToPx(23), getSettingPaint());
			break;
		}
    	
    	if (showCount) {
    		// The count is centred 25 px from the right edge and shares the default baseline of 30
    		// px in both modes.
    		x = getWidth() - 25;
    		canvas.drawText(processCount, x, 30, textPaint);
		}
    }
    
    
    private Paint getSettingPaint() {
	    // The setting paint is created on first use, so its dp-based text size is computed against
	    // the current resources.
	    if(settingPaint == null) {
	    	// Paint 설정
	    	settingPaint = new Paint();
	    	settingPaint.setAntiAlias(true);
	    	settingPaint.setFilterBitmap(true);
	    	settingPaint.setColor(Color.WHITE);
	    	settingPaint.setTextSize(dpToPx(14));
	    	settingPaint.setTextAlign(Align.LEFT);
	    	settingPaint.setFakeBoldText(true);
    	}
		
		return settingPaint;
	}
    
    private void init(Context context) {
        this.context = context;

        setBackgroundResource(R.drawable.titlesubbar);
        
        // Paint 설정
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        
        // Process count/title paint
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(17);
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setFakeBoldText(true);
        
        background = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.titlesubbar);
    }
    
    private void updateSize() {
    	// The width comes from the whole display, not from the measure spec the parent passed in.
    	displayWidth = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        
        // For a type other than the two constants, neither branch runs and the size measured by
        // super.onMeasure stays in place.
        switch (type) {
		case TYPE_DEFAULT:
			setMeasuredDimension(displayWidth, dpToPx(28.8f));
			break;
		case TYPE_SETTING:
			setMeasuredDimension(displayWidth, dpToPx(35));
			break;
		}
	}
    
    /**
     * Dot center bar x position in pixels
     */
    private int getDotCenterX(int index, int count) {
    	
    	// Width / 2
        int center = getWidth() / 2;
        
        // 갯수의 짝수 / 홀수 분리
        if (count % 2 == 0) {
        	// With an even count the row has no centre dot, so dots are offset by half a step. For
        	// example, with count 4 and step s, index 0 lands at center − 1.5s and index 3 at
        	// center + 1.5s; the half step uses integer division.
        	return center - (count / 2 - index) * dpToPx(itemSpacingDp) + dpToPx(itemSpacingDp) / 2;
        }
        
        // With an odd count the middle index sits exactly on the centre. With count 3, indexes 0,
        // 1 and 2 land at center − s, center and center + s.
        return center - (count / 2 - index) * dpToPx(itemSpacingDp);
    }
    
    public int getProcessCount()
    {
    	// This throws NumberFormatException while processCount is still the initial empty string,
    	// or whenever it is not an integer.
    	return Integer.valueOf(processCount);
    }
    
    @Override
    public void onDraw(Canvas canvas) {
    	// Title Design 분리
    	if(processTitle.length() > 0)
    	{
    		drawTexts(canvas);
    	}
    	else
    	{
			for (int i = 0; i < itemCount; i++) {
				// Only the dot at selectedItem is black; if selectedItem is outside 0 to itemCount
				// − 1, every dot is white.
				circlePaint.setColor(i == selectedItem ? Color.BLACK : Color.WHITE);
				canvas.drawCircle(getDotCenterX(i, itemCount), dpToPx(15), dpToPx(dotRadius), circlePaint);
			}
    	}
    }

    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// This must follow super.onMeasure so that its setMeasuredDimension overrides the default
		// measurement.
		updateSize();
	}
    
    public void setItemSize(int size) {
        // There is no invalidate here, so a new dot count appears only on the next redraw.
        itemCount = size;
    }

    public void setProcessCount(String receivedProcessCount)
    {
    	// Once set, showCount is never cleared, so the count keeps being drawn in text mode from
    	// then on.
    	showCount = true;
    	processCount = receivedProcessCount;
    	invalidate();
    }
    
    public void setProcessTitle(String processTitle)
    {
    	// Like setItemSize and setType, this does not request a redraw or relayout; a change of
    	// type affects the height only at the next measure pass.
    	this.processTitle = processTitle;
    }
    
   public void setSelectItem(int item) {
       selectedItem = item;
        
       invalidate();
   }
    
    public void setType(int type)
    {
    	this.type = type;
    }

	
}
