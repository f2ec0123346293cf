/*
 * A custom title bar that inflates the title2 layout into itself and sets its title text size to
 * 18 when built; setName then replaces the title text.
 */
package raltetix.androidViewer.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import raltetix.AndroidViewer.R;

public class TitleBarRefresh extends RelativeLayout {
	private void applyTitleStyle() {
		// This lookup only succeeds after init has inflated title2, which is why applyTitleStyle
		// runs as the last step of init.
		TextView title = (TextView)findViewById(R.id.tvTitle);
		// The single-argument setTextSize interprets 18 as scaled pixels.
		title.setTextSize(18);
	}

	public void init(Context context) {

	    setGravity(Gravity.CENTER);

	    LayoutInflater factory = LayoutInflater.from(context);
	    // With attachToRoot true, the inflated views become children of this layout, so
	    // findViewById on this view can reach tvTitle.
	    factory.inflate(R.layout.title2, this, true);

	    applyTitleStyle();
	}
	
	public TitleBarRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);

	    init(context);
	}
    
    public void setName(String name) {
    	TextView nameText = (TextView)findViewById(R.id.tvTitle);
    	nameText.setText(name);
	}
}
