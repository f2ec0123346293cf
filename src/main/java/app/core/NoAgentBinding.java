package app.core;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.no_agent; MobileToolsBinding (layout-land) is its implementation. guideImage is a view of the other variants of the layout, null in layout-land.
 */
public abstract class NoAgentBinding extends ViewDataBinding {
    public final TextView noAgentInstallGuide;
    public final LinearLayout contentLayout;
    public final View guideImage;
    public final TextView showTutorialText;

    protected NoAgentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView noAgentInstallGuide,
            LinearLayout contentLayout,
            View guideImage,
            TextView showTutorialText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.noAgentInstallGuide = noAgentInstallGuide;
        this.contentLayout = contentLayout;
        this.guideImage = guideImage;
        this.showTutorialText = showTutorialText;
    }
}
