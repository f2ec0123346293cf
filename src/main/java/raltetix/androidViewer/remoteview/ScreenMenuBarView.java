/*
 * Builds a horizontal menu bar with a scrollable row of nine menu items between a "previous" arrow
 * and a "next" arrow. Clicks on items go to one MenuBarListener, which is also told whenever the
 * scroll position really changes. The arrows jump to either end of the row. They hide themselves
 * when the row is within 40 pixels of that end. A DebounceRunnable set from outside is fired on
 * visibility changes and on every touch. It lets the owner react to the bar being shown or used,
 * and its pending run is cancelled when the bar stops being visible.
 */
package raltetix.androidViewer.remoteview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.core.DebounceRunnable;
import androidx.annotation.Nullable;

import raltetix.AndroidViewer.R;

public class ScreenMenuBarView extends LinearLayout {
	public interface MenuBarListener {
		void onItemSelected(MenuItemView item);
		void onScrolled();
	}

	private MenuBarListener listener = null;

	private HorizontalScrollView scrollView;
	private LinearLayout itemContainer;
	private ImageView prevButton, nextButton;

	/**
	 * Starts at -1, which no real scroll position equals, so the first scroll callback always
	 * updates the arrows.
	 */
	private int lastScrollX = -1;

	private MenuItemView quickmenuItem;
	private MenuItemView settingsItem;
	private MenuItemView disconnectItem;
	private MenuItemView screenItem;
	private MenuItemView windowItem;
	private MenuItemView modeItem;
	private MenuItemView toolsItem;
	private MenuItemView shortcutItem;
	private MenuItemView keyboardItem;
	private DebounceRunnable visibleChangeListener;

