package raltetix.androidViewer.agent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The pages of the computer screen, one per computer of the list, flipped by a sideways swipe.
 */
public class ComputerViewFlipper extends ViewFlipper {
    public ComputerViewFlipper(Context context) {
        super(context);
    }

    public ComputerViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
