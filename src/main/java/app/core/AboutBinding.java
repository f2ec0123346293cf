/*
 * Keeps a screen's views in step with an AboutViewModel and the observable objects it exposes, in
 * both directions. Changes reported by the ProxySettings, ServerSettings,
 * BackgroundModeObservable, language ObservableField and warning ObservableBoolean arrive through
 * onFieldChange and set bits in mDirtyFlags, and setViewModel and invalidateAll set bits too and
 * request a rebind. executeBindings takes and clears those bits, recomputes only the values whose
 * masks match, and pushes them into the views. Edits travel back through six
 * InverseBindingListeners that write field text into the settings objects, and taps go through
 * ClickCallback instances that call onClick with a numeric id. The constructor must create every
 * listener before its final invalidateAll, because listeners and text watchers are attached only
 * on the full-rebind bit.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.about.AboutEvent;
import raltetix.androidViewer.about.AboutViewModel;
import raltetix.androidViewer.about.ViewerState;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.NonNull;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * Implements ClickCallback.ClickHandler so that each ClickCallback built in the constructor can
 * report a tap back to onClick with its own source id; the id alone picks the view-model action.
 */
@SuppressWarnings("unchecked")
public class AboutBinding extends AboutBindingBase implements ClickCallback.ClickHandler {

