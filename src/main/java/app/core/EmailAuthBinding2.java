/*
 * Data binding for a two-factor email screen. It shows the view model's verification code in
 * emailField and enables sendButton only when that code has exactly six characters. It shows
 * logoImage only while the code is non-empty, and clicking logoImage clears the code. The agree
 * check box mirrors the view model's checked and visible values. Each observed LiveData change or
 * view-model swap sets a dirty bit and requests a rebind; executeBindings then re-reads only the
 * affected values and updates only the dependent views. Two inverse listeners push user edits back
 * into the view model.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.button.MaterialButton;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.widget.BasicCheckBox;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.InverseBindingListener;

public class EmailAuthBinding2 extends EmailAuthBinding implements ClickCallback.ClickHandler {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns the three description text views to binding-array slots 5 to 7 so mapBindings can
     * place them by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private final View.OnClickListener clickListener;
    private InverseBindingListener emailListener;
    private InverseBindingListener checkedListener;
    /**
     * Pending-work bit set, guarded by synchronized(this). The bits are 0x1 checked, 0x2 check-box
     * visibility, 0x4 code, 0x8 view model and 0x10 full rebind with listener setup.
     */
    private long dirtyFlags;
    @NonNull
    private final LinearLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        EmailAuthBinding2.sViewsWithIds.put(R.id.tv_email_desc, 5);
        EmailAuthBinding2.sViewsWithIds.put(R.id.tv_email_auth_five_fail_alert, 6);
        EmailAuthBinding2.sViewsWithIds.put(R.id.tv_check_email_message, 7);
    }

    {
        // When the user types, copies the field text into the view model's verification-code
        // LiveData, doing nothing if the view model or that LiveData is null.
        this.emailListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                final String textString = TextViewBindingAdapter.getTextString(EmailAuthBinding2.this.emailField);
                final EmailTwoFactorAuthViewModel viewModel = EmailAuthBinding2.this.viewModel;
                if (viewModel != null) {
                    final ValueLiveData<String> email = viewModel.getVerificationCode();
                    if (email != null) {
                        email.setValue(textString);
                    }
                }
            }
        };
        // When the user toggles the check box, copies its state into the view model's checked
        // LiveData, with the same null skipping.
        this.checkedListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                final boolean checkedBool = EmailAuthBinding2.this.agreeCheckBox.isChecked();
                final EmailTwoFactorAuthViewModel viewModel = EmailAuthBinding2.this.viewModel;
                if (viewModel != null) {
                    final ValueLiveData<Boolean> checked = viewModel.getCheckBoxChecked();
                    if (checked != null) {
                        checked.setValue(checkedBool);
                    }
                }
            }
        };
        // Marks everything dirty before the constructor body runs; invalidateAll in the
        // constructor then replaces this with the full-rebind bit.
        this.dirtyFlags = -1L;
    }

    public EmailAuthBinding2(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // 8 is the number of binding slots: 0 is the root layout, 1 to 4 are the bound views, and
        // 5 to 7 come from the id map.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 8, EmailAuthBinding2.sIncludes, EmailAuthBinding2.sViewsWithIds));
    }

    private EmailAuthBinding2(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        // 3 is the number of observed LiveData fields, matching local ids 0 to 2 handled in
        // onFieldChange.
        super(dataBindingComponent, view, 3, (MaterialButton)array[3], (ImageView)array[2], (EditText)array[1], (BasicCheckBox)array[4], (TextView)array[7], (TextView)array[5], (TextView)array[6]);
        this.sendButton.setTag(null);
        this.logoImage.setTag(null);
        this.emailField.setTag(null);
        (this.rootLayout = (LinearLayout)array[0]).setTag(null);
        this.agreeCheckBox.setTag(null);
        this.setRootTag(view);
        // Callback id 1 routes clicks to onClick(int, View); executeBindings attaches it to
        // logoImage.
        this.clickListener = new ClickCallback(this, 1);
        // The full-rebind bit makes the first executeBindings attach listeners and read every
        // LiveData.
        this.invalidateAll();
    }

    private boolean onChangeModelChecked(final ValueLiveData<Boolean> valueLiveData, final int n) {
        // Only field id 0 counts as a change; any other id is ignored and reported as unhandled.
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
            return true;
        }
    }

    private boolean onChangeModelEnabled(final ValueLiveData<Boolean> valueLiveData, final int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
            return true;
        }
    }

    private boolean onChangeModelEmail(final ValueLiveData<String> valueLiveData, final int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
            return true;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        boolean b = false;
        // 19 is the only variable id this binding accepts, used for the view model; any other id
        // returns false.
        if (19 == n) {
            this.setViewModel((EmailTwoFactorAuthViewModel)o);
            b = true;
        }
        return b;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs, because 16 alone triggers every branch in executeBindings:
            // each mask tested there includes 0x10.
            this.dirtyFlags = 16L;
        }
        this.requestRebind();
    }

    @Override
    public final void onClick(final int n, final View view) {
        // The click id is not checked; any click clears the verification code when a view model is
        // set.
        final EmailTwoFactorAuthViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.clearVerificationCode();
        }
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        // Local ids follow the registration order in executeBindings: 0 checked, 1 visibility, 2
        // code.
        switch (n) {
            case 2: {
                return this.onChangeModelEmail((ValueLiveData<String>)o, n2);
            }
            case 1: {
                return this.onChangeModelEnabled((ValueLiveData<Boolean>)o, n2);
            }
            case 0: {
                return this.onChangeModelChecked((ValueLiveData<Boolean>)o, n2);
            }
            default:
                return false;
        }
    }

    @Override
    public void setViewModel(@Nullable final EmailTwoFactorAuthViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x8 makes the next pass re-read and re-register all three LiveData from the new
            // model.
            this.dirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change arriving mid-pass sets fresh bits and
            // triggers another pass rather than being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final EmailTwoFactorAuthViewModel viewModel = this.viewModel;
        String code;
        boolean codeComplete;
        int checkBoxVisibility;
        boolean checked;
        int clearVisibility;
        if ((dirtyFlags & 0x1FL) != 0x0L) {
            if ((dirtyFlags & 0x19L) != 0x0L) {
                final LiveData<Boolean> valueLiveData = (viewModel != null) ? viewModel.getCheckBoxChecked() : null;
                // Moves observation to the current LiveData, or drops it when null, so later value
                // changes reach onFieldChange with local id 0.
                this.updateLiveDataRegistration(0, valueLiveData);
                // safeUnbox turns a missing or null value into false.
                checked = ViewDataBinding.safeUnbox((valueLiveData != null) ? valueLiveData.getValue() : null);
            } else {
                checked = false;
            }
            if ((dirtyFlags & 0x1AL) != 0x0L) {
                final LiveData<Boolean> valueLiveData2 = (viewModel != null) ? viewModel.getCheckBoxVisible() : null;
                this.updateLiveDataRegistration(1, valueLiveData2);
                final boolean visible = ViewDataBinding.safeUnbox((valueLiveData2 != null) ? valueLiveData2.getValue() : null);
                if ((dirtyFlags & 0x1AL) != 0x0L) {
                    dirtyFlags |= visible ? 256L : 128L;
                }
                // 0 and 8 are View.VISIBLE and View.GONE.
                checkBoxVisibility = visible ? 0 : 8;
            } else {
                checkBoxVisibility = 0;
            }
            if ((dirtyFlags & 0x1CL) != 0x0L) {
                final LiveData<String> valueLiveData3 = (viewModel != null) ? viewModel.getVerificationCode() : null;
                this.updateLiveDataRegistration(2, valueLiveData3);
                code = (valueLiveData3 != null) ? valueLiveData3.getValue() : null;
                final int length = (code != null) ? code.length() : 0;
                final boolean hasText = length > 0;
                // For example, "12345" leaves sendButton disabled, "123456" enables it, and
                // "1234567" disables it again.
                codeComplete = length == 6;
                if ((dirtyFlags & 0x1CL) != 0x0L) {
                    dirtyFlags |= hasText ? 64L : 32L;
                }
                // logoImage shows only while some code text exists; a null code counts as length
                // 0.
                clearVisibility = hasText ? 0 : 8;
            } else {
                code = null;
                codeComplete = false;
                clearVisibility = 0;
            }
        } else {
            // Reached only when no relevant bit is set, in which case none of the view updates
            // below run either.
            code = null;
            clearVisibility = 0;
            checked = false;
            checkBoxVisibility = 0;
            codeComplete = false;
        }
        // These three views depend only on the code, so they refresh when bit 0x4, 0x8 or 0x10 is
        // set.
        if ((0x1CL & dirtyFlags) != 0x0L) {
            this.sendButton.setEnabled(codeComplete);
            this.logoImage.setVisibility(clearVisibility);
            TextViewBindingAdapter.setText(this.emailField, code);
        }
        // Listeners are attached only on a full rebind, which follows invalidateAll.
        if ((dirtyFlags & 0x10L) != 0x0L) {
            this.logoImage.setOnClickListener(this.clickListener);
            TextViewBindingAdapter.setTextWatcher(this.emailField, null, null, null, this.emailListener);
            CompoundButtonBindings.setOnCheckedChange(this.agreeCheckBox, null, this.checkedListener);
        }
        if ((dirtyFlags & 0x19L) != 0x0L) {
            CompoundButtonBindings.setChecked(this.agreeCheckBox, checked);
        }
        if ((dirtyFlags & 0x1AL) != 0x0L) {
            this.agreeCheckBox.setVisibility(checkBoxVisibility);
        }
    }
}
