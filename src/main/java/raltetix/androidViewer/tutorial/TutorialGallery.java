package raltetix.androidViewer.tutorial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class TutorialGallery extends Gallery {
	/**
	 * Only reset() assigns mode, and it sets MODE_PAGE.
	 */
	public static final int MODE_SCROLL = 0, MODE_PAGE = 1;
	private int mode = MODE_PAGE;

	public TutorialGallery(Context context) {
		this(context, null);
		setSoundEffectsEnabled(false);
	}

	public TutorialGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSoundEffectsEnabled(false);
	}

	public TutorialGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSoundEffectsEnabled(false);
	}

	private int getMode() {
		return mode;
	}

	public final void reset() {
		mode = MODE_PAGE;
	}

	/** OnFling Event: in page mode a fling moves by exactly one item
	 * @param e1 onFlingStart MotionEvent 
	 * @param e2 onFlingFinished  MotionEvent 
	 * @param velocityX
	 * @param velocityY
	 * @return true in page mode, otherwise the result of super
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (getMode() == MODE_PAGE) {
			// Key codes 21 and 22 are DPAD_LEFT and DPAD_RIGHT. A finger moving right steps back
			// one item, moving left steps forward, whatever the velocity.
			onKeyDown(e2.getX() > e1.getX() ? 21 : 22, null);
			return true;
		}else      return super.onFling(e1, e2, velocityX, velocityY);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// In page mode every touch is routed to the gallery's own handling, even over child views.
		if (getMode() == MODE_PAGE){return onTouchEvent(ev);}
		else if(getMode() == MODE_SCROLL) {
			return false;
		}
		else {return false;}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getMode() == MODE_PAGE) {
			return super.onTouchEvent(ev);
		} else if (getMode() == MODE_SCROLL) {
			// Outside page mode touches are consumed without scrolling.
			return true;
		}else{return true;}
	}

}
