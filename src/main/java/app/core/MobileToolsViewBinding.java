/*
 * Abstract data binding for the mobile_tools_view layout. It keeps the icons, layouts, dividers
 * and header that a concrete subclass passes in, and holds the view model. Its static factories
 * either bind an already inflated view or inflate the layout. All of them go through
 * ViewDataBinding's bind or inflateInternal with R.layout.mobile_tools_view and cast the result to
 * this type. The overloads without a component argument supply DataBindingUtil's default
 * component, and the deprecated overloads let a caller pass its own.
 */
package app.core;

import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.raltetix.rx.remote.ViewerForMobileViewModel;

import raltetix.AndroidViewer.R;

public abstract class MobileToolsViewBinding extends ViewDataBinding {
    
    // views
    @Nullable
    public final ImageView firstIcon;
    @Nullable
    public final ImageView secondIcon;
    @Nullable
    public final ImageView thirdIcon;
    @Nullable
    public final LinearLayout firstLayout;
    @Nullable
    public final View firstDivider;
    @Nullable
    public final View secondDivider;
    @Nullable
    public final View thirdDivider;
    @Nullable
    public final View fourthDivider;
    @Nullable
    public final RelativeLayout headerLayout;
    @Nullable
    public final ImageView fourthIcon;
    @Nullable
    public final ImageView fifthIcon;
    @Nullable
    public final ImageView sixthIcon;
    @Nullable
    public final ImageView seventhIcon;
    @Nullable
    public final ImageView eighthIcon;
    @Nullable
    public final LinearLayout secondLayout;
    @Nullable
    public final ImageView ninthIcon;
    @Nullable
    public final ImageView tenthIcon;
    
    // variables
    @Permissions
    protected ViewerForMobileViewModel viewModel;
    
    /**
     * A subclass supplies every view reference. The fields are annotated Nullable, so a maintainer
     * should not assume any one of them exists.
     */
    protected MobileToolsViewBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView firstIcon
            , ImageView secondIcon
            , ImageView thirdIcon
            , LinearLayout firstLayout
            , View firstDivider
            , View secondDivider
            , View thirdDivider
            , View fourthDivider
            , RelativeLayout headerLayout
            , ImageView fourthIcon
            , ImageView fifthIcon
            , ImageView sixthIcon
            , ImageView seventhIcon
            , ImageView eighthIcon
            , LinearLayout secondLayout
            , ImageView ninthIcon
            , ImageView tenthIcon
    ) {
        // Passes the binding component, the root view and the count of locally observed fields up
        // to ViewDataBinding before the view fields are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.firstLayout = firstLayout;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.thirdDivider = thirdDivider;
        this.fourthDivider = fourthDivider;
        this.headerLayout = headerLayout;
        this.fourthIcon = fourthIcon;
        this.fifthIcon = fifthIcon;
        this.sixthIcon = sixthIcon;
        this.seventhIcon = seventhIcon;
        this.eighthIcon = eighthIcon;
        this.secondLayout = secondLayout;
        this.ninthIcon = ninthIcon;
        this.tenthIcon = tenthIcon;
    }
    /**
     * Returns the protected field as it stands. It starts null, because the constructor never
     * assigns it.
     */
    @MayBeNull
    public ViewerForMobileViewModel getViewModel() {
        return viewModel;
    }
    /**
     * Abstract, so each concrete binding decides how the model is stored and applied to the views.
     */
    public abstract void setViewModel(@MayBeNull ViewerForMobileViewModel viewModel);
    
    public static MobileToolsViewBinding bindView(@Nullable View view) {
        // Binds a view that is already inflated, using the default component.
        return bindViewWithComponent(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static MobileToolsViewBinding bindViewWithComponent(@Nullable View view,
                                                               @MayBeNull Object _componentInterface) {
        // The cast assumes that bind returns the binding generated for this layout id.
        return (MobileToolsViewBinding)bind(_componentInterface, view, R.layout.mobile_tools_view);
    }
    
    @Nullable
    public static MobileToolsViewBinding inflate(@Nullable LayoutInflater inflater) {
        // Delegates with no parent and no attaching, through inflateWithComponent.
        return inflateWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Nullable
    public static MobileToolsViewBinding inflate(@Nullable LayoutInflater inflater, @MayBeNull ViewGroup root, boolean attachToRoot) {
		// Same inflation as the four-argument overload, using the default component.
		return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
	}
    
    @Deprecated
    @Nullable
    public static MobileToolsViewBinding inflate(@Nullable LayoutInflater inflater, @MayBeNull ViewGroup root, boolean attachToRoot
            , @MayBeNull Object _componentInterface) {
        // Following LayoutInflater rules, the view is added to root only when attachToRoot is
        // true. Otherwise root only supplies layout parameters.
        return (MobileToolsViewBinding)inflateInternal(inflater, R.layout.mobile_tools_view, root, attachToRoot, _componentInterface);
    }
    
    @Deprecated
    @Nullable
    public static MobileToolsViewBinding inflateWithComponent(@Nullable LayoutInflater inflater
            , @MayBeNull Object _componentInterface) {
        // Inflates with a null parent and attachToRoot false, so the new root view is returned
        // detached.
        return (MobileToolsViewBinding)inflateInternal(inflater, R.layout.mobile_tools_view, null, false, _componentInterface);
    }

}
