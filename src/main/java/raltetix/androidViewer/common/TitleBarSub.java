/*
 * A title bar that inflates the titlesub layout into itself and exposes two text slots, a name and
 * a count.
 */
package raltetix.androidViewer.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import raltetix.AndroidViewer.R;

/**
 * Both constructors funnel into init, so a bar built in code or from XML has the same inflated
 * children.
 */
public class TitleBarSub extends RelativeLayout {
	
	public TitleBarSub(Context context) {
		super(context);

	    init(context);
	}

	public void init(Context context) {

	    setGravity(Gravity.CENTER);

	    LayoutInflater factory = LayoutInflater.from(context);
	    factory.inflate(R.layout.titlesub, this, true);
	}

	public TitleBarSub(Context context, AttributeSet attrs) {
		super(context, attrs);

	    init(context);
	}

    public void setName(String name) {
    	// The TextView is looked up on every call instead of being cached; it only exists after
    	// init has inflated titlesub.
    	TextView nameText = (TextView)findViewById(R.id.tvTitlesubName);
    	nameText.setText(name);
	}
	
    /**
     * The count is taken as a string and shown exactly as passed, with no number formatting.
     */
    public void setCount(String count) {
    	TextView countText = (TextView)findViewById(R.id.tvTitlesubCount);
    	countText.setText(count);
	}
	
}
