package app.core;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;
import raltetix.androidViewer.about.AboutViewModel;

/**
 * Binding for R.layout.about; AboutBinding is its implementation.
 */
public abstract class AboutBindingBase extends ViewDataBinding {
    public final LinearLayout debugModeView;
    public final EditText hostEdit;
    public final EditText portEdit;
    public final EditText userEdit;
    public final EditText passwordEdit;
    public final EditText macEdit;
    public final ImageView serverRadio;
    public final ImageView businessRadio;
    public final ImageView loggingButton;
    public final ImageView backgroundView;
    public final ImageView portSettingView;
    public final ImageView protocolButton;
    public final ImageView proxyCheck;
    public final ImageView minute5Indicator;
    public final RelativeLayout copyButton;
    public final LinearLayout layoutConfAspOnly;
    public final LinearLayout layoutConfAspProduct;
    public final RelativeLayout backButton;
    public final LinearLayout minute10Button;
    public final LinearLayout minute30Button;
    public final LinearLayout minute5Button;
    public final LinearLayout allOffButton;
    public final LinearLayout allOnButton;
    public final LinearLayout sslButton;
    public final RelativeLayout serverSelectButton;
    public final RelativeLayout businessSelectButton;
    public final RelativeLayout portButton;
    public final RelativeLayout passwordButton;
    public final RelativeLayout serverButton;
    public final RelativeLayout aboutButton;
    public final LinearLayout licenseButton;
    public final LinearLayout closeButton;
    public final RelativeLayout updateButton;
    public final RelativeLayout serverCheck;
    public final LinearLayout businessCheck;
    public final RelativeLayout macAddressButton;
    public final LinearLayout logCheck;
    public final LinearLayout helpButton;
    public final RelativeLayout scheduleCheck;
    public final RelativeLayout authButton;
    public final AppCompatRadioButton macButton;
    public final AppCompatRadioButton macToggleButton;
    public final MaterialButton refreshButton;
    public final TextView minute10Label;
    public final TextView minute30Label;
    public final TextView minute5Label;
    public final TextView allOffLabel;
    public final TextView allOnLabel;
    public final TextView serverUrlLabel;
    public final TextView macLabel;
    public final TextView macText;
    public final TextView productBusinessLabel;
    public final TextView productServerLabel;
    public final TextView productTypeText;
    public final TextView versionText;
    public final TextView scheduleText;

    @Bindable
    protected AboutViewModel viewModel;

    protected AboutBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout debugModeView,
            EditText hostEdit,
            EditText portEdit,
            EditText userEdit,
            EditText passwordEdit,
            EditText macEdit,
            ImageView serverRadio,
            ImageView businessRadio,
            ImageView loggingButton,
            ImageView backgroundView,
            ImageView portSettingView,
            ImageView protocolButton,
            ImageView proxyCheck,
            ImageView minute5Indicator,
            RelativeLayout copyButton,
            LinearLayout layoutConfAspOnly,
            LinearLayout layoutConfAspProduct,
            RelativeLayout backButton,
            LinearLayout minute10Button,
            LinearLayout minute30Button,
            LinearLayout minute5Button,
            LinearLayout allOffButton,
            LinearLayout allOnButton,
            LinearLayout sslButton,
            RelativeLayout serverSelectButton,
            RelativeLayout businessSelectButton,
            RelativeLayout portButton,
            RelativeLayout passwordButton,
            RelativeLayout serverButton,
            RelativeLayout aboutButton,
            LinearLayout licenseButton,
            LinearLayout closeButton,
            RelativeLayout updateButton,
            RelativeLayout serverCheck,
            LinearLayout businessCheck,
            RelativeLayout macAddressButton,
            LinearLayout logCheck,
            LinearLayout helpButton,
            RelativeLayout scheduleCheck,
            RelativeLayout authButton,
            AppCompatRadioButton macButton,
            AppCompatRadioButton macToggleButton,
            MaterialButton refreshButton,
            TextView minute10Label,
            TextView minute30Label,
            TextView minute5Label,
            TextView allOffLabel,
            TextView allOnLabel,
            TextView serverUrlLabel,
            TextView macLabel,
            TextView macText,
            TextView productBusinessLabel,
            TextView productServerLabel,
            TextView productTypeText,
            TextView versionText,
            TextView scheduleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.debugModeView = debugModeView;
        this.hostEdit = hostEdit;
        this.portEdit = portEdit;
        this.userEdit = userEdit;
        this.passwordEdit = passwordEdit;
        this.macEdit = macEdit;
        this.serverRadio = serverRadio;
        this.businessRadio = businessRadio;
        this.loggingButton = loggingButton;
        this.backgroundView = backgroundView;
        this.portSettingView = portSettingView;
        this.protocolButton = protocolButton;
        this.proxyCheck = proxyCheck;
        this.minute5Indicator = minute5Indicator;
        this.copyButton = copyButton;
        this.layoutConfAspOnly = layoutConfAspOnly;
        this.layoutConfAspProduct = layoutConfAspProduct;
        this.backButton = backButton;
        this.minute10Button = minute10Button;
        this.minute30Button = minute30Button;
        this.minute5Button = minute5Button;
        this.allOffButton = allOffButton;
        this.allOnButton = allOnButton;
        this.sslButton = sslButton;
        this.serverSelectButton = serverSelectButton;
        this.businessSelectButton = businessSelectButton;
        this.portButton = portButton;
        this.passwordButton = passwordButton;
        this.serverButton = serverButton;
        this.aboutButton = aboutButton;
        this.licenseButton = licenseButton;
        this.closeButton = closeButton;
        this.updateButton = updateButton;
        this.serverCheck = serverCheck;
        this.businessCheck = businessCheck;
        this.macAddressButton = macAddressButton;
        this.logCheck = logCheck;
        this.helpButton = helpButton;
        this.scheduleCheck = scheduleCheck;
        this.authButton = authButton;
        this.macButton = macButton;
        this.macToggleButton = macToggleButton;
        this.refreshButton = refreshButton;
        this.minute10Label = minute10Label;
        this.minute30Label = minute30Label;
        this.minute5Label = minute5Label;
        this.allOffLabel = allOffLabel;
        this.allOnLabel = allOnLabel;
        this.serverUrlLabel = serverUrlLabel;
        this.macLabel = macLabel;
        this.macText = macText;
        this.productBusinessLabel = productBusinessLabel;
        this.productServerLabel = productServerLabel;
        this.productTypeText = productTypeText;
        this.versionText = versionText;
        this.scheduleText = scheduleText;
    }

    public abstract void setViewModel(@Nullable AboutViewModel viewModel);
}
