/*
 * Title bar view that centres its content, inflates the title2 layout into itself and fixes the
 * title text size at 18; setName later replaces that text.
 */
package raltetix.androidViewer5x.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import raltetix.AndroidViewer.R;

public class TitleBarRefresh extends RelativeLayout

{

    public TitleBarRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public void init(Context context) {
        setGravity(Gravity.CENTER);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this with attach set to true makes the inflated views children of this layout,
        // so findViewById on this view can reach tvTitle.
        inflater.inflate(R.layout.title2, this, true);
        applyTitleStyle();
    }


    private void applyTitleStyle() {
        TextView title = (TextView) findViewById(R.id.tvTitle);
        title.setTextSize(18f);
    }


    public void setName(String name) {
        TextView tvName = (TextView) findViewById(R.id.tvTitle);
        tvName.setText(name);
    }

}
