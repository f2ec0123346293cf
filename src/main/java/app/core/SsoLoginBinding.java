/*
 * Data binding for a single sign-on login screen that links an email field, a save-email checkbox
 * and three buttons to a view model. Setters and live-data observers set bits in dirtyFlags and
 * request a rebind; executeBindings reads and clears those bits under the lock and refreshes only
 * the affected views. Edits in the field or checkbox flow back to the live data through inverse
 * listeners.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.sso.SsoContentViewModel;
import raltetix.androidViewer.widget.BasicCheckBox;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.NonNull;

/**
 * Bit 3 makes executeBindings() attach every listener; bits 2, 1 and 0 reread the model, the email text and the
 * save-email flag.
 */
public class SsoLoginBinding extends SsoContentBinding implements ClickCallback.ClickHandler {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps the layout ids of views that have no binding tags to slots 6 to 14 of the 15-element
     * array that mapBindings fills; the constructor casts those slots to their view types.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    @NonNull
    private final ScrollView scrollView;
    /**
     * Each of the three click listeners is a ClickCallback that carries the id onClick switches
     * on: 3 here, 1 for the provider button and 2 for back.
     */
    @Nullable
    private final View.OnClickListener checkLogoutClickListener;
    @Nullable
    private final View.OnClickListener ssoProviderClickListener;
    @Nullable
    private final View.OnClickListener backClickListener;
    /**
     * Inverse listeners copy the widget state back into the view model's live data; the change
     * there then sets the matching dirty bit again through onFieldChange.
     */
    private InverseBindingListener saveEmailChangeListener;
    private InverseBindingListener emailChangeListener;
    // bit 0: save-email flag, bit 1: email text, bit 2: view model, bit 3: full rebind
    private long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.loginlayout, 6);
        sparseIntArray.put(R.id.webView, 7);
        sparseIntArray.put(R.id.headlogo, 8);
        sparseIntArray.put(R.id.sso_layout, 9);
        sparseIntArray.put(R.id.container_saml2, 10);
        sparseIntArray.put(R.id.tv_saml2, 11);
        sparseIntArray.put(R.id.checkbox_saveID, 12);
        sparseIntArray.put(R.id.back_btn_layout, 13);
        sparseIntArray.put(R.id.web_progress, 14);
    }

    public SsoLoginBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 15, includes, viewsWithIds));
    }

    /**
     * Only field id 0, a change of the whole value, sets the email bit; any other id returns false
     * and leaves the flags untouched.
     */
    private boolean onChangeSaml2InputEmail(ValueLiveData<String> valueLiveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeSaml2InputSaveEmail(ValueLiveData<Boolean> valueLiveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit, including the full-rebind bit, is still set.
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // 19 is the variable id for the view model; any other id is refused by returning false.
        if (19 != i) {
            return false;
        }
        setViewModel((SsoContentViewModel) obj);
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops any pending bits, but the 13 and 14 masks both
            // include bit 3, so the full pass still rereads both values.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int i, View view) {
        // The ids come from the callbacks built in the constructor; when no view model is bound,
        // every click is ignored.
        if (i == 1) {
            SsoContentViewModel ssoContentViewModel = this.viewModel;
            if (ssoContentViewModel == null) {
                return;
            }
            ssoContentViewModel.routeSSO("docomo");
        } else if (i == 2) {
            SsoContentViewModel ssoContentViewModel2 = this.viewModel;
            if (ssoContentViewModel2 == null) {
                return;
            }
            ssoContentViewModel2.back();
        } else if (i != 3) {
        } else {
            SsoContentViewModel ssoContentViewModel3 = this.viewModel;
            if (ssoContentViewModel3 == null) {
                return;
            }
            ssoContentViewModel3.checkSavedLogoutUrl();
        }
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        // Local field 0 is the save-email live data and field 1 is the email live data, matching
        // the slots registered in executeBindings.
        if (i != 0) {
            if (i != 1) {
                return false;
            }
            return onChangeSaml2InputEmail((ValueLiveData) obj, i2);
        }
        return onChangeSaml2InputSaveEmail((ValueLiveData) obj, i2);
    }

    @Override
    public void setViewModel(@Nullable SsoContentViewModel ssoContentViewModel) {
        this.viewModel = ssoContentViewModel;
        synchronized (this) {
            // Bit 2 makes the next pass reread both live-data values from the new model and
            // register their observers again.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // Taking the flags and clearing them under the lock means a change that arrives during
            // this pass sets fresh bits for a later pass instead of being lost.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SsoContentViewModel ssoContentViewModel = this.viewModel;
        boolean saveEmail = false;
        String email = null;
        // 15 covers bits 0 to 3. When none is set, both values keep their defaults, false and
        // null, and neither is written to the views.
        if ((dirty & 15) != 0) {
            // 13 is bits 0, 2 and 3. After setViewModel the flags are 4, and both 4 & 13 and 4 &
            // 14 are non-zero, so both values are reread.
            if ((dirty & 13) != 0) {
                LiveData<Boolean> saml2InputSaveEmailLiveData = ssoContentViewModel != null ? ssoContentViewModel.getSaml2InputSaveEmailLiveData() : null;
                // Registering the live data in slot 0 makes its later changes arrive as
                // onFieldChange with field id 0.
                updateLiveDataRegistration(0, saml2InputSaveEmailLiveData);
                // safeUnbox turns a null value into false.
                saveEmail = ViewDataBinding.safeUnbox(saml2InputSaveEmailLiveData != null ? saml2InputSaveEmailLiveData.getValue() : null);
            }
            // 14 is bits 1, 2 and 3: the email text, the view model or a full rebind.
            if ((dirty & 14) != 0) {
                LiveData<String> saml2InputEmailLiveData = ssoContentViewModel != null ? ssoContentViewModel.getSaml2InputEmailLiveData() : null;
                updateLiveDataRegistration(1, saml2InputEmailLiveData);
                email = saml2InputEmailLiveData != null ? saml2InputEmailLiveData.getValue() : null;
            }
        }
        // Listeners are attached only on a full rebind, which the constructor requests through
        // invalidateAll(); later passes leave them in place.
        if ((dirty & 8) != 0) {
            this.ssoProviderButton.setOnClickListener(this.ssoProviderClickListener);
            this.checkLogoutButton.setOnClickListener(this.checkLogoutClickListener);
            this.backButton.setOnClickListener(this.backClickListener);
            CompoundButtonBindingAdapter.setListeners(this.saveEmailCheckBox, null, this.saveEmailChangeListener);
            TextViewBindingAdapter.setTextWatcher(this.emailEditText, null, null, null, this.emailChangeListener);
        }
        if ((dirty & 13) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.saveEmailCheckBox, saveEmail);
        }
        if ((dirty & 14) != 0) {
            TextViewBindingAdapter.setText(this.emailEditText, email);
        }
    }

    private SsoLoginBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // 2 is the number of observed live-data fields; the array slots filled by mapBindings are
        // cast to the views that the base class holds.
        super(dataBindingComponent, view, 2, (View) objArr[13], (ImageView) objArr[1], (MaterialButton) objArr[5], (MaterialButton) objArr[4], (LinearLayout) objArr[12], (ConstraintLayout) objArr[10], (LinearLayout) objArr[8], (RelativeLayout) objArr[6], (BasicCheckBox) objArr[3], (LinearLayout) objArr[9], (TextView) objArr[11], (EditText) objArr[2], (CircularProgressIndicator) objArr[14], (WebView) objArr[7]);
        this.saveEmailChangeListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Reads the checkbox and writes its state into the view model's live data; nothing
                // happens when there is no model or no live data.
                boolean z = SsoLoginBinding.this.saveEmailCheckBox.isChecked();
                SsoContentViewModel ssoContentViewModel = SsoLoginBinding.this.viewModel;
                if (ssoContentViewModel != null) {
                    ValueLiveData<Boolean> saml2InputSaveEmailLiveData = ssoContentViewModel.getSaml2InputSaveEmailLiveData();
                    if (saml2InputSaveEmailLiveData != null) {
                        saml2InputSaveEmailLiveData.setValue(Boolean.valueOf(z));
                    }
                }
            }
        };
        this.emailChangeListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                String text = TextViewBindingAdapter.getTextString(SsoLoginBinding.this.emailEditText);
                SsoContentViewModel ssoContentViewModel = SsoLoginBinding.this.viewModel;
                if (ssoContentViewModel != null) {
                    ValueLiveData<String> saml2InputEmailLiveData = ssoContentViewModel.getSaml2InputEmailLiveData();
                    if (saml2InputEmailLiveData != null) {
                        saml2InputEmailLiveData.setValue(text);
                    }
                }
            }
        };
        // Every bit is set first. invalidateAll() then narrows this to the full-rebind bit alone.
        this.dirtyFlags = -1L;
        // Clearing the tags removes the layout markers that mapBindings used to find these views.
        this.ssoProviderButton.setTag(null);
        this.checkLogoutButton.setTag(null);
        this.backButton.setTag(null);
        ScrollView scrollView = (ScrollView) objArr[0];
        this.scrollView = scrollView;
        scrollView.setTag(null);
        this.saveEmailCheckBox.setTag(null);
        this.emailEditText.setTag(null);
        setRootTag(view);
        this.checkLogoutClickListener = new ClickCallback(this, 3);
        this.ssoProviderClickListener = new ClickCallback(this, 1);
        this.backClickListener = new ClickCallback(this, 2);
        // Leaves only bit 3 set and schedules the first pass, which attaches the listeners and
        // reads both values.
        invalidateAll();
    }
}
