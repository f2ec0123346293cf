package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.widget.BasicCheckBox;
import androidx.annotation.NonNull;

public abstract class EmailAuthBinding extends ViewDataBinding {

    @NonNull
    public final TextView descriptionText;

    @Permissions
    protected EmailTwoFactorAuthViewModel viewModel;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final MaterialButton sendButton;

    @NonNull
    public final EditText emailField;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final BasicCheckBox agreeCheckBox;

    protected EmailAuthBinding(Object obj, View view, int i, MaterialButton button , ImageView logoImage, EditText emailField, BasicCheckBox agreeCheckBox, TextView titleText, TextView descriptionText, TextView statusText) {
        super(obj, view, i);
        this.sendButton = button;
        this.logoImage = logoImage;
        this.emailField = emailField;
        this.agreeCheckBox = agreeCheckBox;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.statusText = statusText;

    }

    public static EmailAuthBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static EmailAuthBinding bind(@NonNull View view, @Nullable Object obj) {
        return (EmailAuthBinding) ViewDataBinding.bind(obj, view, R.layout.activity_email_auth);
    }

    @NonNull
    public static EmailAuthBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public EmailTwoFactorAuthViewModel getViewModel() {
        return this.viewModel;
    }

    @NonNull
    public static EmailAuthBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static EmailAuthBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (EmailAuthBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_email_auth, null, false, obj);
    }

    @Deprecated
    @NonNull
    public static EmailAuthBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (EmailAuthBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_email_auth, viewGroup, z, obj);
    }

    public abstract void setViewModel(@Nullable EmailTwoFactorAuthViewModel emailTwoFactorAuthViewModel);
}
