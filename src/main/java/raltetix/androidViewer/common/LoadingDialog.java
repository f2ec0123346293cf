package raltetix.androidViewer.common;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import raltetix.AndroidViewer.R;

/**
 * A spinner over the screen while something loads; it cannot be cancelled.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, R.style.ProgressDialog);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
