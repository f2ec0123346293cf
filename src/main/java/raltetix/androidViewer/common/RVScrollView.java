/*
 * Scroll view that checks its visible rectangle on each redraw and sends message 1 to an optional
 * handler when the visible bottom reaches the first child's measured height.
 */
package raltetix.androidViewer.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class RVScrollView extends ScrollView {
  Handler handler = null;
  Rect visibleRect;

  /**
   * The first call only records the rectangle and returns, so a bottom event needs at least two
   * draws.
   */
  private void checkBottomReached() {
    if (visibleRect == null) {
      visibleRect = new Rect();
      getLocalVisibleRect(visibleRect);
      return;
    }

    int previousBottom = visibleRect.bottom;
    getLocalVisibleRect(visibleRect);
    int scrollViewHeight = getMeasuredHeight();
    View childView = getChildAt(0);
    // Requires the bottom to have moved since the last draw, so a view resting at the end reports
    // once rather than on every redraw; a first child must exist.
    if (previousBottom > 0
        && scrollViewHeight > 0
        && previousBottom != visibleRect.bottom
        && visibleRect.bottom == childView.getMeasuredHeight()) {

      if(handler != null) handler.sendEmptyMessage(1);
    }
  }

  public RVScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    checkBottomReached();
  }
  
  public void setHandler(Handler handler) {
	this.handler = handler;
  }
}
