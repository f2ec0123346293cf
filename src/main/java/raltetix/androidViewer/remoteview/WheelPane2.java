/*
 * A button-based view that stretches its current frame bitmap over its whole area when drawn. It
 * gets a touch listener at setup, can post an animation task through a handler, and can start
 * forward or reverse animation threads. Package-private fields such as currentFrame and
 * animationStep can be reached by the helper task, listener and thread classes, each of which is
 * given this instance.
 */
package raltetix.androidViewer.remoteview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

public class WheelPane2 extends Button
{

    private Context				context;
    /**
     * Created with the no-argument constructor, so the handler uses the looper of the thread that
     * builds the view, and posted tasks run there.
     */
    private Handler 			handler 				= new Handler();
    private Runnable 			animationTask			= new WheelPane2AnimationTask(this);
    private Paint				paint;
    Bitmap						frameUp1;
    private Bitmap 				frameUp2;
    Bitmap						frameUp3;
    Bitmap						frameUp4;

    
	ScreenCanvasSingle canvasView;
    private Bitmap				bitmapCache; 
    Bitmap						currentFrame;
   
    private int					currentFrameIndex;
    private int					scrollPosition;
    private int					offset;
    private float				speed;
    float						rotation;
    float scale;

    boolean 					animating;
    private final int 			frameCount 				= 12;
    private final float 		ratio					= 2.8f;
    int 						animationStep;
    private final int 			spacing					= 8;
    private final int 			threshold				= 50;
    	    
	@SuppressWarnings("unused")
	private WheelPane2(Context context) 
	{
		super(context);
        this.initialize(context);
	}
	
	public WheelPane2(Context co, AttributeSet at) 
	{
		super(co, at);
		this.initialize(co);
	}
	public WheelPane2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		 this.initialize(context);
	}

	
	/**
	 * Each public and private constructor ends here, so every instance gets its paint and touch
	 * listener.
	 */
	private void initialize(Context context)
	{  
		this.context		= context;
		this.paint			= new Paint();

		this.paint.setAntiAlias(true);
		
		setOnTouchListener(new WheelPane2TouchListener(this));
	}
	 

	@Override 	
	public void onDraw(Canvas canvas) 
	{
		// The null source rect draws the whole bitmap scaled into the view bounds, so currentFrame
		// must be set before the first draw.
		canvas.drawBitmap(currentFrame, null, new Rect(0, 0, getWidth(), getHeight()), this.paint);

	}
	 


	@Override
	protected void onFinishInflate() {
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onAttachedToWindow() {
	}

	/**
	 * The integer halving truncates, so scroll_pos 10 and 11 give the same value. For example,
	 * with width 200, scroll_pos 10 and offset 2: 100 - (5 - 2) * 12 + 6 = 70.
	 */
	private int computeCenterX( int offset, int scroll_pos )
    {
        return getWidth() / 2 - ( scroll_pos / 2 - offset )
                * 12 + 6;
    }
	 
  private void startForwardAnimation()
  {
      // The step is reset before the thread starts, so each run begins at step zero.
      animationStep = 0;
      new ForwardAnimationThread2(this).start();
  }
  private void startReverseAnimation()
  {
      animationStep = 0;        
      new ReverseAnimationThread2(this).start();
  }
	 
    private void setOffset( int offset )
    {
        this.offset = offset;
    }    
	 
	private static void clearState() 
	{
		
	}
	 
	private void setScrollPosition(int scrollPosition) {
		this.scrollPosition = scrollPosition;
		// Requests a redraw so the new position is shown.
		this.invalidate();
	}
	 
	public final void beginAnimation()
    {
        handler.post( animationTask );
    }

	private void setCanvasView( ScreenCanvasSingle screenCanvasActivity )
	{
		canvasView = screenCanvasActivity;

	}
	private void bindTouchListener()
    {
        // This replaces the listener set in initialize with a fresh one.
        this.setOnTouchListener(new WheelPane2TouchListener(this));
    }
 
    
}
