package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import raltetix.androidViewer.settings.fps.FPSSettingViewModel;

/**
 * Binding for R.layout.activity_setings_fps; FpsSettingsBinding2 is its implementation.
 */
public abstract class FpsSettingsActivityBinding extends ViewDataBinding {
    public final AppBarLayout appBarLayout;
    public final MaterialButton applyButton;
    public final ImageView highCheckImage;
    public final ImageView lowCheckImage;
    public final ImageView mediumCheckImage;
    public final ConstraintLayout constraintLayout;
    public final CoordinatorLayout coordinatorLayout;
    public final ImageView imgControlQuality01;
    public final ImageView imgControlQuality02;
    public final ImageView imgControlQuality03;
    public final RelativeLayout highLayout;
    public final RelativeLayout lowLayout;
    public final RelativeLayout mediumLayout;
    public final Toolbar toolbar;
    public final CollapsingToolbarLayout toolbarLayout;
    public final LinearLayout txtControlQuality01;
    public final LinearLayout txtControlQuality02;
    public final LinearLayout txtControlQuality03;
    public final TextView txtSelectContent;
    public final TextView txtTitleQualityFpsHigh;
    public final TextView txtTitleQualityFpsLow;
    public final TextView txtTitleQualityFpsMedium;

    @Bindable
    protected FPSSettingViewModel viewModel;

    protected FpsSettingsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppBarLayout appBarLayout,
            MaterialButton applyButton,
            ImageView highCheckImage,
            ImageView lowCheckImage,
            ImageView mediumCheckImage,
            ConstraintLayout constraintLayout,
            CoordinatorLayout coordinatorLayout,
            ImageView imgControlQuality01,
            ImageView imgControlQuality02,
            ImageView imgControlQuality03,
            RelativeLayout highLayout,
            RelativeLayout lowLayout,
            RelativeLayout mediumLayout,
            Toolbar toolbar,
            CollapsingToolbarLayout toolbarLayout,
            LinearLayout txtControlQuality01,
            LinearLayout txtControlQuality02,
            LinearLayout txtControlQuality03,
            TextView txtSelectContent,
            TextView txtTitleQualityFpsHigh,
            TextView txtTitleQualityFpsLow,
            TextView txtTitleQualityFpsMedium) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.applyButton = applyButton;
        this.highCheckImage = highCheckImage;
        this.lowCheckImage = lowCheckImage;
        this.mediumCheckImage = mediumCheckImage;
        this.constraintLayout = constraintLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.imgControlQuality01 = imgControlQuality01;
        this.imgControlQuality02 = imgControlQuality02;
        this.imgControlQuality03 = imgControlQuality03;
        this.highLayout = highLayout;
        this.lowLayout = lowLayout;
        this.mediumLayout = mediumLayout;
        this.toolbar = toolbar;
        this.toolbarLayout = toolbarLayout;
        this.txtControlQuality01 = txtControlQuality01;
        this.txtControlQuality02 = txtControlQuality02;
        this.txtControlQuality03 = txtControlQuality03;
        this.txtSelectContent = txtSelectContent;
        this.txtTitleQualityFpsHigh = txtTitleQualityFpsHigh;
        this.txtTitleQualityFpsLow = txtTitleQualityFpsLow;
        this.txtTitleQualityFpsMedium = txtTitleQualityFpsMedium;
    }

    public abstract void setViewModel(@Nullable FPSSettingViewModel viewModel);
}
