/*
 * Gallery that, in touch mode (the default), turns each fling into a single DPAD left or right key
 * press so a swipe moves exactly one item, and in scroll mode leaves flings to the stock Gallery.
 * Touch handling also depends on mode: in touch mode the gallery intercepts every event from its
 * children and runs it through its own onTouchEvent. In scroll mode it intercepts nothing, and its
 * onTouchEvent consumes events without passing them on. scrollDistance sums horizontal scroll
 * since the last ACTION_DOWN.
 */
package raltetix.androidViewer.remoteview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.Gallery;

public class GuideGallery extends Gallery
{
  public static final int MODE_SCROLL = 0;
  public static final int MODE_TOUCH = 1;
  private float flingFriction;
  private float scrollDistance;
  private int mode = 1;

  public GuideGallery(Context context)
  {
    this(context, null);
  }
  
  public GuideGallery(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    
    this.flingFriction = ViewConfiguration.getScrollFriction();
    // Example: at density 2.0 the scroll friction is scaled by 320 and then by 386.0878, about
    // 123548 times; the three-argument constructor already computed this, so recomputing here
    // gives the same value.
    this.flingFriction *= (context.getResources().getDisplayMetrics().density * 160.0F);
    this.flingFriction *= 386.0878F;
  }
  
  public GuideGallery(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    
    this.flingFriction = ViewConfiguration.getScrollFriction();
    this.flingFriction *= (context.getResources().getDisplayMetrics().density * 160.0F);
    this.flingFriction *= 386.0878F;
  }
  
  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    boolean result;
    
    if (this.mode == 1)
    {
      int keyCode;
      // Finger moved right: KEYCODE_DPAD_LEFT (21) selects the previous item; otherwise
      // KEYCODE_DPAD_RIGHT (22) selects the next.
      if (e2.getX() > e1.getX())
      {
        keyCode = 21;
      }
      else
      {
        keyCode = 22;
      }
      
      onKeyDown(keyCode, null);
      
      result = true;
    }
    else
    {
      result = super.onFling(e1, e2, velocityX, velocityY);
    }
    
    return result;
  }
  
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev)
  {
    if (this.mode == 1) {
      return onTouchEvent(ev);
    }
    return false;
  }
  
  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    this.scrollDistance += distanceX;
    return super.onScroll(e1, e2, distanceX, distanceY);
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean result = true;
    
    int action = event.getAction();

    // Resets the sum that onScroll adds to, so it covers one gesture only.
    if(action == MotionEvent.ACTION_DOWN) { scrollDistance = 0.0F; }
    
    if (mode == MODE_TOUCH) {
      result = super.onTouchEvent(event);
    }
    
    return result;
  }
  
  @Override
  public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
    super.setOnItemClickListener(listener);
  }
  
  @Override
  public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
    super.setOnItemSelectedListener(listener);
  }
}
