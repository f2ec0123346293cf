package raltetix.explorer.ui.popup;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The explorer's pop-up menus (sort, tools, item list, transfer history actions).
 */
public class REPopupWindow extends PopupWindow {

    public REPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
