/*
 * Turns a vertical swipe into one mouse-wheel step sent through ConnectionManager2 and plays a
 * short frame animation for it. The touch listener compares where the finger went down and where
 * it came up. A move of more than 5 pixels sends the wheel event and starts a background thread
 * that cycles through four decoded frames. That thread posts invalidate to the Handler created
 * with the view, so onDraw paints the current frame centred at the top. Each new animation bumps
 * animationGeneration under the view's lock, which stops any earlier animation thread at its next
 * check.
 */
package raltetix.androidViewer.remoteview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;

import app.core.AppConfig;
import app.core.ConnectionManager2;
import app.core.Logger2;

import raltetix.AndroidViewer.R;

public class WheelPane extends View implements GestureDetector.OnGestureListener{
	
	private final int FRAME_COUNT = 12;
	private final float SCALE_FACTOR = 2.8f;
	private final int ITEMS_PER_PAGE = 12; 
	private final int ITEM_SPACING = 50;
	
	private static final float FRAME_DELAY_MS = 43f;
	
	private Paint paint;
	private Context context;
	private int itemSize;
	private int selectedItem;
	private ScreenCanvasActivity canvasActivity;
	private float downY;
	private float upY;
	
	private ImageView imageView;
	
	private Handler handler = new Handler();
	
	GestureDetector gestureDetector;
	
	private Bitmap currentFrame;
	private int frameIndex;

	private boolean animating;

	/**
	 * Incremented for each new animation; a thread keeps running only while this still equals the
	 * value it captured at start.
	 */
	private int animationGeneration;
	
	private  Bitmap frame1;
	private  Bitmap frame2;
	private  Bitmap frame3;
	private  Bitmap frame4;
	private  Bitmap extraFrame;
		