	public ScreenMenuBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initToolbar(context);
	}

	private void initToolbar(Context context) {
		Resources res = context.getResources();

		// Keeps the colour's RGB and forces alpha to 0xe6 (230 of 255, about 90% opaque); e.g.
		// 0xff112233 becomes 0xe6112233.
		int menubarColor = (res.getColor(R.color.color04) & 0x00ffffff) | 0xe6000000;
		setBackgroundColor(menubarColor);

		prevButton = new ImageView(context);
		prevButton.setClickable(true);
		prevButton.setScaleType(ImageView.ScaleType.CENTER);
		prevButton.setImageResource(R.drawable.button_toolbar_prev);
		prevButton.setOnClickListener(arrowClickListener);
		// Both arrows have a fixed width and weight 0. The scroll view gets weight 1, so it takes
		// whatever width is left between them.
		addView(prevButton, new LayoutParams((int) res.getDimension(R.dimen.toolbar_prev_width), LayoutParams.MATCH_PARENT, 0));

		scrollView = new HorizontalScrollView(context);
		scrollView.setSmoothScrollingEnabled(true);
		scrollView.setFadingEdgeLength(0);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setFillViewport(true);
		// The observer belongs to the whole view tree and may fire for scrolls outside this bar;
		// scrollChangedListener filters these by comparing against lastScrollX.
		scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
		itemContainer = new LinearLayout(context);
		itemContainer.setOrientation(LinearLayout.HORIZONTAL);
		itemContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		scrollView.addView(itemContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));

		nextButton = new ImageView(context);
		nextButton.setClickable(true);
		nextButton.setScaleType(ImageView.ScaleType.CENTER);
		nextButton.setImageResource(R.drawable.button_toolbar_next);
		nextButton.setOnClickListener(arrowClickListener);
		addView(nextButton, new LayoutParams((int) res.getDimension(R.dimen.toolbar_next_width), LayoutParams.MATCH_PARENT, 0));

		initMenuItems(context);
	}

	private View.OnClickListener arrowClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.equals(prevButton)) {
				scrollToStart();
			} else if (v.equals(nextButton)) {
				scrollToEnd();
			}
		}
	};

	public void scrollToEnd() {
		// Passing the full container width overshoots, and the scroll view clamps it to its
		// largest scroll offset, which shows the last item.
		scrollView.smoothScrollTo(itemContainer.getWidth(), 0);
	}

	public void scrollToStart() {
		scrollView.smoothScrollTo(0, 0);
	}

	private void initMenuItems(Context context) {
		quickmenuItem = MenuItemView.create(context, MenuItemView.MenuType.Quickmenu);
		modeItem = MenuItemView.create(context, MenuItemView.MenuType.ControlMode);
		keyboardItem = MenuItemView.create(context, MenuItemView.MenuType.Keyboard);
		screenItem = MenuItemView.create(context, MenuItemView.MenuType.Screen);
		windowItem = MenuItemView.create(context, MenuItemView.MenuType.Window);
		toolsItem = MenuItemView.create(context, MenuItemView.MenuType.Tools);
		shortcutItem = MenuItemView.create(context, MenuItemView.MenuType.Shortcut);
		settingsItem = MenuItemView.create(context, MenuItemView.MenuType.Settings);
		disconnectItem = MenuItemView.create(context, MenuItemView.MenuType.Disconnect);

		quickmenuItem.setOnClickListener(itemClickListener);
		modeItem.setOnClickListener(itemClickListener);
		keyboardItem.setOnClickListener(itemClickListener);
		screenItem.setOnClickListener(itemClickListener);
		windowItem.setOnClickListener(itemClickListener);
		toolsItem.setOnClickListener(itemClickListener);
		shortcutItem.setOnClickListener(itemClickListener);
		settingsItem.setOnClickListener(itemClickListener);
		disconnectItem.setOnClickListener(itemClickListener);

		itemContainer.addView(quickmenuItem, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		itemContainer.addView(modeItem, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		itemContainer.addView(keyboardItem, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		itemContainer.addView(screenItem, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		itemContainer.addView(windowItem, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		itemContainer.addView(toolsItem, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		itemContainer.addView(shortcutItem, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		itemContainer.addView(settingsItem, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		itemContainer.addView(disconnectItem, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// The quick menu item starts hidden and only shows after setQuickmenuVisible(true). While
		// hidden it takes no space, so getFullWidth skips it.
		quickmenuItem.setVisibility(GONE);
	}

	/**
	 * Does nothing without a listener. Otherwise it jumps to the end without animation so the
	 * settings item is on screen, then fakes a click that reaches the listener through
	 * itemClickListener.
	 */
	public void openSettings() {
		if (listener != null) {
			scrollView.scrollTo(itemContainer.getWidth(), 0);
			settingsItem.performClick();
		}
	}

	public int getOffset() {
		return scrollView.getScrollX();
	}

	/**
	 * After layout this is the x position of the scroll view within the bar, which equals the prev
	 * arrow's width. The arrow still takes its space when INVISIBLE.
	 */
	public int getScrollLeft() {
		return scrollView.getLeft();
	}

	public void setListCenter(final boolean center) {
	}

	public void setListener(MenuBarListener listener) {
		this.listener = listener;
	}

	public void setQuickmenuVisible(boolean visible) {
		quickmenuItem.setVisibility(visible ? VISIBLE : GONE);
	}

	private OnClickListener itemClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only clicks on MenuItemView children are forwarded, and only while a listener is
			// set.
			if ((v instanceof MenuItemView) && listener != null) {
				listener.onItemSelected((MenuItemView) v);
			}
		}
	};

	private ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
		@Override
		public void onScrollChanged() {
			int scrollX = scrollView.getScrollX();

			if (scrollX != lastScrollX) {
				// limitX is the right edge of the visible part of the row. Example: container
				// 1000, scroll view 600, scrollX 380 gives limitX 980. That is 20 from the end (<
				// 40), so next hides, while scrollX 380 (≥ 40) keeps prev visible.
				int limitX = scrollX + scrollView.getWidth();

				prevButton.setVisibility(scrollX < 40 ? INVISIBLE : VISIBLE);
				nextButton.setVisibility(itemContainer.getWidth() - limitX < 40 ? INVISIBLE : VISIBLE);

				lastScrollX = scrollX;

				if (listener != null) {
					listener.onScrolled();
				}
			}
		}
	};

	public MenuItemView getItemDisconnect() {
		return disconnectItem;
	}

	public MenuItemView getItemKeyboard() {
		return keyboardItem;
	}

	public MenuItemView getItemMode() {
		return modeItem;
	}

	public MenuItemView getItemQuickmenu() {
		return quickmenuItem;
	}

	public MenuItemView getItemScreen() {
		return screenItem;
	}

	public MenuItemView getItemSettings() {
		return settingsItem;
	}

	public MenuItemView getItemShortcut() {
		return shortcutItem;
	}

	public MenuItemView getItemTools() {
		return toolsItem;
	}

	public MenuItemView getItemWindow() {
		return windowItem;
	}

	/**
	 * Adds the laid-out widths of the visible items only, so GONE items count as 0. Before the
	 * first layout every width is 0 and so is the result.
	 */
	public int getFullWidth() {
		int totalWidth = 0;

		for (int i = 0, size = itemContainer.getChildCount(); i < size; i++) {
			View v = itemContainer.getChildAt(i);
			
			if (v.getVisibility() == VISIBLE) {
				totalWidth += v.getWidth();
			}
		}

		return totalWidth;
	}

	public void setVisibleChangeRunnable(DebounceRunnable runnable) {
		visibleChangeListener = runnable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (visibleChangeListener != null) {
			// Fires for every touch event that passes through the bar, before children see it. It
			// does not intercept, because the result comes from the superclass.
			visibleChangeListener.emit();
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onVisibilityChanged(@Nullable View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		if (visibleChangeListener != null) {
			// Showing the bar emits the runnable; hiding it or making it GONE cancels any pending
			// run so it cannot fire while the bar is not visible.
			if (visibility == VISIBLE) {
				visibleChangeListener.emit();
			} else {
				visibleChangeListener.cancelPending();
			}
		}
	}
}
