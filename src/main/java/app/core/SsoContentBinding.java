package app.core;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import raltetix.androidViewer.sso.SsoContentViewModel;
import raltetix.androidViewer.widget.BasicCheckBox;

/**
 * Binding for R.layout.fragment_sso_content: the provider button, the SAML2 e-mail form and the
 * web view that shows the SAML2 logout page. A subclass implements setViewModel.
 */
public abstract class SsoContentBinding extends ViewDataBinding {
    @Bindable
    protected SsoContentViewModel viewModel;
    @NonNull
    public final View backBtnLayout;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final MaterialButton checkLogoutButton;
    @NonNull
    public final MaterialButton ssoProviderButton;
    @NonNull
    public final LinearLayout checkboxSaveID;
    @NonNull
    public final ConstraintLayout containerSaml2;
    @NonNull
    public final LinearLayout headlogo;
    @NonNull
    public final RelativeLayout loginlayout;
    @NonNull
    public final BasicCheckBox saveEmailCheckBox;
    @NonNull
    public final LinearLayout ssoLayout;
    @NonNull
    public final TextView tvSaml2;
    @NonNull
    public final EditText emailEditText;
    @NonNull
    public final CircularProgressIndicator webProgress;
    @NonNull
    public final WebView webView;

    protected SsoContentBinding(Object dataBindingComponent, View root, int localFieldCount, View backBtnLayout,
            ImageView backButton, MaterialButton checkLogoutButton, MaterialButton ssoProviderButton,
            LinearLayout checkboxSaveID, ConstraintLayout containerSaml2, LinearLayout headlogo,
            RelativeLayout loginlayout, BasicCheckBox saveEmailCheckBox, LinearLayout ssoLayout, TextView tvSaml2,
            EditText emailEditText, CircularProgressIndicator webProgress, WebView webView) {
        super(dataBindingComponent, root, localFieldCount);
        this.backBtnLayout = backBtnLayout;
        this.backButton = backButton;
        this.checkLogoutButton = checkLogoutButton;
        this.ssoProviderButton = ssoProviderButton;
        this.checkboxSaveID = checkboxSaveID;
        this.containerSaml2 = containerSaml2;
        this.headlogo = headlogo;
        this.loginlayout = loginlayout;
        this.saveEmailCheckBox = saveEmailCheckBox;
        this.ssoLayout = ssoLayout;
        this.tvSaml2 = tvSaml2;
        this.emailEditText = emailEditText;
        this.webProgress = webProgress;
        this.webView = webView;
    }

    @Nullable
    public SsoContentViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(@Nullable SsoContentViewModel viewModel);
}