	private int spacing;

	
public WheelPane(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

public WheelPane(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
	

public WheelPane(Context context) {
        super(context);
        init(context);
    }

	
	/**
	 * Trace: frameIndex runs from 0 to 11, showing frame1 to frame4 three times over with a redraw
	 * each; at 12 it picks frame1, counts to 13 and exits without redrawing.
	 */
	private void startUpAnimation() {
		final int generation;
		synchronized (this) {
			frameIndex = 0;
			generation = ++animationGeneration;
		}
		new Thread() {
			public void run() {
								
				while (true) {
					synchronized (WheelPane.this) {
					// A newer start call has bumped the counter, so this older thread quits and
					// leaves currentFrame and frameIndex to the new one.
					if (generation != animationGeneration) break;
					animating = false;
					switch (frameIndex % 4) {
					case 0:
						currentFrame = frame1;
						break;
					case 1:
						currentFrame = frame2;
						// After the frame2 step the loop skips its 50 ms sleep, so frame3 is
						// chosen at once, without a pause.
						animating = true;
						break;
					case 2:
						currentFrame = frame3;
						break;
					case 3:
						currentFrame = frame4;
						break;
					
					}
					frameIndex++;
					
					if(frameIndex > 12)break;
					
					requestRedraw();
					}
					// The sleep sits outside the synchronized block, so the touch thread can take
					// the lock and start a new animation meanwhile.
					try {
						if(!animating)Thread.sleep(50);
					} catch (Exception ignored) {}
				
				}
			}
		}.start();
	}
	
	/**
	 * Same schedule as startUpAnimation with the frames reversed, frame4 down to frame1; the sleep
	 * is skipped after the frame2 step.
	 */
	private void startDownAnimation() {
		final int generation;
		synchronized (this) {
			frameIndex = 0;
			generation = ++animationGeneration;
		}
		new Thread() {
			public void run() {				
				while (true) {
					synchronized (WheelPane.this) {
					if (generation != animationGeneration) break;
					animating = false;
					
					switch (frameIndex % 4) {
					case 0:
						currentFrame = frame4;
						break;
					case 1:
						currentFrame = frame3;
						break;
					case 2:
						currentFrame = frame2;
						animating = true;
						break;
					case 3:
						currentFrame = frame1;
						break;
					}
				
					frameIndex++;
					
					if(frameIndex > 12)break;
					
					requestRedraw();
					}
					try {
						if(!animating)Thread.sleep(50);
					} catch (Exception ignored) {}
				
				}
			}
		}.start();
	}
    
    
	private void setupTouchListener() {
	     this.setOnTouchListener(new OnTouchListener() {
	      public boolean onTouch(View v, MotionEvent event) {
		    // Every event first notifies the activity, so setCanvas must be called before the
		    // first touch; the listener returns true, consuming the whole gesture.
		    canvasActivity.onUserInput();
	      
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				{
					downY = event.getY();

				  if(imageView != null){
					  
				    	imageView.setPressed(true);
				    	
				    }
				
					Logger2.log("WheelPane ACTION_DOWN");
					
					Logger2.log("WheelPane ACTION_DOWN e.getX() : " +event.getX());
					
					Logger2.log("WheelPane ACTION_DOWN e.getY() : " +event.getY());
				}
					break;

				case MotionEvent.ACTION_MOVE:
					Logger2.log("WheelPane ACTION_MOVE");	
					
					break;

				case MotionEvent.ACTION_UP:
				{
				 
					upY = event.getY();
					
					Logger2.log("WheelPane ACTION_UP e.getX() : " +event.getX());
					
					Logger2.log("WheelPane ACTION_UP e.getY() : " +event.getY());
					
					
				 // Screen y grows downward, so upY minus downY above 5 is a downward drag: down at
				 // 100 and up at 120 gives 20, which sends the wheel with false and plays the down
				 // animation. Moves of 5 pixels or less send nothing.
				 if((upY - downY) > 5){//scroll down
				 	
					ConnectionManager2.get().sendMouseWheel(0, 0, false);
					
					startDownAnimation();
					
				 }else if((downY - upY) > 5){
				 	
					ConnectionManager2.get().sendMouseWheel(0, 0, true);
					
					startUpAnimation();
				 }
				 
				 if(imageView != null){
					   
				    	imageView.setPressed(false);
				   
				    }
				
					 Logger2.log("WheelPane ACTION_UP");	
				}
					break;
				}

				// The gesture detector also sees each event, but every callback here does nothing
				// or returns false.
				gestureDetector.onTouchEvent(event);
				
			  	return true;
	    	}
    	});
  	}
	
	private int getResourceWidth(int res)  {
		return BitmapFactory.decodeStream(context.getResources().openRawResource(res)).getWidth();
	}
	
	private int getResourceHeight(int res)  {
		return BitmapFactory.decodeStream(context.getResources().openRawResource(res)).getHeight();
	}
	
	/**
	 * Decodes the raw resource and scales its pixel width by AppConfig.scaleWidth, truncating: a
	 * 200-pixel image at scale 1.5 gives 300.
	 */
	private int getFrameWidth(int res)  {
		InputStream is = context.getResources().openRawResource(res);
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        float screenWidth = bitmap.getWidth()*AppConfig.scaleWidth;
        
        return (int)screenWidth;
	}
	
	private int getFrameHeight(int res)  {
		InputStream is = context.getResources().openRawResource(res);
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        float screenHeight = bitmap.getHeight()*AppConfig.scaleHeight;
        
        return (int)screenHeight;
	}
	
	
	private int computeItemX(int index, int total) {
	    int center = getWidth() / 2;
	    boolean is_odd = total % 2 == 1;

	    int half_total = total/2;
	    
	    int index2 = half_total - index;
	    
	    return  center - (index2 * 12) + 6 ;
	  }

	private void init(Context context) {		
		
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true); 
		paint.setFilterBitmap(true);
	
		setupTouchListener();
	    loadFrames();
	    
	    gestureDetector = new GestureDetector(this);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Centres the frame horizontally at its native size: a 300-pixel-wide view and a 100-pixel
		// frame give left 100 and right 200, with the top at 0.
		int centerX = (getWidth() - currentFrame.getWidth()) / 2; 
	    Rect dst = new Rect(centerX, 0, centerX + currentFrame.getWidth(), currentFrame.getHeight());
	        canvas.drawBitmap(currentFrame, null, dst, paint);
	}
	



	public void setItemSize(int itemSize){
		this.itemSize = itemSize;
	}

	/**
	 * Stores the index and schedules a redraw; onDraw itself paints only currentFrame.
	 */
	public void setSelectItem(int index){
		this.selectedItem = index;
		
		invalidate();
	}
	
		
	public boolean onDown(MotionEvent e) {
		return false;
	}
	
	

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	
	public void onLongPress(MotionEvent e) {
	}
	
	
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	
	public void onShowPress(MotionEvent e) {
	}
	
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	public void setCanvas(ScreenCanvasActivity canvas){
		this.canvasActivity = canvas;
	}
	

    
	private void loadFrames() {
		
		frame1 = BitmapFactory.decodeResource(this.context.getResources(),  R.drawable.img_scroll_animation_up01);
		frame2 = BitmapFactory.decodeResource(this.context.getResources(),  R.drawable.img_scroll_animation_up02);
		frame3 = BitmapFactory.decodeResource(this.context.getResources(),  R.drawable.img_scroll_animation_up03);
		frame4 = BitmapFactory.decodeResource(this.context.getResources(),  R.drawable.img_scroll_animation_up04);
		
		
	    // Starting on frame1 gives onDraw a bitmap before any animation has run.
	    currentFrame = frame1;
	   
	}
	

	  public void requestRedraw() {
	        
		  // A Handler built with no arguments uses the looper of the thread that constructed the
		  // view, so posting here moves invalidate from the animation thread onto that thread.
		  handler.post(invalidateTask);
	    
	  }
	  
	  private Runnable invalidateTask = new Runnable() {
	        @Override
	        public void run() {
	            invalidate(); // schedules next onDraw
	        }
	    };
	    
}
