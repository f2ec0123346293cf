/*
 * Binds the agentinfo layout to Java code. It holds a final reference to each row, label text,
 * value text, icon and section container of that layout, plus a bindable AgentInfoViewModel. Every
 * static factory ends in one of two ViewDataBinding calls: bind() wraps a view tree that already
 * exists, while inflateInternal() builds the tree from R.layout.agentinfo. The shorter overloads
 * only fill in DataBindingUtil's default component and, for inflation, a null parent with no
 * attaching. The class is abstract, so the object actually returned is a subclass that implements
 * setViewModel; view references are fixed at construction and never change.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.Bindable;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.agent.AgentInfoViewModel;

public abstract class AgentInfoBinding extends ViewDataBinding {

    @NonNull
    public final ImageView batteryIcon;

    @NonNull
    public final RelativeLayout batteryLayout;

    @NonNull
    public final TextView batteryLabel;

    @NonNull
    public final TextView batteryValue;

    @NonNull
    public final RelativeLayout actionLayout;

    @NonNull
    public final TextView cpuLabel;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TextView cpuValue;

    @NonNull
    public final RelativeLayout cpuLayout;

    @NonNull
    public final LinearLayout cpuRow;

    @NonNull
    public final RelativeLayout deviceLayout;

    @NonNull
    public final TextView deviceLabel;

    @NonNull
    public final TextView deviceValue;

    @NonNull
    public final LinearLayout deviceRow;

    @NonNull
    public final RelativeLayout footerLayout;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final ImageView logoIcon;

    @NonNull
    public final RelativeLayout memoryLayout;

    @NonNull
    public final TextView memoryLabel;

    @NonNull
    public final LinearLayout memoryRow;

    @NonNull
    public final TextView memoryValue;

    @NonNull
    public final TextView networkLabel;

    @NonNull
    public final RelativeLayout networkLayout;

    @NonNull
    public final LinearLayout networkRow;

    @NonNull
    public final TextView networkValue;

    @NonNull
    public final RelativeLayout osLayout;

    @NonNull
    public final TextView osLabel;

    @NonNull
    public final LinearLayout osRow;

    @NonNull
    public final TextView osValue;

    @NonNull
    public final TextView portValue;

    @NonNull
    public final LinearLayout portRow;

    @NonNull
    public final RelativeLayout portLayout;

    /**
     * No code here assigns this field; the abstract setViewModel is the declared way to supply it,
     * and until something does, getViewModel returns null.
     */
    @Bindable
    protected AgentInfoViewModel viewModel;

    @NonNull
    public final ImageView refreshIcon;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView signalIcon;

    @NonNull
    public final TextView sensorLabel;

    @NonNull
    public final RelativeLayout sensorLayout;

    @NonNull
    public final LinearLayout sensorRow;

    @NonNull
    public final TextView sensorValue;

    @NonNull
    public final RelativeLayout statusLayout;

    @NonNull
    public final RelativeLayout storageLayout;

    @NonNull
    public final TextView storageLabel;

    @NonNull
    public final LinearLayout storageRow;

    @NonNull
    public final TextView storageValue;

    @NonNull
    public final RelativeLayout timeLayout;

    @NonNull
    public final RelativeLayout versionLayout;

    @NonNull
    public final TextView versionLabel;

    @NonNull
    public final LinearLayout versionRow;

    @NonNull
    public final TextView versionValue;

    @NonNull
    public final ImageView wifiIcon;

    /**
     * Arguments are positional and their order differs from the field declaration order, so a
     * caller must follow the assignments below, not the fields above. The first sixteen
     * RelativeLayouts run from rootLayout to actionLayout, ImageViews and LinearLayouts are
     * interleaved, and the nineteen TextViews end with the sensor, device, os and version labels.
     */
    protected AgentInfoBinding(
            Object obj,
            View view,
            int i,
            RelativeLayout relativeLayout,
            RelativeLayout relativeLayout2,
            RelativeLayout relativeLayout3,
            RelativeLayout relativeLayout4,
            RelativeLayout relativeLayout5,
            RelativeLayout relativeLayout6,
            RelativeLayout relativeLayout7,
            RelativeLayout relativeLayout8,
            RelativeLayout relativeLayout9,
            RelativeLayout relativeLayout10,
            RelativeLayout relativeLayout11,
            RelativeLayout relativeLayout12,
            RelativeLayout relativeLayout13,
            RelativeLayout relativeLayout14,
            RelativeLayout relativeLayout15,
            RelativeLayout relativeLayout16,
            ImageView imageView,
            ImageView imageView2,
            LinearLayout linearLayout,
            ImageView imageView3,
            ImageView imageView4,
            ImageView imageView5,
            LinearLayout linearLayout2,
            RelativeLayout relativeLayout17,
            LinearLayout linearLayout3,
            LinearLayout linearLayout4,
            LinearLayout linearLayout5,
            LinearLayout linearLayout6,
            LinearLayout linearLayout7,
            LinearLayout linearLayout8,
            LinearLayout linearLayout9,
            TextView textView,
            TextView textView2,
            TextView textView3,
            TextView textView4,
            TextView textView5,
            TextView textView6,
            TextView textView7,
            TextView textView8,
            TextView textView9,
            TextView textView10,
            TextView textView11,
            TextView textView12,
            TextView textView13,
            TextView textView14,
            TextView textView15,
            TextView textView16,
            TextView textView17,
            TextView textView18,
            TextView textView19) {
        // obj is the binding component and view the root; i is passed through unchanged as
        // ViewDataBinding's count of observed local fields.
        super(obj, view, i);
        this.rootLayout = relativeLayout;
        this.headerLayout = relativeLayout2;
        this.contentLayout = relativeLayout3;
        this.statusLayout = relativeLayout4;
        this.timeLayout = relativeLayout5;
        this.cpuLayout = relativeLayout6;
        this.memoryLayout = relativeLayout7;
        this.networkLayout = relativeLayout8;
        this.storageLayout = relativeLayout9;
        this.batteryLayout = relativeLayout10;
        this.sensorLayout = relativeLayout11;
        this.deviceLayout = relativeLayout12;
        this.osLayout = relativeLayout13;
        this.versionLayout = relativeLayout14;
        this.portLayout = relativeLayout15;
        this.actionLayout = relativeLayout16;
        this.logoIcon = imageView;
        this.refreshIcon = imageView2;
        this.cpuRow = linearLayout;
        this.signalIcon = imageView3;
        this.batteryIcon = imageView4;
        this.wifiIcon = imageView5;
        this.storageRow = linearLayout2;
        // relativeLayout17 arrives after linearLayout2, not with the other RelativeLayouts, and
        // becomes footerLayout.
        this.footerLayout = relativeLayout17;
        this.memoryRow = linearLayout3;
        this.networkRow = linearLayout4;
        this.sensorRow = linearLayout5;
        this.deviceRow = linearLayout6;
        this.osRow = linearLayout7;
        this.versionRow = linearLayout8;
        this.portRow = linearLayout9;
        this.cpuLabel = textView;
        this.cpuValue = textView2;
        this.memoryLabel = textView3;
        this.memoryValue = textView4;
        this.networkLabel = textView5;
        this.networkValue = textView6;
        this.storageLabel = textView7;
        this.storageValue = textView8;
        this.batteryLabel = textView9;
        this.batteryValue = textView10;
        // From textView11 on, values and labels are no longer paired: textView11 to textView15 are
        // the sensor, device, os, version and port values, and textView16 to textView19 are the
        // sensor, device, os and version labels.
        this.sensorValue = textView11;
        this.deviceValue = textView12;
        this.osValue = textView13;
        this.versionValue = textView14;
        this.portValue = textView15;
        this.sensorLabel = textView16;
        this.deviceLabel = textView17;
        this.osLabel = textView18;
        this.versionLabel = textView19;
    }

    /**
     * For a view tree that already exists: nothing is inflated, and the binding is attached to
     * view with whatever component DataBindingUtil currently holds as its default.
     */
    public static AgentInfoBinding bindView(
            @NonNull View view) {
        return bindViewWith(
                view,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * obj is the binding component handed to ViewDataBinding.bind; the cast relies on the binding
     * created for R.layout.agentinfo being an AgentInfoBinding.
     */
    @Deprecated
    public static AgentInfoBinding bindViewWith(
            @NonNull View view,
            @Nullable Object obj) {
        return (AgentInfoBinding) ViewDataBinding.bind(
                obj,
                view,
                R.layout.agentinfo);
    }

    /**
     * Inflates a detached tree with no parent, so the root gets no parent layout params and is not
     * attached; the caller must add getRoot() to a hierarchy itself.
     */
    @NonNull
    public static AgentInfoBinding inflateDefault(
            @NonNull LayoutInflater layoutInflater) {
        return inflateWithObject(
                layoutInflater,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * viewGroup supplies layout params for the root and, when z is true, also receives the
     * inflated root as a child; pass false where the container attaches children itself.
     */
    @NonNull
    public static AgentInfoBinding inflateWithGroup(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup,
            boolean z) {
        return inflateWithGroupAndObject(
                layoutInflater,
                viewGroup,
                z,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * inflateWithGroup ends here; inflateInternal receives the layout id, viewGroup, z as the
     * attach flag and obj as the binding component.
     */
    @Deprecated
    @NonNull
    public static AgentInfoBinding inflateWithGroupAndObject(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup,
            boolean z,
            @Nullable Object obj) {
        return (AgentInfoBinding) ViewDataBinding.inflateInternal(
                layoutInflater,
                R.layout.agentinfo,
                viewGroup,
                z,
                obj);
    }

    /**
     * Same as inflateWithGroupAndObject with a null parent and z fixed to false, so the result is
     * never attached; inflateDefault ends here.
     */
    @Deprecated
    @NonNull
    public static AgentInfoBinding inflateWithObject(
            @NonNull LayoutInflater layoutInflater,
            @Nullable Object obj) {
        return (AgentInfoBinding) ViewDataBinding.inflateInternal(
                layoutInflater,
                R.layout.agentinfo,
                null,
                false,
                obj);
    }

    /**
     * Returns whatever was last stored in viewModel, or null if nothing has been set; it does not
     * create a model.
     */
    @Nullable
    public AgentInfoViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * Left to the concrete binding class; null is accepted, so an implementation has to handle a
     * cleared model.
     */
    public abstract void setViewModel(
            @Nullable AgentInfoViewModel agentInfoViewModel);
}
