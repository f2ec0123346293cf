/*
 * Centred title bar that inflates the titlesub layout into itself, with one setter for a name
 * label and one that shows an integer count as text.
 */
package raltetix.androidViewer5x.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import raltetix.AndroidViewer.R;

public class TitleBarSub extends RelativeLayout

{

    public TitleBarSub(Context context) {
        super(context);
        init(context);
    }


    public TitleBarSub(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public void init(Context context) {
        setGravity(Gravity.CENTER);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this lets setName and setCount find their labels with findViewById on this
        // view.
        inflater.inflate(R.layout.titlesub, this, true);

    }


    public void setName(String name) {
        TextView tv = (TextView) findViewById(R.id.tvTitlesubName);
        tv.setText(name);
    }


    public void setCount(int count) {
        TextView tv = (TextView) findViewById(R.id.tvTitlesubCount);
        // String.valueOf turns 7 into "7"; passing the int straight to setText would read it as a
        // string resource id.
        tv.setText(String.valueOf(count));
    }

}
