package raltetix.explorer.ui.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The local/remote tab of the explorer's main screen: its text colour shows whether it is selected.
 */
public class RETabItem extends Button {
    private int selectTextColor;
    private int unselectTextColor;

    public RETabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectTextColor(int color) {
        selectTextColor = color;
    }

    public void setUnselectTextColor(int color) {
        unselectTextColor = color;
    }

    public void setTabSelected(boolean selected) {
        setSelected(selected);
        setTextColor(selected ? selectTextColor : unselectTextColor);
    }
}
