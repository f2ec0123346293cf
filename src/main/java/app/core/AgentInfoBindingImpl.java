/*
 * Binds an agent-info screen's views to an AgentInfoViewModel by watching four LiveData slots and
 * repainting only the views whose inputs changed. Setting the view model, a LiveData change or
 * invalidateAll each put a bit into mDirtyFlags and ask for a rebind. executeBindings later takes
 * and clears those bits under the object's lock, re-registers the LiveData it needs, and pushes
 * drawables, colors, text and visibility onto the views. Three ClickCallback listeners route taps
 * through onClick into the view model, and its LiveData changes come back through the same
 * dirty-bit path.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.agent.AgentInfoViewModel;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

public class AgentInfoBindingImpl extends AgentInfoBinding implements ClickCallback.ClickHandler {

    /**
     * Null, so mapBindings resolves no included-layout bindings for this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // Maps view ids to their index in the bindings array
    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slots start at 11 because slots 0 to 10 hold the views found through their binding tags,
        // such as the root at 0 and mBoundView2 at 2. Any id added here needs a slot below the 52
        // passed to mapBindings.
        sparseIntArray.put(R.id.agentlayout, 11);
        sViewsWithIds.put(R.id.imgagent, 12);
        sViewsWithIds.put(R.id.infolayout, 13);
        sViewsWithIds.put(R.id.tvcomputername, 14);
        sViewsWithIds.put(R.id.tvcomputerosname, 15);
        sViewsWithIds.put(R.id.tvcomputerip, 16);
        sViewsWithIds.put(R.id.tvcomputerexplain, 17);
        sViewsWithIds.put(R.id.txt_expired_message, 18);
        sViewsWithIds.put(R.id.layoutSecurityFeature, 19);
        sViewsWithIds.put(R.id.btnNewRequestForm, 20);
        sViewsWithIds.put(R.id.tv_btnNewRequestForm, 21);
        sViewsWithIds.put(R.id.btnRequestFormList, 22);
        sViewsWithIds.put(R.id.btnLicenseActivate, 23);
        sViewsWithIds.put(R.id.tv_btnLicenseActivate, 24);
        sViewsWithIds.put(R.id.btnPowerCheck, 25);
        sViewsWithIds.put(R.id.tv_btnPowerCheck, 26);
        sViewsWithIds.put(R.id.btnConnectionCheck, 27);
        sViewsWithIds.put(R.id.tv_btnConnectionCheck, 28);
        sViewsWithIds.put(R.id.btnSessionClose, 29);
        sViewsWithIds.put(R.id.tv_btnSessionClose, 30);
        sViewsWithIds.put(R.id.btnRemoteExplorer, 31);
        sViewsWithIds.put(R.id.tv_btnRemoteExplorer, 32);
        sViewsWithIds.put(R.id.btnVProPower, 33);
        sViewsWithIds.put(R.id.tv_btnVProPower, 34);
        sViewsWithIds.put(R.id.btnScreenShot, 35);
        sViewsWithIds.put(R.id.tv_btnScreenShot, 36);
        sViewsWithIds.put(R.id.btnProperties, 37);
        sViewsWithIds.put(R.id.imgArrow, 38);
        sViewsWithIds.put(R.id.layout_conf_asp_product, 39);
        sViewsWithIds.put(R.id.iv_conf_chk_decoder_type_sw, 40);
        sViewsWithIds.put(R.id.iv_conf_chk_decoder_type_hw, 41);
        sViewsWithIds.put(R.id.layoutSecondGroup, 42);
        sViewsWithIds.put(R.id.btnAgentLogoff, 43);
        sViewsWithIds.put(R.id.tv_btnAgentLogoff, 44);
        sViewsWithIds.put(R.id.btnSystemRestart, 45);
        sViewsWithIds.put(R.id.tv_btnSystemRestart, 46);
        sViewsWithIds.put(R.id.btnSystemExit, 47);
        sViewsWithIds.put(R.id.btnWolSystemOn, 48);
        sViewsWithIds.put(R.id.tvWolSystemOn, 49);
        sViewsWithIds.put(R.id.layoutThirdGroup, 50);
        sViewsWithIds.put(R.id.btnAgentDelete, 51);
    }

    /**
     * Root view from slot 0; the constructor clears its binding tag.
     */
    @NonNull
    private final LinearLayout mBoundView0;
    /**
     * Layout from slot 2, shown or hidden through the bit-4 path from the view model's hwSupported
     * value.
     */
    @NonNull
    private final LinearLayout mBoundView2;
    /**
     * Listener with source id 2, put on networkRow; onClick turns it into selecting the software
     * decoder.
     */
    @Nullable
    private final View.OnClickListener mCallback2;
    /**
     * Listener with source id 3, put on memoryRow; onClick turns it into deselecting the software
     * decoder.
     */
    @Nullable
    private final View.OnClickListener mCallback3;
    /**
     * Listener with source id 1, put on footerLayout; onClick turns it into inverting the decoder
     * toggle.
     */
    @Nullable
    private final View.OnClickListener mCallback1;
    // Bit set of bindings that still have to be re-evaluated
    private long mDirtyFlags;

    public AgentInfoBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 52 is the slot count, one more than the highest index 51 used by the id table and by the
        // casts in the private constructor.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 52, sIncludes, sViewsWithIds));
    }

    /**
     * Slot 0 holds the decoder toggle. fieldId 0 means its value changed, which sets bit 1 so the
     * next pass updates sensorRow visibility. Any other fieldId is reported as unhandled.
     */
    private boolean onChangeModelFlag0(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 observes the decoder toggle a second time, and bit 8 limits the work to the wifiIcon
     * arrow drawable.
     */
    private boolean onChangeModelFlag3(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 holds hwSupported, and bit 4 re-evaluates only mBoundView2's visibility.
     */
    private boolean onChangeModelFlag2(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 holds the software-decoder selection, and bit 2 redoes both row backgrounds, the
     * decoder label text and the two text colors.
     */
    private boolean onChangeModelFlag1(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the -1 from construction and the 32 left by
        // invalidateAll.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 19 is the view model's variable id, the same value setViewModel passes to
        // notifyPropertyChanged. A false return tells the caller this binding has no variable with
        // that id.
        if (19 == variableId) {
            setViewModel((AgentInfoViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 32 instead of ORing is enough, because every mask in executeBindings
            // contains bit 32. The next pass therefore re-reads all four LiveData and also
            // re-attaches the click listeners, which only bit 32 triggers.
            this.mDirtyFlags = 32L;
        }
        requestRebind();
    }

    // Dispatches clicks coming from the click callbacks by their id
    @Override
    public final void onClick(int sourceId, View view) {
        // Source ids match the ClickCallback objects built in the constructor: 1 inverts the
        // decoder toggle, 2 selects the software decoder and 3 deselects it. A null view model or
        // an unknown id makes the click a no-op.
        if (sourceId != 1) {
            if (sourceId != 2) {
                if (sourceId != 3) {
                    return;
                }
                AgentInfoViewModel agentInfoViewModel = this.viewModel;
                if (agentInfoViewModel != null) {
                    agentInfoViewModel.setSwDecoderSelected(false);
                    return;
                }
                return;
            }
            AgentInfoViewModel agentInfoViewModel = this.viewModel;
            if (agentInfoViewModel != null) {
                agentInfoViewModel.setSwDecoderSelected(true);
            }
        } else {
            AgentInfoViewModel agentInfoViewModel = this.viewModel;
            if (agentInfoViewModel != null) {
                agentInfoViewModel.invertDecoderToggle();
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings, so
        // cases 0 to 3 must stay in step with those calls and with the 4 passed to the superclass.
        // An unknown slot returns false and marks nothing dirty.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        return false;
                    }
                    return onChangeModelFlag3((LiveData) object, fieldId);
                }
                return onChangeModelFlag2((LiveData) object, fieldId);
            }
            return onChangeModelFlag1((LiveData) object, fieldId);
        }
        return onChangeModelFlag0((LiveData) object, fieldId);
    }

    @Override
    public void setViewModel(@Nullable AgentInfoViewModel agentInfoViewModel) {
        // Bit 16 is part of every value mask (49, 50, 52, 56). A new model, or null, therefore
        // makes the next pass re-register all four LiveData from it. The click listeners are kept,
        // because they read this.viewModel at click time.
        this.viewModel = agentInfoViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    /**
     * Bits: 1 is the decoder toggle (slot 0), 2 the software-decoder selection (slot 1), 4
     * hwSupported (slot 2), 8 the decoder toggle again (slot 3), 16 the view model and 32 a full
     * rebind. Each update tests its own bit plus 16 and 32, e.g. 50 = 32 + 16 + 2 for the
     * selection views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean showSensorRow;
        Drawable networkRowBackground;
        int sensorValueColor;
        String decoderLabel;
        boolean hwSupportedOn;
        Drawable memoryRowBackground;
        Drawable arrowDrawable;
        int deviceLabelColor;
        boolean swDecoderOn;
        boolean sensorToggleOn;
        LiveData<Boolean> swDecoderSelected;
        String decoderText;
        synchronized (this) {
            // Taking and clearing the bits in one locked step means a change arriving mid-pass
            // sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read once, so every branch of this pass uses the same model even if setViewModel runs
        // meanwhile.
        AgentInfoViewModel agentInfoViewModel = this.viewModel;
        // 63 covers all six bits. With none set, every value keeps its default and no view write
        // below runs, since each write tests a subset of these bits.
        if ((63 & dirtyFlags) != 0) {
            if ((dirtyFlags & 49) != 0) {
                // A null view model gives a null LiveData for slot 0, and safeUnbox maps a missing
                // or null value to false, which hides sensorRow.
                LiveData<Boolean> sensorToggle = agentInfoViewModel != null ? agentInfoViewModel.getDecoderToggle() : null;
                updateLiveDataRegistration(0, sensorToggle);
                sensorToggleOn = ViewDataBinding.safeUnbox(sensorToggle != null ? sensorToggle.getValue() : null);
            } else {
                sensorToggleOn = false;
            }
            if ((dirtyFlags & 50) != 0) {
                if (agentInfoViewModel != null) {
                    swDecoderSelected = agentInfoViewModel.getSwDecoderSelected();
                } else {
                    swDecoderSelected = null;
                }
                updateLiveDataRegistration(1, swDecoderSelected);
                // safeUnbox maps a null value to false, so with no selection yet the
                // hardware-decoder look is applied.
                swDecoderOn = ViewDataBinding.safeUnbox(swDecoderSelected != null ? swDecoderSelected.getValue() : null);
                if ((dirtyFlags & 50) != 0) {
                    if (swDecoderOn) {
                        dirtyFlags |= 33408;
                    } else {
                        dirtyFlags |= 16704;
                    }
                }
                // Trace for swDecoderOn true: networkRow gets bg_dialoguegroup_select, deviceLabel
                // color04 and sensorLabel the software_decoder string, while memoryRow gets
                // list_selector_checkbox and sensorValue color01. For false, each pair swaps.
                Context context = this.networkRow.getContext();
                Drawable networkBackground = swDecoderOn ? AppCompatResources.getDrawable(context, R.drawable.bg_dialoguegroup_select) : AppCompatResources.getDrawable(context, R.drawable.list_selector_checkbox);
                TextView textView = this.deviceLabel;
                if (swDecoderOn) {
                    deviceLabelColor = ViewDataBinding.getColorFromResource(textView, R.color.color04);
                } else {
                    deviceLabelColor = ViewDataBinding.getColorFromResource(textView, R.color.color01);
                }
                if (swDecoderOn) {
                    decoderText = this.sensorLabel.getResources().getString(R.string.software_decoder);
                } else {
                    decoderText = this.sensorLabel.getResources().getString(R.string.hardware_decoder);
                }
                // The memoryRow and sensorValue side always shows the opposite state of the
                // networkRow and deviceLabel side.
                boolean hwDecoderOn = !swDecoderOn;
                if ((dirtyFlags & 50) != 0) {
                    if (hwDecoderOn) {
                        dirtyFlags |= 139264;
                    } else {
                        dirtyFlags |= 69632;
                    }
                }
                if (hwDecoderOn) {
                    sensorValueColor = ViewDataBinding.getColorFromResource(this.sensorValue, R.color.color04);
                } else {
                    sensorValueColor = ViewDataBinding.getColorFromResource(this.sensorValue, R.color.color01);
                }
                Context memoryContext = this.memoryRow.getContext();
                if (hwDecoderOn) {
                    memoryRowBackground = AppCompatResources.getDrawable(memoryContext, R.drawable.bg_dialoguegroup_select);
                } else {
                    memoryRowBackground = AppCompatResources.getDrawable(memoryContext, R.drawable.list_selector_checkbox);
                }
                networkRowBackground = networkBackground;
                decoderLabel = decoderText;
                showSensorRow = sensorToggleOn;
            } else {
                // These defaults are never applied, because the matching view writes below test
                // the same mask 50.
                networkRowBackground = null;
                memoryRowBackground = null;
                sensorValueColor = 0;
                decoderLabel = null;
                showSensorRow = sensorToggleOn;
                deviceLabelColor = 0;
            }
            if ((dirtyFlags & 52) != 0) {
                // Slot 2 is registered only when bit 4, 16 or 32 is set, and a null value counts
                // as not supported.
                LiveData<Boolean> hwSupported = agentInfoViewModel != null ? agentInfoViewModel.getHwSupported() : null;
                updateLiveDataRegistration(2, hwSupported);
                hwSupportedOn = ViewDataBinding.safeUnbox(hwSupported != null ? hwSupported.getValue() : null);
            } else {
                hwSupportedOn = false;
            }
            if ((dirtyFlags & 56) != 0) {
                // The same toggle is registered under its own slot 3, separate from slot 0, so
                // each slot keeps its own observer and dirty bit.
                LiveData<Boolean> sensorToggle2 = agentInfoViewModel != null ? agentInfoViewModel.getDecoderToggle() : null;
                updateLiveDataRegistration(3, sensorToggle2);
                boolean arrowUp = ViewDataBinding.safeUnbox(sensorToggle2 != null ? sensorToggle2.getValue() : null);
                if ((dirtyFlags & 56) != 0) {
                    if (arrowUp) {
                        dirtyFlags |= 2048;
                    } else {
                        dirtyFlags |= 1024;
                    }
                }
                // A true toggle shows button_arrowup on wifiIcon; false or null shows
                // button_arrowdown.
                if (arrowUp) {
                    arrowDrawable = AppCompatResources.getDrawable(this.wifiIcon.getContext(), R.drawable.button_arrowup);
                } else {
                    arrowDrawable = AppCompatResources.getDrawable(this.wifiIcon.getContext(), R.drawable.button_arrowdown);
                }
            } else {
                arrowDrawable = null;
            }
        } else {
            showSensorRow = false;
            networkRowBackground = null;
            memoryRowBackground = null;
            sensorValueColor = 0;
            decoderLabel = null;
            hwSupportedOn = false;
            deviceLabelColor = 0;
            arrowDrawable = null;
        }
        if ((dirtyFlags & 56) != 0) {
            ViewBindingAdapter.setBackground(this.wifiIcon, arrowDrawable);
        }
        // Listeners are attached only on a full rebind, which the constructor triggers through
        // invalidateAll.
        if ((dirtyFlags & 32) != 0) {
            this.footerLayout.setOnClickListener(this.mCallback1);
            this.memoryRow.setOnClickListener(this.mCallback3);
            this.networkRow.setOnClickListener(this.mCallback2);
        }
        // All five decoder-selection writes share mask 50, so they always change together.
        if ((dirtyFlags & 50) != 0) {
            ViewBindingAdapter.setBackground(this.memoryRow, memoryRowBackground);
            ViewBindingAdapter.setBackground(this.networkRow, networkRowBackground);
            TextViewBindingAdapter.setText(this.sensorLabel, decoderLabel);
            this.sensorValue.setTextColor(sensorValueColor);
            this.deviceLabel.setTextColor(deviceLabelColor);
        }
        if ((dirtyFlags & 49) != 0) {
            // sensorRow follows the slot 0 toggle value passed to setVisibleOrGone.
            BackgroundModeKt.setVisibleOrGone(this.sensorRow, showSensorRow);
        }
        if ((dirtyFlags & 52) != 0) {
            // mBoundView2 follows hwSupported.
            BackgroundModeKt.setVisibleOrGone(this.mBoundView2, hwSupportedOn);
        }
    }

    private AgentInfoBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The 4 is the number of LiveData slots onFieldChange handles. Each cast pulls a named
        // view out of its slot, so a view of another type in the layout throws ClassCastException
        // here.
        super(dataBindingComponent, view, 4, (RelativeLayout) bindings[11], (RelativeLayout) bindings[51], (RelativeLayout) bindings[43], (RelativeLayout) bindings[27], (RelativeLayout) bindings[23], (RelativeLayout) bindings[20], (RelativeLayout) bindings[25], (RelativeLayout) bindings[37], (RelativeLayout) bindings[31], (RelativeLayout) bindings[22], (RelativeLayout) bindings[35], (RelativeLayout) bindings[29], (RelativeLayout) bindings[47], (RelativeLayout) bindings[45], (RelativeLayout) bindings[33], (RelativeLayout) bindings[48], (ImageView) bindings[38], (ImageView) bindings[12], (LinearLayout) bindings[13], (ImageView) bindings[41], (ImageView) bindings[40], (ImageView) bindings[5], (LinearLayout) bindings[39], (RelativeLayout) bindings[3], (LinearLayout) bindings[9], (LinearLayout) bindings[7], (LinearLayout) bindings[6], (LinearLayout) bindings[1], (LinearLayout) bindings[42], (LinearLayout) bindings[19], (LinearLayout) bindings[50], (TextView) bindings[44], (TextView) bindings[28], (TextView) bindings[24], (TextView) bindings[21], (TextView) bindings[26], (TextView) bindings[32], (TextView) bindings[36], (TextView) bindings[30], (TextView) bindings[46], (TextView) bindings[34], (TextView) bindings[4], (TextView) bindings[10], (TextView) bindings[8], (TextView) bindings[49], (TextView) bindings[17], (TextView) bindings[16], (TextView) bindings[14], (TextView) bindings[15], (TextView) bindings[18]);
        // -1 marks every bit until invalidateAll below replaces it with 32, which still selects
        // every binding.
        this.mDirtyFlags = -1L;
        // Views found through their binding tags have those tags cleared once they are held in
        // fields.
        this.wifiIcon.setTag(null);
        this.footerLayout.setTag(null);
        this.memoryRow.setTag(null);
        this.networkRow.setTag(null);
        this.sensorRow.setTag(null);
        this.deviceRow.setTag(null);
        LinearLayout boundView0 = (LinearLayout) bindings[0];
        this.mBoundView0 = boundView0;
        boundView0.setTag(null);
        LinearLayout boundView2 = (LinearLayout) bindings[2];
        this.mBoundView2 = boundView2;
        boundView2.setTag(null);
        this.sensorLabel.setTag(null);
        this.sensorValue.setTag(null);
        this.deviceLabel.setTag(null);
        // Tags the root view with this binding so the binding can be looked up from the view.
        setRootTag(view);
        // Source ids 1 to 3 must match the cases in onClick.
        this.mCallback2 = new ClickCallback(this, 2);
        this.mCallback3 = new ClickCallback(this, 3);
        this.mCallback1 = new ClickCallback(this, 1);
        // Schedules the first full pass, which attaches the listeners and reads the initial model
        // state.
        invalidateAll();
    }
}
