package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import raltetix.androidViewer.remoteview.remote.RemoteMobileViewModel;

/**
 * Binding for R.layout.hyoja_toolsview; RemoteMobileToolbarBinding is its implementation.
 */
public abstract class ToolsViewBinding extends ViewDataBinding {
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;
    public final View toolbarLine1;
    public final View toolbarLine2;
    public final View toolbarLine3;
    public final View toolbarLine4;
    public final RelativeLayout toolbarLayout;
    public final ImageView firstButton;
    public final ImageView secondButton;
    public final ImageView thirdButton;
    public final ImageView fourthButton;
    public final LinearLayout toolsMenus;
    public final ImageView firstToggle;
    public final ImageView secondToggle;

    @Bindable
    protected RemoteMobileViewModel viewModel;

    protected ToolsViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView firstIcon,
            ImageView secondIcon,
            ImageView thirdIcon,
            View toolbarLine1,
            View toolbarLine2,
            View toolbarLine3,
            View toolbarLine4,
            RelativeLayout toolbarLayout,
            ImageView firstButton,
            ImageView secondButton,
            ImageView thirdButton,
            ImageView fourthButton,
            LinearLayout toolsMenus,
            ImageView firstToggle,
            ImageView secondToggle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.toolbarLine1 = toolbarLine1;
        this.toolbarLine2 = toolbarLine2;
        this.toolbarLine3 = toolbarLine3;
        this.toolbarLine4 = toolbarLine4;
        this.toolbarLayout = toolbarLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.toolsMenus = toolsMenus;
        this.firstToggle = firstToggle;
        this.secondToggle = secondToggle;
    }

    public abstract void setViewModel(@Nullable RemoteMobileViewModel viewModel);
}