    /**
     * No included layouts are declared, so mapBindings gets null and only looks for views inside
     * this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no binding expressions; mapBindings stores each one at the array
     * slot given here, and the constructor reads those slots back.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 59, 60 and 61 are read in the constructor as LinearLayouts and passed to the base
        // class; slot 61 is the highest, which is why mapBindings is asked for 62 slots.
        sViewsWithIds.put(R.id.about_ver, 59);
        sViewsWithIds.put(R.id.layout_conf_asp_only, 60);
        sViewsWithIds.put(R.id.layout_conf_asp_product, 61);
    }

    /**
     * The layout root, taken from slot 0 of the bindings array.
     */
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Its visibility is set straight from ServerSettings.getVisibility whenever bit 0x800, 0x2 or
     * 0x20 is dirty.
     */
    @NonNull
    private final LinearLayout productLayout;
    /**
     * Each of the four indicators below is shown or hidden by whether its schedule option is the
     * current BackgroundModeTime; the 5-minute indicator is held by the base class.
     */
    @NonNull
    private final ImageView allOffIndicator;
    @NonNull
    private final ImageView minute10Indicator;
    @NonNull
    private final ImageView minute30Indicator;
    @NonNull
    private final ImageView allOnIndicator;
    /**
     * Each listener below is a ClickCallback carrying the id that onClick switches on; the field
     * names don't describe the action, so check the id against the switch before changing a
     * wiring.
     */
    @Nullable
    private final View.OnClickListener copyClickListener;
    @Nullable
    private final View.OnClickListener backClickListener;
    @Nullable
    private final View.OnClickListener saveClickListener;
    @Nullable
    private final View.OnClickListener sslToggleListener;
    @Nullable
    private final View.OnClickListener scheduleClickListener;
    @Nullable
    private final View.OnClickListener resetClickListener;
    @Nullable
    private final View.OnClickListener macToggleListener;
    @Nullable
    private final View.OnClickListener shareClickListener;
    @Nullable
    private final View.OnClickListener serverClickListener;
    @Nullable
    private final View.OnClickListener macClickListener;
    @Nullable
    private final View.OnClickListener refreshClickListener;
    @Nullable
    private final View.OnClickListener hostClickListener;
    @Nullable
    private final View.OnClickListener serverSelectListener;
    @Nullable
    private final View.OnClickListener businessSelectListener;
    @Nullable
    private final View.OnClickListener printClickListener;
    @Nullable
    private final View.OnClickListener licenseClickListener;
    @Nullable
    private final View.OnClickListener helpClickListener;
    @Nullable
    private final View.OnClickListener macAddressListener;
    @Nullable
    private final View.OnClickListener updateClickListener;
    @Nullable
    private final View.OnClickListener aboutClickListener;
    @Nullable
    private final View.OnClickListener logClickListener;
    @Nullable
    private final View.OnClickListener startClickListener;
    @Nullable
    private final View.OnClickListener portClickListener;
    @Nullable
    private final View.OnClickListener passwordClickListener;
    @Nullable
    private final View.OnClickListener closeClickListener;
    /**
     * Two-way path for the proxy host field: reads the text now in hostEdit and stores it as the
     * proxy address. Edits made while there is no view model or no proxy settings are dropped.
     */
    private InverseBindingListener hostCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String hostText = TextViewBindingAdapter.getTextString(AboutBinding.this.hostEdit);
            AboutViewModel viewModel = AboutBinding.this.viewModel;
            if (viewModel != null) {
                ProxySettings settings = viewModel.getProxySettings();
                if (settings != null) {
                    settings.setProxyAddress(hostText);
                }
            }
        }
    };
    /**
     * Copies portEdit's text into the proxy port as a String, with no parsing or range check here,
     * so "80", "" or "abc" are all stored as typed.
     */
    private InverseBindingListener portCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String portText = TextViewBindingAdapter.getTextString(AboutBinding.this.portEdit);
            AboutViewModel viewModel = AboutBinding.this.viewModel;
            if (viewModel != null) {
                ProxySettings settings = viewModel.getProxySettings();
                if (settings != null) {
                    settings.setProxyPort(portText);
                }
            }
        }
    };
    /**
     * Copies userEdit's text into the proxy user id; dropped when the view model or its proxy
     * settings are null.
     */
    private InverseBindingListener userCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String userText = TextViewBindingAdapter.getTextString(AboutBinding.this.userEdit);
            AboutViewModel viewModel = AboutBinding.this.viewModel;
            if (viewModel != null) {
                ProxySettings settings = viewModel.getProxySettings();
                if (settings != null) {
                    settings.setProxyUserId(userText);
                }
            }
        }
    };
    /**
     * Copies passwordEdit's text into the proxy user password; dropped when the view model or its
     * proxy settings are null.
     */
    private InverseBindingListener passwordCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String passwordText = TextViewBindingAdapter.getTextString(AboutBinding.this.passwordEdit);
            AboutViewModel viewModel = AboutBinding.this.viewModel;
            if (viewModel != null) {
                ProxySettings settings = viewModel.getProxySettings();
                if (settings != null) {
                    settings.setProxyUserPass(passwordText);
                }
            }
        }
    };
    /**
     * Reads macEdit, the field that executeBindings fills from getServerAddress, and writes the
     * text back with setServerAddress on the ServerSettings.
     */
    private InverseBindingListener sslCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String sslText = TextViewBindingAdapter.getTextString(AboutBinding.this.macEdit);
            AboutViewModel viewModel = AboutBinding.this.viewModel;
            if (viewModel != null) {
                ServerSettings settings = viewModel.getServerSettings();
                if (settings != null) {
                    settings.setServerAddress(sslText);
                }
            }
        }
    };
    /**
     * Reads scheduleText and writes it into the BackgroundModeObservable's text, the same value
     * executeBindings shows in scheduleText under bit 0x20000.
     */
    private InverseBindingListener macCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String macText = TextViewBindingAdapter.getTextString(AboutBinding.this.scheduleText);
            AboutViewModel viewModel = AboutBinding.this.viewModel;
            if (viewModel != null) {
                BackgroundModeObservable scheduleSettings = viewModel.getBackgroundModeObservable();
                if (scheduleSettings != null) {
                    scheduleSettings.setText(macText);
                }
            }
        }
    };
    /**
     * One bit per watched source, all within 0x1fffff: 0x1 to 0x10 for whole-object changes in
     * slots 0 to 4, 0x20 for a new view model, 0x40 to 0x400 for proxy properties, 0x800 to
     * 0x10000 for server properties, 0x20000 to 0x80000 for schedule properties and 0x100000 for a
     * full rebind. It starts as -1 so hasPendingBindings reports true until the constructor's
     * invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;

    /**
     * Public entry point: finds the layout's views under root with mapBindings, which returns a
     * 62-slot array, and hands it to the private constructor.
     */
    public AboutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 62, sIncludes, sViewsWithIds));
    }

    /**
     * Distributes the bindings array: most views go to the base class, six are kept here, and the
     * ClickCallback listeners are built before the first rebind is requested.
     */
    private AboutBinding(DataBindingComponent bindingComponent, View root,
                         Object[] bindings) {
        // The 5 tells the base class how many observable slots to keep; they are slots 0 to 4 used
        // by updateRegistration and onFieldChange.
        super(bindingComponent, root, 5
                , (LinearLayout) bindings[59]
                , (EditText) bindings[26]
                , (EditText) bindings[29]
                , (EditText) bindings[27]
                , (EditText) bindings[28]
                , (EditText) bindings[23]
                , (ImageView) bindings[15]
                , (ImageView) bindings[18]
                , (ImageView) bindings[3]
                , (ImageView) bindings[24]
                , (ImageView) bindings[32]
                , (ImageView) bindings[12]
                , (ImageView) bindings[50]
                , (ImageView) bindings[38]
                , (RelativeLayout) bindings[56]
                , (LinearLayout) bindings[60]
                , (LinearLayout) bindings[61]
                , (RelativeLayout) bindings[30]
                , (LinearLayout) bindings[40]
                , (LinearLayout) bindings[43]
                , (LinearLayout) bindings[37]
                , (LinearLayout) bindings[34]
                , (LinearLayout) bindings[46]
                , (LinearLayout) bindings[20]
                , (RelativeLayout) bindings[51]
                , (RelativeLayout) bindings[52]
                , (RelativeLayout) bindings[8]
                , (RelativeLayout) bindings[7]
                , (RelativeLayout) bindings[4]
                , (RelativeLayout) bindings[49]
                , (LinearLayout) bindings[14]
                , (LinearLayout) bindings[17]
                , (RelativeLayout) bindings[57]
                , (RelativeLayout) bindings[10]
                , (LinearLayout) bindings[25]
                , (RelativeLayout) bindings[54]
                , (LinearLayout) bindings[33]
                , (LinearLayout) bindings[13]
                , (RelativeLayout) bindings[53]
                , (RelativeLayout) bindings[55]
                , (AppCompatRadioButton) bindings[21]
                , (AppCompatRadioButton) bindings[22]
                , (MaterialButton) bindings[58]
                , (TextView) bindings[42]
                , (TextView) bindings[45]
                , (TextView) bindings[39]
                , (TextView) bindings[36]
                , (TextView) bindings[48]
                , (TextView) bindings[9]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[16]
                , (TextView) bindings[19]
                , (TextView) bindings[11]
                , (TextView) bindings[1]
                , (TextView) bindings[31]
        );
        // Clears each bound view's tag after mapBindings has used it to locate the view, so the
        // tag is free for other uses.
        this.hostEdit.setTag(null);
        this.portEdit.setTag(null);
        this.userEdit.setTag(null);
        this.passwordEdit.setTag(null);
        this.macEdit.setTag(null);
        this.serverRadio.setTag(null);
        this.businessRadio.setTag(null);
        this.loggingButton.setTag(null);
        this.backgroundView.setTag(null);
        this.portSettingView.setTag(null);
        this.protocolButton.setTag(null);
        this.proxyCheck.setTag(null);
        this.minute5Indicator.setTag(null);
        this.copyButton.setTag(null);
        this.backButton.setTag(null);
        this.minute10Button.setTag(null);
        this.minute30Button.setTag(null);
        this.minute5Button.setTag(null);
        this.allOffButton.setTag(null);
        this.allOnButton.setTag(null);
        this.sslButton.setTag(null);
        this.serverSelectButton.setTag(null);
        this.businessSelectButton.setTag(null);
        this.portButton.setTag(null);
        this.passwordButton.setTag(null);
        this.serverButton.setTag(null);
        this.aboutButton.setTag(null);
        this.licenseButton.setTag(null);
        this.closeButton.setTag(null);
        this.updateButton.setTag(null);
        this.serverCheck.setTag(null);
        this.businessCheck.setTag(null);
        this.macAddressButton.setTag(null);
        this.logCheck.setTag(null);
        this.helpButton.setTag(null);
        this.scheduleCheck.setTag(null);
        this.authButton.setTag(null);
        // Slot 0 is the root layout; it and the five views after it live in this class rather than
        // the base class, so they are assigned here before their tags are cleared.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.productLayout = (LinearLayout) bindings[2];
        this.productLayout.setTag(null);
        this.allOffIndicator = (ImageView) bindings[35];
        this.allOffIndicator.setTag(null);
        this.minute10Indicator = (ImageView) bindings[41];
        this.minute10Indicator.setTag(null);
        this.minute30Indicator = (ImageView) bindings[44];
        this.minute30Indicator.setTag(null);
        this.allOnIndicator = (ImageView) bindings[47];
        this.allOnIndicator.setTag(null);
        this.macButton.setTag(null);
        this.macToggleButton.setTag(null);
        this.refreshButton.setTag(null);
        this.minute10Label.setTag(null);
        this.minute30Label.setTag(null);
        this.minute5Label.setTag(null);
        this.allOffLabel.setTag(null);
        this.allOnLabel.setTag(null);
        this.serverUrlLabel.setTag(null);
        this.macLabel.setTag(null);
        this.macText.setTag(null);
        this.productBusinessLabel.setTag(null);
        this.productServerLabel.setTag(null);
        this.productTypeText.setTag(null);
        this.versionText.setTag(null);
        this.scheduleText.setTag(null);
        // Ties the binding to the root view, so the binding for this layout can be looked up from
        // its root later.
        setRootTag(root);
        // listeners
        copyClickListener = new ClickCallback(this, 23);
        // The ids are what onClick switches on: for example 11 toggles background mode, 12 selects
        // ALL_OFF and 24 sets CancelledState; ids run from 1 to 25 with none repeated.
        backClickListener = new ClickCallback(this, 11);
        saveClickListener = new ClickCallback(this, 12);
        sslToggleListener = new ClickCallback(this, 24);
        scheduleClickListener = new ClickCallback(this, 21);
        resetClickListener = new ClickCallback(this, 9);
        macToggleListener = new ClickCallback(this, 10);
        shareClickListener = new ClickCallback(this, 22);
        serverClickListener = new ClickCallback(this, 19);
        macClickListener = new ClickCallback(this, 20);
        refreshClickListener = new ClickCallback(this, 8);
        hostClickListener = new ClickCallback(this, 18);
        serverSelectListener = new ClickCallback(this, 6);
        businessSelectListener = new ClickCallback(this, 7);
        printClickListener = new ClickCallback(this, 16);
        licenseClickListener = new ClickCallback(this, 3);
        helpClickListener = new ClickCallback(this, 15);
        macAddressListener = new ClickCallback(this, 5);
        updateClickListener = new ClickCallback(this, 17);
        aboutClickListener = new ClickCallback(this, 4);
        logClickListener = new ClickCallback(this, 25);
        startClickListener = new ClickCallback(this, 1);
        portClickListener = new ClickCallback(this, 13);
        passwordClickListener = new ClickCallback(this, 14);
        closeClickListener = new ClickCallback(this, 2);
        // Runs last so the first executeBindings sees every listener field set; it replaces
        // mDirtyFlags with 0x100000, which makes every block rebind and attaches the watchers and
        // click listeners.
        invalidateAll();
    }

    /**
     * Slot 3 handler: field 0 is a change to the whole object, 2 its text, 20 its enabled flag and
     * 1 its time; any other field id returns false and schedules nothing.
     */
    private boolean onScheduleChanged(BackgroundModeObservable object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == 2) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        if (fieldId == 20) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        if (fieldId == 1) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 handler for the language text; only field 0 is treated as a change, setting bit 0x4.
     */
    private boolean onStringFieldChanged(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 handler for the warning flag; field 0 sets bit 0x10, which later shows or hides
     * proxyCheck.
     */
    private boolean onBooleanFieldChanged(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 handler: field ids 22, 7, 10, 21, 17 and 3 map to visibility, logging, product type,
     * server enabled, SSL mode and server address, each with its own bit between 0x800 and
     * 0x10000.
     */
    private boolean onSettingsChanged(ServerSettings object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == 22) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        if (fieldId == 7) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        if (fieldId == 10) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        if (fieldId == 21) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        if (fieldId == 17) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        if (fieldId == 3) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0 handler: field ids 14, 11, 13, 15 and 12 map to use-proxy, host, user, password and
     * port, setting bits 0x40 to 0x400; field 0 marks the whole object.
     */
    private boolean onConnectionChanged(ProxySettings object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 14) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        if (fieldId == 11) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        if (fieldId == 13) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        if (fieldId == 15) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        if (fieldId == 12) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * True while any dirty bit is set, including the all-ones start value and bits that arrived
     * after the last executeBindings took its snapshot.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 19 is accepted and cast to AboutViewModel; any other id returns false so
     * the caller knows the variable was not applied.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (19 == variableId) {
            setViewModel((AboutViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Assigns rather than ORs the flag, but bit 0x100000 is in every mask executeBindings tests,
     * so all values are recomputed anyway.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x100000L;
        }
        requestRebind();
    }

    /**
     * Dispatches a tap by source id. Every case first reads this.viewModel and does nothing when
     * it is null, so taps before setViewModel are ignored.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg) {
        AboutViewModel viewModel;
        ViewerState nextState;
        ServerType.BackgroundModeTime scheduleMode;
        switch (sourceId) {
            // Id 1 comes from loggingButton, whose background shows the logging toggle drawable.
            case 1: {
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.toggleLogging();
                }
                break;
            }
            // Id 2 comes from serverButton.
            case 2: {
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.copyMacAddress();
                }
                break;
            }
            // Id 3 comes from passwordButton.
            case 3: {
                viewModel = this.viewModel;
                if (viewModel != null) {
                    // Cases 3 and 17 to 24 differ only in the ViewerState passed to setState.
                    nextState = ViewerState.ResumedState.INSTANCE;
                    viewModel.setState(nextState);
                }
                break;
            }
            // Id 4 comes from portButton and posts a LanguageAlert event rather than changing
            // state directly.
            case 4: {
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.postEvent(AboutEvent.LanguageAlert.INSTANCE);
                }
                break;
            }
            // Id 5 is attached to serverCheck with setOnClick, which passes editable as its
            // clickable flag, so it answers taps only while isRemoteEnabled is false.
            case 5: {
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.toggleServerEnabled();
                }
                break;
            }
            // Cases 6 and 7 both call toggleProductType. Which product option was tapped is not
            // passed along.
            case 6: {
                // Id 6 is attached to licenseButton, clickable only while the product type is
                // SERVER, so tapping the other option toggles away from the current one.
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.toggleProductType();
                }
                break;
            }
            // Id 7 is attached to closeButton, clickable only while the product type is not
            // SERVER.
            case 7: {
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.toggleProductType();
                }
                break;
            }
            // Tapping the NO_SSL option calls toggleProtocol when the current type differs and
            // normalizeServerUrl when NO_SSL is already set. Nothing happens without server
            // settings.
            case 8: {
                // Id 8 comes from macButton, which shows checked when the mode is NO_SSL. Example:
                // with USE_SSL set, a tap calls toggleProtocol; with NO_SSL already set, it calls
                // normalizeServerUrl instead.
                viewModel = this.viewModel;
                if (viewModel != null) {
                    ServerSettings settings = viewModel.getServerSettings();
                    if (settings != null) {
                        if (settings.getSslMode() != SslMode.NO_SSL) {
                            viewModel.toggleProtocol();
                        } else {
                            viewModel.normalizeServerUrl();
                        }
                    }
                }
                break;
            }
            // Id 9 comes from macToggleButton, checked when the mode is USE_SSL; this mirrors case
            // 8 with USE_SSL as the target, and both buttons are disabled while editable is false.
            case 9: {
                viewModel = this.viewModel;
                if (viewModel != null) {
                    ServerSettings settings = viewModel.getServerSettings();
                    if (settings != null) {
                        if (settings.getSslMode() != SslMode.USE_SSL) {
                            viewModel.toggleProtocol();
                        } else {
                            viewModel.normalizeServerUrl();
                        }
                    }
                }
                break;
            }
            // Id 10 comes from backgroundView, whose background shows the proxy toggle; it is
            // clickable only while editable is true.
            case 10: {
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.toggleProxy();
                }
                break;
            }
            // Id 11 comes from backButton.
            case 11: {
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.toggleBackgroundMode();
                }
                break;
            }
            // Ids 12 to 16 come from the five schedule buttons (allOff, minute5, minute10,
            // minute30, allOn) and each sets its own BackgroundModeTime; executeBindings then
            // highlights the matching button.
            case 12: {
                viewModel = this.viewModel;
                if (viewModel != null) {
                    scheduleMode = ServerType.BackgroundModeTime.ALL_OFF;
                    viewModel.setBackgroundModeTime(scheduleMode);
                }
                break;
            }
            case 13: {
                viewModel = this.viewModel;
                if (viewModel != null) {
                    scheduleMode = ServerType.BackgroundModeTime.MINUTE_5;
                    viewModel.setBackgroundModeTime(scheduleMode);
                }
                break;
            }
            case 14: {
                viewModel = this.viewModel;
                if (viewModel != null) {
                    scheduleMode = ServerType.BackgroundModeTime.MINUTE_10;
                    viewModel.setBackgroundModeTime(scheduleMode);
                }
                break;
            }
            case 15: {
                viewModel = this.viewModel;
                if (viewModel != null) {
                    scheduleMode = ServerType.BackgroundModeTime.MINUTE_30;
                    viewModel.setBackgroundModeTime(scheduleMode);
                }
                break;
            }
            case 16: {
                viewModel = this.viewModel;
                if (viewModel != null) {
                    scheduleMode = ServerType.BackgroundModeTime.ALL_ON;
                    viewModel.setBackgroundModeTime(scheduleMode);
                }
                break;
            }
            // Id 17 comes from aboutButton, whose visibility follows isExternalDomain.
            case 17: {
                viewModel = this.viewModel;
                if (viewModel != null) {
                    nextState = ViewerState.ClosedState.INSTANCE;
                    viewModel.setState(nextState);
                }
                break;
            }
            // Id 18 comes from serverSelectButton; ids 19 to 24 come in turn from
            // businessSelectButton, scheduleCheck, macAddressButton, authButton, copyButton and
            // updateButton.
            case 18: {
                viewModel = this.viewModel;
                if (viewModel != null) {
                    nextState = ViewerState.PausedState.INSTANCE;
                    viewModel.setState(nextState);
                }
                break;
            }
            case 19: {
                viewModel = this.viewModel;
                if (viewModel != null) {
                    nextState = ViewerState.EmptyState.INSTANCE;
                    viewModel.setState(nextState);
                }
                break;
            }
            case 20: {
                viewModel = this.viewModel;
                if (viewModel != null) {
                    nextState = ViewerState.DoneState.INSTANCE;
                    viewModel.setState(nextState);
                }
                break;
            }
            case 21: {
                viewModel = this.viewModel;
                if (viewModel != null) {
                    nextState = ViewerState.ErrorState.INSTANCE;
                    viewModel.setState(nextState);
                }
                break;
            }
            case 22: {
                viewModel = this.viewModel;
                if (viewModel != null) {
                    nextState = ViewerState.ConnectedState.INSTANCE;
                    viewModel.setState(nextState);
                }
                break;
            }
            case 23: {
                viewModel = this.viewModel;
                if (viewModel != null) {
                    nextState = ViewerState.RetryState.INSTANCE;
                    viewModel.setState(nextState);
                }
                break;
            }
            case 24: {
                viewModel = this.viewModel;
                if (viewModel != null) {
                    nextState = ViewerState.CancelledState.INSTANCE;
                    viewModel.setState(nextState);
                }
                break;
            }
            // Id 25 comes from refreshButton, whose visibility follows isRemoteEnabled.
            case 25: {
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.clearCookies();
                }
                break;
            }
            // Unknown ids are ignored.
            default:
                break;
        }
    }

    /**
     * Routes a change report to the handler for the slot the object was registered in; the slot
     * numbers must match the updateRegistration calls in executeBindings. A true result tells the
     * base class to schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onConnectionChanged((ProxySettings) object, fieldId);
            case 1:
                return onSettingsChanged((ServerSettings) object, fieldId);
            case 2:
                return onStringFieldChanged((ObservableField<String>) object, fieldId);
            case 3:
                return onScheduleChanged((BackgroundModeObservable) object, fieldId);
            case 4:
                return onBooleanFieldChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Marks bit 0x20, which appears in nearly every mask, so every value read through the view
     * model is recomputed; notifyPropertyChanged(19) uses the same id that setVariable accepts.
     */
    @Override
    public void setViewModel(@Nullable AboutViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    /**
     * Computes new view values from the dirty bits and applies only those whose masks match, so an
     * unrelated change leaves other views untouched.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and clears the flags under the lock, so a change that arrives during this pass
        // sets fresh bits and triggers the next pass rather than being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        AboutViewModel viewModel = this.viewModel;
        boolean advancedMode;
        int minute30TextColor;
        boolean useSsl;
        int productVisibility;
        boolean proxyEnabled;
        Drawable scheduleArrow;
        Drawable minute10Background;
        Drawable allOnBackground;
        boolean allOnSelected;
        String scheduleValue;
        Drawable productArrow;
        boolean productExpanded;
        String productTypeName;
        Drawable proxyToggle;
        int serverTextColor;
        boolean noSsl;
        Drawable minute5Background;
        int minute5TextColor;
        Drawable minute30Background;
        Drawable allOffBackground;
        int allOffTextColor;
        boolean scheduleExpanded;
        boolean editable;
        int minute10TextColor;
        boolean minute10Selected;
        boolean minute5Selected;
        Drawable businessBackground;
        Drawable notificationToggle;
        String macLabelText;
        String optionText;
        String port;
        String macAddress;
        boolean showBadge;
        int businessTextColor;
        String host;
        boolean extraVisible;
        boolean minute30Selected;
        String user;
        Drawable serverBackground;
        int allOnTextColor;
        boolean allOffSelected;
        String password;
        String serverUrl;
        String localVersion;
        boolean notServer;
        boolean isServer;
        // When no bit within 0x1fffff is set, every value is left at its default and no setter
        // below runs.
        if ((0x1fffffL & dirtyFlags) != 0L) {
            // Mask 0x1007e1 is the view-model bit, the whole-proxy bit, the five proxy property
            // bits and the full-rebind bit, so any of them refreshes the proxy values.
            if ((dirtyFlags & 0x1007e1L) != 0L) {
                ProxySettings proxySettings;
                if (viewModel != null) {
                    proxySettings = viewModel.getProxySettings();
                } else {
                    proxySettings = null;
                }
                // Moves the slot 0 listener onto the current ProxySettings (or drops it when
                // null), so later proxy changes reach onConnectionChanged.
                updateRegistration(0, proxySettings);
                // Each proxy value is read only when its own bit, the whole-object bit, the
                // view-model bit or the full-rebind bit is set; for the port that is 0x400 within
                // 0x100421.
                if ((dirtyFlags & 0x100421L) != 0L && proxySettings != null) {
                    port = proxySettings.getProxyPort();
                } else {
                    port = null;
                }
                user = (dirtyFlags & 0x100121L) != 0L && proxySettings != null ? proxySettings.getProxyUserId() : null;
                // Use-proxy state picks the toggle drawable for backgroundView. Example:
                // getUseProxy true gives toggle_animation_on; a null ProxySettings counts as false
                // and gives toggle_animation_off.
                long proxyEnableFlags = dirtyFlags & 0x100061L;
                if (proxyEnableFlags != 0L) {
                    if (proxySettings != null) {
                        proxyEnabled = proxySettings.getUseProxy();
                    } else {
                        proxyEnabled = false;
                    }
                    if (proxyEnableFlags != 0L) {
                        dirtyFlags |= proxyEnabled ? 4611686018427387904L : 2305843009213693952L;
                    }
                    // The drawable is loaded with backgroundView's context, the view that will
                    // show it.
                    Context context = this.backgroundView.getContext();
                    if (proxyEnabled) {
                        proxyToggle = AppCompatResources.getDrawable(context, R.drawable.toggle_animation_on);
                    } else {
                        proxyToggle = AppCompatResources.getDrawable(context, R.drawable.toggle_animation_off);
                    }
                } else {
                    proxyToggle = null;
                    proxyEnabled = false;
                }
                // Host is refreshed under bit 0x80 plus the shared view-model, object and
                // full-rebind bits.
                host = (dirtyFlags & 0x1000a1L) != 0L && proxySettings != null ? proxySettings.getProxyAddress() : null;
                if ((dirtyFlags & 0x100221L) != 0L && proxySettings != null) {
                    password = proxySettings.getProxyUserPass();
                } else {
                    password = null;
                }
            } else {
                password = null;
                proxyToggle = null;
                port = null;
                user = null;
                proxyEnabled = false;
                host = null;
            }
            // The color resource that marks an option that is not selected, used below for the
            // business label when SERVER is chosen.
            int selectedColor = R.color.color01;
            // Mask 0x11f822 covers the view-model bit, the whole-server bit, the six server
            // property bits and the full-rebind bit.
            if ((dirtyFlags & 0x11f822L) != 0L) {
                ServerSettings serverSettings;
                if (viewModel != null) {
                    serverSettings = viewModel.getServerSettings();
                } else {
                    serverSettings = null;
                }
                // Moves the slot 1 listener to the current ServerSettings. All six
                // server-property bits arrive through it.
                updateRegistration(1, serverSettings);
                // The server address, shown in macEdit; bit 0x10000 alone triggers a refresh.
                if ((dirtyFlags & 0x110022L) != 0L && serverSettings != null) {
                    serverUrl = serverSettings.getServerAddress();
                } else {
                    serverUrl = null;
                }
                // Both flags stay false when the mode is null or is neither NO_SSL nor USE_SSL,
                // which leaves macButton and macToggleButton both unchecked.
                if ((dirtyFlags & 0x108022L) != 0L) {
                    SslMode sslType;
                    if (serverSettings != null) {
                        sslType = serverSettings.getSslMode();
                    } else {
                        sslType = null;
                    }
                    noSsl = sslType == SslMode.NO_SSL;
                    useSsl = sslType == SslMode.USE_SSL;
                } else {
                    noSsl = false;
                    useSsl = false;
                }
                // Derives two complementary flags from the product type. A null product type
                // counts as not SERVER, so the business option appears selected.
                long productTypeFlags = dirtyFlags & 0x102022L;
                if (productTypeFlags != 0L) {
                    ServerType.ServerTypeValue productType;
                    if (serverSettings != null) {
                        productType = serverSettings.getProductType();
                    } else {
                        productType = null;
                    }
                    ServerType.ServerTypeValue serverType = ServerType.ServerTypeValue.SERVER;
                    notServer = productType != serverType;
                    isServer = productType == serverType;
                    if (productTypeFlags != 0L) {
                        dirtyFlags |= notServer ? 4563402752L : 2281701376L;
                    }
                    if ((dirtyFlags & 0x102022L) != 0L) {
                        dirtyFlags |= isServer ? 17593276563456L : 8796638281728L;
                    }
                    // The selected option gets color04 and bg_dialoguegroup_select; the other gets
                    // color01 and list_selector_checkbox. Example: product type SERVER gives the
                    // server label color04 and the business label color01.
                    TextView serverLabelView = this.productServerLabel;
                    if (notServer) {
                        serverTextColor = ViewDataBinding.getColorFromResource(serverLabelView, R.color.color01);
                    } else {
                        serverTextColor = ViewDataBinding.getColorFromResource(serverLabelView, R.color.color04);
                    }
                    if (notServer) {
                        serverBackground = AppCompatResources.getDrawable(this.closeButton.getContext(), R.drawable.list_selector_checkbox);
                    } else {
                        serverBackground = AppCompatResources.getDrawable(this.closeButton.getContext(), R.drawable.bg_dialoguegroup_select);
                    }
                    // The summary text shows the server or business product name, loaded from
                    // productTypeText's resources.
                    productTypeName = this.productTypeText.getResources()
                            .getString(isServer ? R.string.systemsetting_product_type_server
                            : R.string.systemsetting_product_type_business);
                    // With SERVER chosen the business label takes color01, otherwise color04,
                    // matching the server label's opposite choice.
                    businessTextColor = ViewDataBinding.getColorFromResource(this.productBusinessLabel, !isServer ? R.color.color04 : selectedColor);
                    if (isServer) {
                        businessBackground = AppCompatResources.getDrawable(this.licenseButton.getContext(), R.drawable.list_selector_checkbox);
                    } else {
                        businessBackground = AppCompatResources.getDrawable(this.licenseButton.getContext(), R.drawable.bg_dialoguegroup_select);
                    }
                } else {
                    serverBackground = null;
                    productTypeName = null;
                    isServer = false;
                    serverTextColor = 0;
                    businessBackground = null;
                    businessTextColor = 0;
                    notServer = false;
                }
                // Server-enabled picks the arrow drawable for protocolButton, pointing down when
                // true and right when false; helpButton's visibility follows the same flag.
                long productExpandFlags = dirtyFlags & 0x104022L;
                if (productExpandFlags != 0L) {
                    if (serverSettings != null) {
                        productExpanded = serverSettings.getServerEnabled();
                    } else {
                        productExpanded = false;
                    }
                    if (productExpandFlags != 0L) {
                        dirtyFlags |= productExpanded ? 4503599627370496L : 2251799813685248L;
                    }
                    productArrow = AppCompatResources.getDrawable(this.protocolButton.getContext(), productExpanded ? R.drawable.button_arrowdown : R.drawable.button_arrowright);
                } else {
                    productArrow = null;
                    productExpanded = false;
                }
                // Logging state picks loggingButton's toggle drawable, on or off; a null
                // ServerSettings counts as off.
                long notificationFlags = dirtyFlags & 0x101022L;
                if (notificationFlags != 0L) {
                    boolean notificationEnabled;
                    if (serverSettings != null) {
                        notificationEnabled = serverSettings.getLoggingEnabled();
                    } else {
                        notificationEnabled = false;
                    }
                    if (notificationFlags != 0L) {
                        dirtyFlags |= notificationEnabled ? 70368744177664L : 35184372088832L;
                    }
                    Context context;
                    int toggleDrawableId;
                    if (notificationEnabled) {
                        context = this.loggingButton.getContext();
                        toggleDrawableId = R.drawable.toggle_animation_on;
                    } else {
                        context = this.loggingButton.getContext();
                        toggleDrawableId = R.drawable.toggle_animation_off;
                    }
                    notificationToggle = AppCompatResources.getDrawable(context, toggleDrawableId);
                } else {
                    notificationToggle = null;
                }
                // The int goes straight to productLayout.setVisibility, so it must be one of the
                // View visibility constants; without settings it is 0, which is View.VISIBLE.
                if ((dirtyFlags & 0x100822L) != 0L && serverSettings != null) {
                    productVisibility = serverSettings.getVisibility();
                } else {
                    productVisibility = 0;
                }
            } else {
                serverBackground = null;
                productTypeName = null;
                isServer = false;
                serverTextColor = 0;
                noSsl = false;
                useSsl = false;
                businessBackground = null;
                businessTextColor = 0;
                productVisibility = 0;
                notificationToggle = null;
                serverUrl = null;
                notServer = false;
                productArrow = null;
                productExpanded = false;
            }
            // Slot 2 tracks the language field; its current text is shown in serverUrlLabel, and
            // null clears the label.
            if ((dirtyFlags & 0x100024L) != 0L) {
                ObservableField<String> optionTextField;
                if (viewModel != null) {
                    optionTextField = viewModel.getObservableLanguage();
                } else {
                    optionTextField = null;
                }
                updateRegistration(2, optionTextField);
                if (optionTextField != null) {
                    optionText = optionTextField.get();
                } else {
                    optionText = null;
                }
            } else {
                optionText = null;
            }
            // Mask 0x1e0028 covers the view-model bit, the whole-schedule bit, its three property
            // bits and the full-rebind bit.
            if ((dirtyFlags & 0x1e0028L) != 0L) {
                BackgroundModeObservable scheduleSettings;
                if (viewModel != null) {
                    scheduleSettings = viewModel.getBackgroundModeObservable();
                } else {
                    scheduleSettings = null;
                }
                // Slot 3 tracks the current BackgroundModeObservable, which feeds schedule mode, text and
                // expansion.
                updateRegistration(3, scheduleSettings);
                // Compares the current BackgroundModeTime with each of the five values; at most
                // one flag comes out true, and a null time leaves all five false so no option is
                // highlighted.
                long scheduleModeFlags = dirtyFlags & 0x180028L;
                if (scheduleModeFlags != 0L) {
                    ServerType.BackgroundModeTime scheduleMode;
                    if (scheduleSettings != null) {
                        scheduleMode = scheduleSettings.getTime();
                    } else {
                        scheduleMode = null;
                    }
                    minute10Selected = scheduleMode == ServerType.BackgroundModeTime.MINUTE_10;
                    minute5Selected = scheduleMode == ServerType.BackgroundModeTime.MINUTE_5;
                    minute30Selected = scheduleMode == ServerType.BackgroundModeTime.MINUTE_30;
                    allOffSelected = scheduleMode == ServerType.BackgroundModeTime.ALL_OFF;
                    allOnSelected = scheduleMode == ServerType.BackgroundModeTime.ALL_ON;
                    if (scheduleModeFlags != 0L) {
                        dirtyFlags |= minute10Selected ? 360287970189639680L : 180143985094819840L;
                    }
                    if ((dirtyFlags & 0x180028L) != 0L) {
                        dirtyFlags |= minute5Selected ? 18014673387388928L : 9007336693694464L;
                    }
                    if ((dirtyFlags & 0x180028L) != 0L) {
                        dirtyFlags |= minute30Selected ? 1126999418470400L : 563499709235200L;
                    }
                    if ((dirtyFlags & 0x180028L) != 0L) {
                        dirtyFlags |= allOffSelected ? 85899345920L : 42949672960L;
                    }
                    if ((dirtyFlags & 0x180028L) != 0L) {
                        dirtyFlags |= allOnSelected ? 1152921504611041280L : 576460752305520640L;
                    }
                    // Each option uses the same pattern as the product options: selected gets
                    // color04 text and bg_dialoguegroup_select, unselected gets color01 and
                    // list_selector_checkbox. Example: with MINUTE_10 set, minute10Label is
                    // color04 and the other four labels are color01.
                    minute10TextColor = ViewDataBinding.getColorFromResource(this.minute10Label, minute10Selected ? R.color.color04 : R.color.color01);
                    minute10Background = minute10Selected ? AppCompatResources.getDrawable(this.minute10Button.getContext(), R.drawable.bg_dialoguegroup_select)
                            : AppCompatResources.getDrawable(this.minute10Button.getContext(), R.drawable.list_selector_checkbox);
                    if (minute5Selected) {
                        minute5Background = AppCompatResources.getDrawable(this.minute5Button.getContext(), R.drawable.bg_dialoguegroup_select);
                    } else {
                        minute5Background = AppCompatResources.getDrawable(this.minute5Button.getContext(), R.drawable.list_selector_checkbox);
                    }
                    if (minute5Selected) {
                        minute5TextColor = ViewDataBinding.getColorFromResource(this.minute5Label, R.color.color04);
                    } else {
                        minute5TextColor = ViewDataBinding.getColorFromResource(this.minute5Label, R.color.color01);
                    }
                    if (minute30Selected) {
                        minute30TextColor = ViewDataBinding.getColorFromResource(this.minute30Label, R.color.color04);
                    } else {
                        minute30TextColor = ViewDataBinding.getColorFromResource(this.minute30Label, R.color.color01);
                    }
                    if (minute30Selected) {
                        minute30Background = AppCompatResources.getDrawable(this.minute30Button.getContext(), R.drawable.bg_dialoguegroup_select);
                    } else {
                        minute30Background = AppCompatResources.getDrawable(this.minute30Button.getContext(), R.drawable.list_selector_checkbox);
                    }
                    if (allOffSelected) {
                        allOffBackground = AppCompatResources.getDrawable(this.allOffButton.getContext(), R.drawable.bg_dialoguegroup_select);
                    } else {
                        allOffBackground = AppCompatResources.getDrawable(this.allOffButton.getContext(), R.drawable.list_selector_checkbox);
                    }
                    if (allOffSelected) {
                        allOffTextColor = ViewDataBinding.getColorFromResource(this.allOffLabel, R.color.color04);
                    } else {
                        allOffTextColor = ViewDataBinding.getColorFromResource(this.allOffLabel, R.color.color01);
                    }
                    Context context;
                    int backgroundId;
                    if (allOnSelected) {
                        context = this.allOnButton.getContext();
                        backgroundId = R.drawable.bg_dialoguegroup_select;
                    } else {
                        context = this.allOnButton.getContext();
                        backgroundId = R.drawable.list_selector_checkbox;
                    }
                    allOnBackground = AppCompatResources.getDrawable(context, backgroundId);
                    if (allOnSelected) {
                        allOnTextColor = ViewDataBinding.getColorFromResource(this.allOnLabel, R.color.color04);
                    } else {
                        allOnTextColor = ViewDataBinding.getColorFromResource(this.allOnLabel, R.color.color01);
                    }
                } else {
                    allOnTextColor = 0;
                    minute10TextColor = 0;
                    minute10Selected = false;
                    minute5Selected = false;
                    minute30Selected = false;
                    allOffSelected = false;
                    minute30TextColor = 0;
                    minute10Background = null;
                    allOnBackground = null;
                    allOnSelected = false;
                    minute5Background = null;
                    minute5TextColor = 0;
                    minute30Background = null;
                    allOffBackground = null;
                    allOffTextColor = 0;
                }
                // The schedule text, shown in scheduleText; it is the same value macCallback
                // writes back when the field is edited.
                if ((dirtyFlags & 0x120028L) != 0L && scheduleSettings != null) {
                    scheduleValue = scheduleSettings.getText();
                } else {
                    scheduleValue = null;
                }
                // Schedule enabled state picks portSettingView's arrow drawable and drives
                // logCheck's visibility; null settings count as not enabled.
                long scheduleExpandFlags = dirtyFlags & 0x140028L;
                if (scheduleExpandFlags != 0L) {
                    if (scheduleSettings != null) {
                        scheduleExpanded = scheduleSettings.isEnabled();
                    } else {
                        scheduleExpanded = false;
                    }
                    if (scheduleExpandFlags != 0L) {
                        dirtyFlags |= scheduleExpanded ? 67108864L : 33554432L;
                    }
                    scheduleArrow = AppCompatResources.getDrawable(this.portSettingView.getContext(),
                            scheduleExpanded ? R.drawable.button_arrowdown : R.drawable.button_arrowright);
                } else {
                    scheduleExpanded = false;
                    scheduleArrow = null;
                }
            } else {
                allOnTextColor = 0;
                scheduleExpanded = false;
                minute10TextColor = 0;
                minute10Selected = false;
                minute5Selected = false;
                minute30Selected = false;
                allOffSelected = false;
                minute30TextColor = 0;
                scheduleArrow = null;
                minute10Background = null;
                allOnBackground = null;
                allOnSelected = false;
                scheduleValue = null;
                minute5Background = null;
                minute5TextColor = 0;
                minute30Background = null;
                allOffBackground = null;
                allOffTextColor = 0;
            }
            // Values read straight from the view model, refreshed only when the view model is
            // replaced or on a full rebind, because none of them is observed.
            long viewModelFlags = dirtyFlags & 0x100020L;
            if (viewModelFlags != 0L) {
                boolean nativeMac;
                if (viewModel != null) {
                    extraVisible = viewModel.isExternalDomain();
                    nativeMac = viewModel.isAutoSettingEnabled();
                    localVersion = viewModel.getVersionName();
                    macAddress = viewModel.getMacAddress();
                } else {
                    extraVisible = false;
                    nativeMac = false;
                    localVersion = null;
                    macAddress = null;
                }
                if (viewModelFlags != 0L) {
                    dirtyFlags |= nativeMac ? 281474976710656L : 140737488355328L;
                }
                // The label follows isAutoSettingEnabled: macaddress when true,
                // macaddress_alternative when false.
                macLabelText = this.macLabel.getResources().getString(nativeMac ? R.string.macaddress : R.string.macaddress_alternative);
            } else {
                macLabelText = null;
                extraVisible = false;
                localVersion = null;
                macAddress = null;
            }
            // Slot 4 tracks the warning flag; a null field counts as false, which hides
            // proxyCheck.
            if ((dirtyFlags & 0x100030L) != 0L) {
                ObservableBoolean badgeField;
                if (viewModel != null) {
                    badgeField = viewModel.getWarningVisible();
                } else {
                    badgeField = null;
                }
                updateRegistration(4, badgeField);
                if (badgeField != null) {
                    showBadge = badgeField.get();
                } else {
                    showBadge = false;
                }
            } else {
                showBadge = false;
            }
            // isRemoteEnabled is read under the same mask as use-proxy, because the proxy fields
            // need both. editable is its negation and gates every control that changes settings.
            long advancedModeFlags = dirtyFlags & 0x100061L;
            if (advancedModeFlags != 0L) {
                if (viewModel != null) {
                    advancedMode = viewModel.isRemoteEnabled();
                } else {
                    advancedMode = false;
                }
                editable = !advancedMode;
                if (advancedModeFlags != 0L) {
                    dirtyFlags |= editable ? 4398046511104L : 2199023255552L;
                }
            } else {
                advancedMode = false;
                editable = false;
            }
        } else {
            // Nothing relevant is dirty, so every value takes its default; no setter below runs in
            // this case because every mask includes bits within 0x1fffff.
            advancedMode = false;
            extraVisible = false;
            proxyToggle = null;
            port = null;
            localVersion = null;
            macLabelText = null;
            user = null;
            password = null;
            proxyEnabled = false;
            editable = false;
            macAddress = null;
            host = null;
            serverUrl = null;
            optionText = null;
            allOnTextColor = 0;
            minute10TextColor = 0;
            minute30Selected = false;
            minute10Selected = false;
            allOffSelected = false;
            minute5Selected = false;
            showBadge = false;
            scheduleExpanded = false;
            notificationToggle = null;
            productTypeName = null;
            serverTextColor = 0;
            businessTextColor = 0;
            serverBackground = null;
            businessBackground = null;
            isServer = false;
            notServer = false;
            minute30TextColor = 0;
            noSsl = false;
            useSsl = false;
            productVisibility = 0;
            scheduleArrow = null;
            minute10Background = null;
            allOnBackground = null;
            allOnSelected = false;
            scheduleValue = null;
            productArrow = null;
            productExpanded = false;
            minute5Background = null;
            minute5TextColor = 0;
            minute30Background = null;
            allOffBackground = null;
            allOffTextColor = 0;
        }
        // The four proxy fields are editable only when both conditions hold. Example:
        // isRemoteEnabled false and getUseProxy true give enabled; if isRemoteEnabled is true they
        // are disabled whatever the proxy state.
        long proxyFieldFlags = dirtyFlags & 0x100061L;
        boolean proxyFieldsEnabled;
        if (proxyFieldFlags != 0L) {
            // Equal to editable && proxyEnabled; when no view model is set both are false, so the
            // fields start disabled.
            proxyFieldsEnabled = editable ? proxyEnabled : false;
        } else {
            proxyFieldsEnabled = false;
        }
        // Applies the proxy enablement, the proxy toggle drawable and businessCheck's visibility
        // together, since all three depend on the same bits.
        if (proxyFieldFlags != 0L) {
            this.hostEdit.setEnabled(proxyFieldsEnabled);
            this.portEdit.setEnabled(proxyFieldsEnabled);
            this.userEdit.setEnabled(proxyFieldsEnabled);
            this.passwordEdit.setEnabled(proxyFieldsEnabled);
            ViewBindingAdapter.setBackground(this.backgroundView, proxyToggle);
            // businessCheck's visibility follows the proxy flag itself, not editable, so it can
            // show while the proxy fields are disabled.
            BackgroundModeKt.setVisibleOrGone(this.businessCheck, proxyEnabled);
        }
        // TextViewBindingAdapter.setText leaves the field alone when the text is unchanged, so a
        // value the host watcher just wrote back does not reset the cursor.
        if ((dirtyFlags & 0x1000a1L) != 0L) {
            TextViewBindingAdapter.setText(this.hostEdit, host);
        }
        // Runs only on the full-rebind bit, which invalidateAll sets, so watchers and listeners
        // are attached once rather than on every change.
        if ((0x100000L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.hostEdit, null, null, null, hostCallback);
            TextViewBindingAdapter.setTextWatcher(this.portEdit, null, null, null, portCallback);
            TextViewBindingAdapter.setTextWatcher(this.userEdit, null, null, null, userCallback);
            TextViewBindingAdapter.setTextWatcher(this.passwordEdit, null, null, null, passwordCallback);
            TextViewBindingAdapter.setTextWatcher(this.macEdit, null, null, null, sslCallback);
            // Each listener's id decides the action, whatever the view or field is called; for
            // example minute10Button gets the listener with id 14, which selects MINUTE_10.
            this.loggingButton.setOnClickListener(startClickListener);
            this.copyButton.setOnClickListener(copyClickListener);
            this.backButton.setOnClickListener(backClickListener);
            this.minute10Button.setOnClickListener(passwordClickListener);
            this.minute30Button.setOnClickListener(helpClickListener);
            this.minute5Button.setOnClickListener(portClickListener);
            this.allOffButton.setOnClickListener(saveClickListener);
            this.allOnButton.setOnClickListener(printClickListener);
            this.serverSelectButton.setOnClickListener(hostClickListener);
            this.businessSelectButton.setOnClickListener(serverClickListener);
            this.portButton.setOnClickListener(aboutClickListener);
            this.passwordButton.setOnClickListener(licenseClickListener);
            this.serverButton.setOnClickListener(closeClickListener);
            this.aboutButton.setOnClickListener(updateClickListener);
            this.updateButton.setOnClickListener(sslToggleListener);
            this.macAddressButton.setOnClickListener(scheduleClickListener);
            this.scheduleCheck.setOnClickListener(macClickListener);
            this.authButton.setOnClickListener(shareClickListener);
            this.macButton.setOnClickListener(refreshClickListener);
            this.macToggleButton.setOnClickListener(resetClickListener);
            this.refreshButton.setOnClickListener(logClickListener);
            // The schedule text watcher is attached in the same one-time block as the proxy and
            // server address watchers.
            TextViewBindingAdapter.setTextWatcher(this.scheduleText, null, null, null, macCallback);
        }
        // Port, user and password each refresh on their own bit plus the shared view-model, object
        // and full-rebind bits.
        if ((dirtyFlags & 0x100421L) != 0L) {
            TextViewBindingAdapter.setText(this.portEdit, port);
        }
        if ((dirtyFlags & 0x100121L) != 0L) {
            TextViewBindingAdapter.setText(this.userEdit, user);
        }
        if ((0x100221L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.passwordEdit, password);
        }
        // Controls gated by editable or driven by unobserved view-model values refresh when the
        // view model changes or on a full rebind.
        if ((0x100020L & dirtyFlags) != 0L) {
            this.macEdit.setEnabled(editable);
            // setOnClick passes editable as the clickable flag, so backgroundView and serverCheck
            // stop answering taps while isRemoteEnabled is true.
            ViewBindingAdapter.setOnClick(this.backgroundView, macToggleListener, editable);
            BackgroundModeKt.setVisibleOrGone(this.aboutButton, extraVisible);
            ViewBindingAdapter.setOnClick(this.serverCheck, macAddressListener, editable);
            this.macButton.setEnabled(editable);
            this.macToggleButton.setEnabled(editable);
            // refreshButton, which clears cookies, is shown according to isRemoteEnabled, the
            // inverse of editable.
            BackgroundModeKt.setVisibleOrGone(this.refreshButton, advancedMode);
            TextViewBindingAdapter.setText(this.macLabel, macLabelText);
            TextViewBindingAdapter.setText(this.macText, macAddress);
            TextViewBindingAdapter.setText(this.versionText, localVersion);
        }
        // Shows the server address in macEdit; sslCallback is the watcher that writes edits back
        // to it.
        if ((0x110022L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.macEdit, serverUrl);
        }
        // Product-type views are updated together: each radio and its option follow opposite
        // flags, and only the unselected option has a clickable handler.
        if ((dirtyFlags & 0x102022L) != 0L) {
            BackgroundModeKt.setVisibleOrGone(this.serverRadio, notServer);
            BackgroundModeKt.setVisibleOrGone(this.businessRadio, isServer);
            BackgroundModeKt.setVisibleOrGone(this.sslButton, isServer);
            ViewBindingAdapter.setBackground(this.licenseButton, businessBackground);
            // licenseButton is clickable only when SERVER is chosen and closeButton only when it
            // is not, so a toggle always comes from the option not yet selected.
            ViewBindingAdapter.setOnClick(this.licenseButton, serverSelectListener, isServer);
            ViewBindingAdapter.setBackground(this.closeButton, serverBackground);
            ViewBindingAdapter.setOnClick(this.closeButton, businessSelectListener, notServer);
            this.productBusinessLabel.setTextColor(businessTextColor);
            this.productServerLabel.setTextColor(serverTextColor);
            TextViewBindingAdapter.setText(this.productTypeText, productTypeName);
        }
        // loggingButton's background shows the logging toggle state.
        if ((0x101022L & dirtyFlags) != 0L) {
            ViewBindingAdapter.setBackground(this.loggingButton, notificationToggle);
        }
        // Schedule expansion sets the arrow on portSettingView and logCheck's visibility together.
        if ((0x140028L & dirtyFlags) != 0L) {
            ViewBindingAdapter.setBackground(this.portSettingView, scheduleArrow);
            BackgroundModeKt.setVisibleOrGone(this.logCheck, scheduleExpanded);
        }
        // Server-enabled sets the arrow on protocolButton and helpButton's visibility together.
        if ((0x104022L & dirtyFlags) != 0L) {
            ViewBindingAdapter.setBackground(this.protocolButton, productArrow);
            BackgroundModeKt.setVisibleOrGone(this.helpButton, productExpanded);
        }
        // proxyCheck is shown according to the warning flag.
        if ((0x100030L & dirtyFlags) != 0L) {
            BackgroundModeKt.setVisibleOrGone(this.proxyCheck, showBadge);
        }
        // Every schedule option's indicator, background and label color is refreshed together, so
        // a change of time never leaves two options highlighted.
        if ((dirtyFlags & 0x180028L) != 0L) {
            BackgroundModeKt.setVisibleOrGone(this.minute5Indicator, minute5Selected);
            ViewBindingAdapter.setBackground(this.minute10Button, minute10Background);
            ViewBindingAdapter.setBackground(this.minute30Button, minute30Background);
            ViewBindingAdapter.setBackground(this.minute5Button, minute5Background);
            ViewBindingAdapter.setBackground(this.allOffButton, allOffBackground);
            ViewBindingAdapter.setBackground(this.allOnButton, allOnBackground);
            BackgroundModeKt.setVisibleOrGone(this.allOffIndicator, allOffSelected);
            BackgroundModeKt.setVisibleOrGone(this.minute10Indicator, minute10Selected);
            BackgroundModeKt.setVisibleOrGone(this.minute30Indicator, minute30Selected);
            BackgroundModeKt.setVisibleOrGone(this.allOnIndicator, allOnSelected);
            this.minute10Label.setTextColor(minute10TextColor);
            this.minute30Label.setTextColor(minute30TextColor);
            this.minute5Label.setTextColor(minute5TextColor);
            this.allOffLabel.setTextColor(allOffTextColor);
            this.allOnLabel.setTextColor(allOnTextColor);
        }
        // Refreshes productLayout under bit 0x800 plus the shared server, view-model and
        // full-rebind bits.
        if ((0x100822L & dirtyFlags) != 0L) {
            this.productLayout.setVisibility(productVisibility);
        }
        // The two SSL buttons are checked from opposite tests of the SSL mode, so at most one is
        // checked.
        if ((0x108022L & dirtyFlags) != 0L) {
            CompoundButtonBindings.setChecked(this.macButton, noSsl);
            CompoundButtonBindings.setChecked(this.macToggleButton, useSsl);
        }
        // Shows the language text in serverUrlLabel.
        if ((0x100024L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.serverUrlLabel, optionText);
        }
        // Writes the schedule text into scheduleText; macCallback reads this same field back on
        // edits.
        if ((dirtyFlags & 0x120028L) != 0L) {
            TextViewBindingAdapter.setText(this.scheduleText, scheduleValue);
        }
    }
}
