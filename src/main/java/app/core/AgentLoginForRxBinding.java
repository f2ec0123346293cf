package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.widget.BasicCheckBox;

/**
 * Binding for R.layout.activity_agent_login_for_rx: the access id and password edit the view
 * model's username and password both ways, and the save box shows the stored login info's choice.
 */
public class AgentLoginForRxBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.agent_login_content, 4);
    }

    public final EditText accessId;
    public final EditText accessPw;
    public final BasicCheckBox cbSaveAccessInfo;
    public final TextView agentLoginContent;
    protected WebLoginStore.LoginCredentials mLoginInfo;
    protected AgentLoginViewModel mViewModel;
    // 0x1 viewModel.username, 0x2 viewModel.password, 0x4 loginInfo, 0x8 viewModel, 0x10 first bind.
    private long mDirtyFlags = -1;

    private final InverseBindingListener accessIdTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            AgentLoginViewModel viewModel = mViewModel;
            if (viewModel != null && viewModel.getUsername() != null) {
                viewModel.getUsername().setValue(TextViewBindingAdapter.getTextString(accessId));
            }
        }
    };

    private final InverseBindingListener accessPwTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            AgentLoginViewModel viewModel = mViewModel;
            if (viewModel != null && viewModel.getPassword() != null) {
                viewModel.getPassword().setValue(TextViewBindingAdapter.getTextString(accessPw));
            }
        }
    };

    public AgentLoginForRxBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private AgentLoginForRxBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2);
        this.accessId = (EditText) bindings[1];
        this.accessPw = (EditText) bindings[2];
        this.cbSaveAccessInfo = (BasicCheckBox) bindings[3];
        this.agentLoginContent = (TextView) bindings[4];
        ((View) bindings[0]).setTag(null);
        this.accessId.setTag(null);
        this.accessPw.setTag(null);
        this.cbSaveAccessInfo.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (8 == variableId) {
            setLoginInfo((WebLoginStore.LoginCredentials) variable);
        } else if (19 == variableId) {
            setViewModel((AgentLoginViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setLoginInfo(WebLoginStore.LoginCredentials loginInfo) {
        this.mLoginInfo = loginInfo;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public WebLoginStore.LoginCredentials getLoginInfo() {
        return mLoginInfo;
    }

    public void setViewModel(AgentLoginViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WebLoginStore.LoginCredentials loginInfo = mLoginInfo;
        AgentLoginViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x19L) != 0) {
            ValueLiveData<String> username = viewModel != null ? viewModel.getUsername() : null;
            updateLiveDataRegistration(0, username);
            TextViewBindingAdapter.setText(this.accessId, username != null ? username.getValue() : null);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            ValueLiveData<String> password = viewModel != null ? viewModel.getPassword() : null;
            updateLiveDataRegistration(1, password);
            TextViewBindingAdapter.setText(this.accessPw, password != null ? password.getValue() : null);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.cbSaveAccessInfo, loginInfo != null && loginInfo.savePassword);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.accessId, null, null, null, accessIdTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.accessPw, null, null, null, accessPwTextAttrChanged);
        }
    }
}
