package raltetix.explorer.ui.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An image button that keeps a checked state (select all, local/remote switch on small screens).
 */
public class REToggleImageButton extends ImageButton {
    private boolean checked;

    public REToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
