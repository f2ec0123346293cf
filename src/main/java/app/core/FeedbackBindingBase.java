package app.core;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import raltetix.androidViewer.support.FeedbackActivity;

/**
 * Binding for R.layout.feedback; FeedbackContentBinding is its implementation.
 */
public abstract class FeedbackBindingBase extends ViewDataBinding {
    public final WebView webView;
    public final LinearLayout rootLayout;
    public final RelativeLayout titleLayout;
    public final ProgressBar webProgress;
    protected FeedbackActivity mActivity;

    protected FeedbackBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            WebView webView, LinearLayout rootLayout, RelativeLayout titleLayout, ProgressBar webProgress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
        this.rootLayout = rootLayout;
        this.titleLayout = titleLayout;
        this.webProgress = webProgress;
    }

    public void setActivity(FeedbackActivity activity) {
        this.mActivity = activity;
    }
}
