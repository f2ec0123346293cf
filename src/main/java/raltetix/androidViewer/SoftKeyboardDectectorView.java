/*
 * Reports the soft keyboard opening or closing by watching this view's own height. On each resize
 * it compares that height with the window's visible area and the screen height. A listener fires
 * only when the result differs from the last state kept in keyboardShown.
 */
package raltetix.androidViewer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * This view will notify a listener interested in event when
 * keyboard has been shown / hidden
 *
 */
public class SoftKeyboardDectectorView extends View {

	public SoftKeyboardDectectorView(Context context) {
		this(context, null);
	}

	public SoftKeyboardDectectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Last reported state. It starts false, so a first resize with no keyboard fires nothing.
	 */
	private boolean keyboardShown;

	private OnHiddenKeyboardListener hiddenListener;
	private OnShownKeyboardListener shownListener;

	private void notifyHidden() {
		if (hiddenListener != null) {
			hiddenListener.onKeyboardHidden();
		}
	}

	private void notifyShown() {
		if (shownListener != null) {
			shownListener.onKeyboardShown();
		}
	}
	
	public final void setOnHiddenKeyboard(OnHiddenKeyboardListener hiddenListener) {
		this.hiddenListener = hiddenListener;
	}
	
	public final void setOnShownKeyboard(OnShownKeyboardListener shownListener) {
		this.shownListener = shownListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The view must sit in an Activity context, or this cast fails on the first resize.
		Activity activity = (Activity) getContext();
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		
		int statusBarHeight = rect.top;
		int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		// Example: a 2000 screen, status bar top 80 and view height 1000 leave 920 hidden, and
		// 920*4 = 3680 > 2000 counts as shown. A height of 1900 leaves 20, which counts as not
		// shown.
		int diffHeight = screenHeight - statusBarHeight - h;
		
		// 가려진 높이가 화면의 1/4을 넘으면 키보드가 보이는 것으로 본다
		boolean shown = diffHeight * 4 > screenHeight;
		
		if (shown && !keyboardShown) {
			keyboardShown = true;
			if (shownListener != null) shownListener.onKeyboardShown();
		} else if (!shown && keyboardShown) {
			keyboardShown = false;
			if (hiddenListener != null) hiddenListener.onKeyboardHidden();
		}
	}

	public interface OnShownKeyboardListener {
		void onKeyboardShown();
	}

	public interface OnHiddenKeyboardListener {
		void onKeyboardHidden();
	}
}
