/*
 * Renders a list of ComputerInfo entries as up to three kinds of rows, chosen by each entry's
 * slot: a header row from the aboutcomputer layout, and two aboutcomputer2 rows for network and
 * access details. Every bind method reads only the first list entry, whatever row position is
 * drawn, so all rows describe that one item. For slot 0, getView stores the header's ViewHolder in
 * a shared field, which resizeRootHeight and getHolder later read. Calling resizeRootHeight before
 * any slot-0 row is built returns 0 and changes nothing. bindAll repeats the header binding on a
 * view supplied by the caller.
 */
package app.core;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import raltetix.AndroidViewer.R;

public class ComputerInfoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ComputerInfo> items;
    /**
     * Holds only the most recent slot-0 row's holder. Rows for slots 1 and 2 never set it, and
     * each later header bind replaces it.
     */
    private ComputerInfoAdapter.ViewHolder holder = null;
    private Context context;

    public ComputerInfoAdapter(Context context, List<ComputerInfo> items) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.items = items;
    }

    /**
     * Caches the header row's child views, stored as the row's tag, so a recycled row can be
     * rebound without repeating the findViewById lookups.
     */
    protected static class ViewHolder {
        Button remoteControlButton;
        View root;
        View computerLayout;
        View osLayout;
        View expandableLayout;
        View functionsLayout;
    }

    /**
     * Sums the raw layout-param heights of the header sections, so a WRAP_CONTENT (-2) or
     * MATCH_PARENT (-1) section adds that negative number instead of a measured height. For
     * example, computer 100, os 50, expandable 200 and a hidden functions section give 350 + 15 =
     * 365.
     */
    public int resizeRootHeight() {
        if (holder == null) return 0;
        int iHeight = 0;
        int rootHeight = 0;
        if (holder.computerLayout != null) {
            iHeight = holder.computerLayout.getLayoutParams().height;
            Log.d("remoteview", "#1 view height:" + iHeight);
        }
        if (holder.osLayout != null) {
            iHeight += holder.osLayout.getLayoutParams().height;
            Log.d("remoteview", "#2 view height:" + iHeight);
        }

        if (holder.expandableLayout != null) {
            iHeight += holder.expandableLayout.getLayoutParams().height;
            Log.d("remoteview", "#3 view height:" + iHeight);
        }

        if (holder.functionsLayout != null) {
            // The functions section counts only while it and its ancestors are visible, so hiding
            // it shrinks the result on the next call.
            if (holder.functionsLayout.isShown()) {
                iHeight += holder.functionsLayout.getLayoutParams().height;
                Log.d("remoteview", "#4 view height:" + iHeight);
            }
        }

        iHeight += 15;


        // Requires the root to carry AbsListView.LayoutParams, which it gets from being inflated
        // against the list parent in getView. The old height is read before it is overwritten so
        // the minimum can be based on it: an old height of 300 and a new one of 365 give a minimum
        // height of 400.
        if (holder.root != null) {
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) holder.root.getLayoutParams();
            rootHeight = params.height;
            params.height = iHeight;
            holder.root.setLayoutParams(params);
            holder.root.setMinimumHeight(rootHeight + 100);
            Log.d("remoteview", "#6 view height:" + iHeight + ", rootheight:" + rootHeight);
            holder.root.requestLayout();

        }
        return iHeight;
    }

    public ViewHolder getHolder() {
        return holder;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int parPosition) {
        return items.get(parPosition);
    }

    @Override
    public long getItemId(int parPosition) {
        // Ids equal positions, so they are not tied to the items and shift when the list changes.
        return parPosition;
    }

    @Override
    public View getView(int parPosition, View parConvertView, ViewGroup parParent) {

        // The slot, not the position, picks the layout; only 0, 1 and 2 are handled.
        int slotIndex = items.get(parPosition).getSlot();
        View view = null;
        switch (slotIndex) {
            case 0:
                view = parConvertView;
                // A recycled view is reused only if its tag is a ViewHolder. Slot 1 and 2 rows
                // never get one, so they are never rebound as a header.
                if (view == null || !(view.getTag() instanceof ViewHolder)) {
                    view = this.inflater.inflate(R.layout.aboutcomputer, parParent, false);
                    holder = new ViewHolder();
                    holder.remoteControlButton = view.findViewById(R.id.btnRemoteControl);
                    holder.root = view;
                    holder.computerLayout = view.findViewById(R.id.aboutcomputerlayout);
                    holder.osLayout = view.findViewById(R.id.computerinfo_os_layout);
                    holder.expandableLayout = view.findViewById(R.id.computerinfo_expandable_layout);
                    holder.functionsLayout = view.findViewById(R.id.rv_remotefunctions_layout);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }

                // All three binders run on the header view. Each returns early if its first label
                // is not found, so a layout lacking those views is left as it is.
                bindComputerSummary(view);
                bindNetworkInfo(view);
                bindAccessInfo(view);

                view.setClickable(false);
                view.setFocusable(false);

                applyHeaderTextSizes(view);
                break;
            case 1:
                // Slots 1 and 2 always inflate a new aboutcomputer2 view and ignore the recycled
                // one, so these rows carry no holder and are rebuilt on every call. The two slots
                // share the layout and differ only in the binder.
                parConvertView = this.inflater.inflate(R.layout.aboutcomputer2, parParent, false);
                bindNetworkInfo(parConvertView);

                parConvertView.setClickable(false);

                applyValueTextSizes(parConvertView);
                view = parConvertView;
                break;
            case 2:
                parConvertView = this.inflater.inflate(R.layout.aboutcomputer2, parParent, false);
                bindAccessInfo(parConvertView);

                parConvertView.setClickable(false);

                applyValueTextSizes(parConvertView);
                view = parConvertView;
                break;
        }

        return view;
    }

    /**
     * Runs the header binders and text sizes on a caller-supplied view without touching the shared
     * holder. applyHeaderTextSizes needs every header TextView to be present.
     */
    public void bindAll(View view) {
        bindComputerSummary(view);
        bindNetworkInfo(view);
        bindAccessInfo(view);
        applyHeaderTextSizes(view);
    }



    private void bindComputerSummary(View aboutComputer) {
        // Always binds the first item, so the row position never changes what is shown.
        ComputerInfo item = this.items.get(0);

        boolean success;
        if (item == null) return;

        ImageView computerImageIcon = aboutComputer.findViewById(R.id.imgcomupter);

        // Connectivity, not the item's own state, decides between setOsIcon and
        // setOsIconPlaceholder.
        success = NetworkUtil.isConnected(context);

        if (success) {
            setOsIcon(item, computerImageIcon);
        } else {
            setOsIconPlaceholder(item, computerImageIcon);
        }

        TextView computerName = aboutComputer.findViewById(R.id.tvaboutcomputername);
        // A missing name view ends binding here, leaving the type, status and OS name untouched.
        if (computerName == null) return;
        computerName.setText(item.agentName);

        TextView computerExplainTitle = aboutComputer.findViewById(R.id.tvaboutcomputerexplain);

        String counterStatus = item.pcType;
        computerExplainTitle.setText(counterStatus);

        TextView computerStatus = aboutComputer.findViewById(R.id.tvaboutcomputerstatus);
        // A cores value of 1 shows "Online"; any other value, including 0, shows "Offline". The
        // same test picks the on or off icon in setOsIcon.
        if (item.cores == 1) {
            computerStatus.setText("Online");
        } else {
            computerStatus.setText("Offline");
        }

        // Visibility is set in both branches so a recycled header does not keep INVISIBLE from an
        // earlier item.
        if (item.pcTypeRaw.equals("52")) {
            computerStatus.setVisibility(View.INVISIBLE);
        } else {
            computerStatus.setVisibility(View.VISIBLE);
        }

        TextView computerOsName = aboutComputer.findViewById(R.id.tvaboutcomputerosname);
        computerOsName.setText(item.osName);
    }

    private void setOsIconPlaceholder(ComputerInfo item, ImageView view) {
    }

    private void setOsIcon(ComputerInfo item, ImageView view) {
        String agentType = item.language;
        // The language value picks the drawable family: "0" or "2" gives the pc icon, "1" the
        // apple one, "3" the android one. Any other value leaves the image unchanged.
        if (item.cores == 1) {
            if (agentType.equals("0") == true || agentType.equals("2") == true) //PC
            {
                view.setImageResource(R.drawable.status_pc_on);

            } else if (agentType.equals("1") == true) //Mac

            {
                view.setImageResource(R.drawable.status_apple_on);

            } else if (agentType.equals("3") == true) //Android

            {
                view.setImageResource(R.drawable.status_android_on);

            }

        } else {

            if (agentType.equals("0") == true || agentType.equals("2") == true) //PC
            {
                view.setImageResource(R.drawable.status_pc_off);

            } else if (agentType.equals("1") == true) //Mac

            {
                view.setImageResource(R.drawable.status_apple_off);

            } else if (agentType.equals("3") == true) //Android

            {
                view.setImageResource(R.drawable.status_android_off);

            }

        }
    }

    private void bindNetworkInfo(View aboutComputer2) {
        ComputerInfo item = this.items.get(0);
        if (item == null) return;
        TextView acColumn1 = aboutComputer2.findViewById(R.id.tvac2column1);
        // Returning when the first label is missing lets this run on the header view too, as
        // getView does.
        if (acColumn1 == null) return;
        acColumn1.setText(context.getString(R.string.localip));

        TextView acValue1 = aboutComputer2.findViewById(R.id.tvac2value1);
        acValue1.setText(item.buildName);

        // The pcTypeRaw value decides what the second row shows. For "52" or "51" it is the
        // subnet-mask label with item.locale; otherwise it is the global-IP label with item.model.
        if (item.pcTypeRaw.equals("52") || item.pcTypeRaw.equals("51")) {
            TextView acColumn2 = aboutComputer2.findViewById(R.id.tvac2column2);
            acColumn2.setText(context.getString(R.string.subnetmask));
            TextView acValue2 = aboutComputer2.findViewById(R.id.tvac2value2);
            acValue2.setText(item.locale);

            Logger2.log("subnet mask : " + item.locale);

        } else {
            TextView acColumn2 = aboutComputer2.findViewById(R.id.tvac2column2);
            acColumn2.setText(context.getString(R.string.globalip));
            TextView acValue2 = aboutComputer2.findViewById(R.id.tvac2value2);
            acValue2.setText(item.model);

            Logger2.log("global ip : " + item.model);

        }

        TextView acColumn3 = aboutComputer2.findViewById(R.id.tvac2column3);
        acColumn3.setText(context.getString(R.string.macaddress));
        TextView acValue3 = aboutComputer2.findViewById(R.id.tvac2value3);
        acValue3.setText(item.serialNumber);

        Logger2.log("mac : " + item.serialNumber);
    }

    private void bindAccessInfo(View aboutComputer3) {
        ComputerInfo item = this.items.get(0);
        if (item == null) return;
        TextView tvAc3Column1 = aboutComputer3.findViewById(R.id.tvac3column1);
        // Same early exit as in bindNetworkInfo when this view has no access rows.
        if (tvAc3Column1 == null) return;

        tvAc3Column1.setText(context.getString(R.string.lastaccesstime));
        TextView tvAc3Value1 = aboutComputer3.findViewById(R.id.tvac3value1);
        tvAc3Value1.setText(item.ipAddress);
        tvAc3Value1.setTextSize(14);

        TextView tvAc3Column2 = aboutComputer3.findViewById(R.id.tvac3column2);
        tvAc3Column2.setText(context.getString(R.string.regtime));
        TextView tvAc3Value2 = aboutComputer3.findViewById(R.id.tvac3value2);
        tvAc3Value2.setText(item.macAddress);
        tvAc3Value2.setTextSize(14);

        TextView tvAc3Column3 = aboutComputer3.findViewById(R.id.tvac3column3);
        tvAc3Column3.setText(context.getString(R.string.lastuser));
        TextView tvAc3Value3 = aboutComputer3.findViewById(R.id.tvac3value3);
        tvAc3Value3.setText(item.userName);

        // For pcTypeRaw "52" or "51", only the second label and value remain; the first and third
        // become GONE and take no space.
        if (item.pcTypeRaw.equals("52") || item.pcTypeRaw.equals("51")) {

            tvAc3Column1.setVisibility(View.GONE);
            tvAc3Column3.setVisibility(View.GONE);
            tvAc3Value1.setVisibility(View.GONE);
            tvAc3Value3.setVisibility(View.GONE);
        } else {

            // Restored explicitly because a reused view may still hold GONE from binding a "52" or
            // "51" item.
            tvAc3Column1.setVisibility(View.VISIBLE);
            tvAc3Column3.setVisibility(View.VISIBLE);
            tvAc3Value1.setVisibility(View.VISIBLE);
            tvAc3Value3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sizes are in scaled pixels. No view is null-checked, so every looked-up view must exist,
     * which limits this to aboutcomputer views.
     */
    private void applyHeaderTextSizes(View view) {
        TextView computerName = view.findViewById(R.id.tvaboutcomputername);
        computerName.setTextSize(18);

        TextView computerExplainTitle = view.findViewById(R.id.tvaboutcomputerexplain);
        computerExplainTitle.setTextSize(12);

        TextView tvCol_h = view.findViewById(R.id.tvaboutcomputerstatus);
        tvCol_h.setTextSize(12);

        TextView tvColumn1 = view.findViewById(R.id.tvcolumnosname);
        tvColumn1.setTextSize(17);

        TextView tvColumn2 = view.findViewById(R.id.tvaboutcomputerosname);
        tvColumn2.setTextSize(11);
    }

    /**
     * Sets all six aboutcomputer2 labels and values to 14 sp. bindAccessInfo sizes its first two
     * values separately.
     */
    private void applyValueTextSizes(View view) {
        TextView tvColumn1 = view.findViewById(R.id.tvac2column1);
        tvColumn1.setTextSize(14);

        TextView tvValue1 = view.findViewById(R.id.tvac2value1);
        tvValue1.setTextSize(14);

        TextView tvColumn2 = view.findViewById(R.id.tvac2column2);
        tvColumn2.setTextSize(14);
        TextView tvValue2 = view.findViewById(R.id.tvac2value2);
        tvValue2.setTextSize(14);

        TextView tvColumn3 = view.findViewById(R.id.tvac2column3);
        tvColumn3.setTextSize(14);
        TextView tvValue3 = view.findViewById(R.id.tvac2value3);
        tvValue3.setTextSize(14);
    }
}
