/*
 * Caps a LinearLayout's measured size at fixed pixel bounds read from custom XML attributes. The
 * constructors set both bounds once. onMeasure then shrinks any offered size that is larger than
 * its bound, keeps the measure mode, and lets LinearLayout measure as usual.
 */
package raltetix.androidViewer.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import raltetix.AndroidViewer.R;

public class BoundedLinearLayout extends LinearLayout {
	/**
	 * Upper limits in pixels. Zero means no limit on that axis.
	 */
	private int boundedWidth;
	private int boundedHeight;

	public BoundedLinearLayout(Context context) {
		super(context);

		boundedWidth = 0;
		boundedHeight = 0;
	}

	public BoundedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// custom attribute
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BoundedLinearLayout);
		try {
			// Index 1 of the styled attributes is read as the width and index 0 as the height. A
			// missing attribute yields 0, which means no limit.
			boundedWidth = typedArray.getDimensionPixelSize(1, 0);
		} catch (UnsupportedOperationException e) {
			boundedWidth = 0;
			Log.d("BoundedLinearLayout", "mBoundedWidth"
					+ e.getStackTrace()[0].getMethodName());
		}

		try {
			boundedHeight = typedArray.getDimensionPixelSize(0, 0);
		} catch (UnsupportedOperationException e) {
			boundedHeight = 0;
			Log.d("BoundedLinearLayout",
					"mBoundedHeight" + e.getStackTrace()[0].getMethodName());
		}

		typedArray.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// adjust width
		int wSize = MeasureSpec.getSize(widthMeasureSpec);
		// For example, if the parent offers AT_MOST 800 and boundedWidth is 500, the spec becomes
		// AT_MOST 500. An offered size of 400, or an UNSPECIFIED spec of size 0, is left
		// unchanged.
		if (boundedWidth > 0 && boundedWidth < wSize) {
			int wMode = MeasureSpec.getMode(widthMeasureSpec);
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(boundedWidth, wMode);
		}

		// adjust height
		int hSize = MeasureSpec.getSize(heightMeasureSpec);
		if (boundedHeight > 0 && boundedHeight < hSize) {
			int hMode = MeasureSpec.getMode(heightMeasureSpec);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(boundedHeight,
					hMode);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}
}
