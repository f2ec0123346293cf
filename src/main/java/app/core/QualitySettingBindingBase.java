package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;
import com.raltetix.rx.remote.QualitySettingViewModel;

/**
 * Binding for R.layout.activity_setting_quality; QualitySettingBinding, QualitySettingBinding2 and QualitySettingBinding3 implement its variants.
 */
public abstract class QualitySettingBindingBase extends ViewDataBinding {
    public final MaterialButton btnClose;
    public final ImageView highIndicator;
    public final ImageView lowIndicator;
    public final ImageView mediumIndicator;
    public final ImageView ultraIndicator;
    public final ConstraintLayout constraintLayout;
    public final CoordinatorLayout coordinatorLayout;
    public final ImageView imgControlQuality01;
    public final ImageView imgControlQuality02;
    public final ImageView imgControlQuality03;
    public final ImageView imgControlQuality04;
    public final RelativeLayout highLayout;
    public final RelativeLayout lowLayout;
    public final RelativeLayout mediumLayout;
    public final RelativeLayout ultraLayout;
    public final LinearLayout txtControlQuality01;
    public final LinearLayout txtControlQuality02;
    public final LinearLayout txtControlQuality03;
    public final LinearLayout txtControlQuality04;
    public final TextView txtSelectContent;
    public final TextView txtTitleQualityHigh;
    public final TextView txtTitleQualityLow;
    public final TextView txtTitleQualityMedium;
    public final TextView txtTitleQualityUltra;

    @Bindable
    protected QualitySettingViewModel viewModel;

    protected QualitySettingBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton btnClose,
            ImageView highIndicator,
            ImageView lowIndicator,
            ImageView mediumIndicator,
            ImageView ultraIndicator,
            ConstraintLayout constraintLayout,
            CoordinatorLayout coordinatorLayout,
            ImageView imgControlQuality01,
            ImageView imgControlQuality02,
            ImageView imgControlQuality03,
            ImageView imgControlQuality04,
            RelativeLayout highLayout,
            RelativeLayout lowLayout,
            RelativeLayout mediumLayout,
            RelativeLayout ultraLayout,
            LinearLayout txtControlQuality01,
            LinearLayout txtControlQuality02,
            LinearLayout txtControlQuality03,
            LinearLayout txtControlQuality04,
            TextView txtSelectContent,
            TextView txtTitleQualityHigh,
            TextView txtTitleQualityLow,
            TextView txtTitleQualityMedium,
            TextView txtTitleQualityUltra) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        this.highIndicator = highIndicator;
        this.lowIndicator = lowIndicator;
        this.mediumIndicator = mediumIndicator;
        this.ultraIndicator = ultraIndicator;
        this.constraintLayout = constraintLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.imgControlQuality01 = imgControlQuality01;
        this.imgControlQuality02 = imgControlQuality02;
        this.imgControlQuality03 = imgControlQuality03;
        this.imgControlQuality04 = imgControlQuality04;
        this.highLayout = highLayout;
        this.lowLayout = lowLayout;
        this.mediumLayout = mediumLayout;
        this.ultraLayout = ultraLayout;
        this.txtControlQuality01 = txtControlQuality01;
        this.txtControlQuality02 = txtControlQuality02;
        this.txtControlQuality03 = txtControlQuality03;
        this.txtControlQuality04 = txtControlQuality04;
        this.txtSelectContent = txtSelectContent;
        this.txtTitleQualityHigh = txtTitleQualityHigh;
        this.txtTitleQualityLow = txtTitleQualityLow;
        this.txtTitleQualityMedium = txtTitleQualityMedium;
        this.txtTitleQualityUltra = txtTitleQualityUltra;
    }

    public abstract void setViewModel(@Nullable QualitySettingViewModel viewModel);
}
