package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.login.MainActivity;

/**
 * Binding for R.layout.login. The layout has no binding expressions: every view is found by its id.
 */
public class LoginBinding extends NoExpressionsBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.corpid, 1);
        sViewsWithIds.put(R.id.userid, 2);
        sViewsWithIds.put(R.id.userpasswd, 3);
        sViewsWithIds.put(R.id.saveCheckbox, 4);
        sViewsWithIds.put(R.id.login, 5);
        sViewsWithIds.put(R.id.google_login_button, 6);
        sViewsWithIds.put(R.id.microsoft_login_button, 7);
    }

    public final TextView corpIdEdit;
    public final TextView userIdEdit;
    public final TextView userPassEdit;
    public final CheckBox saveIdCheckBox;
    public final Button loginButton;
    public final Button googleLoginButton;
    public final Button microsoftLoginButton;
    protected MainActivity mActivity;

    public LoginBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        this.corpIdEdit = (TextView) bindings[1];
        this.userIdEdit = (TextView) bindings[2];
        this.userPassEdit = (TextView) bindings[3];
        this.saveIdCheckBox = (CheckBox) bindings[4];
        this.loginButton = (Button) bindings[5];
        this.googleLoginButton = (Button) bindings[6];
        this.microsoftLoginButton = (Button) bindings[7];
    }

    public void setActivity(MainActivity activity) {
        this.mActivity = activity;
    }
}
