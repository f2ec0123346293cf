/*
 * Binds a list of AgentItem rows to the agent list and routes taps on them. The constructor sorts
 * the caller's list in place, and getView fills each recycled row and attaches click and touch
 * listeners. A click either opens AgentInfoActivity or hands the agent GUID to AgentListPane for
 * the screen canvas, depending on the item's mode. The context must be an RVCommonActivity that is
 * also an AppCompatActivity, since both casts are made on click.
 */
package raltetix.androidViewer5x.agentList;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.core.AppSession;
import app.core.Logger2;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.agent.AgentInfoActivity;

public class AgentListAdapter extends BaseAdapter {
    ArrayList<AgentItem> items;
    LayoutInflater inflater;
    Context context;
    int layoutResId;
    AgentListPane pane;

    /**
     * Puts items whose pcTypeCode is exactly "51" ahead of all others and orders the rest by the
     * default-locale Collator on computer name. Two "51" items compare equal, so a stable sort
     * keeps their existing order. Example: b(51), a, c(51) sorts to b, c, a.
     */
    public static Comparator<AgentItem> NAME_ORDER = new Comparator<AgentItem>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(AgentItem obj1, AgentItem obj2) {

            boolean wol1 = obj1.pcTypeCode.equals("51");
            boolean wol2 = obj2.pcTypeCode.equals("51");
            if (wol1 || wol2)
                return Boolean.compare(wol2, wol1);
            else
                return collator.compare(obj1.getComputerName(), obj2.getComputerName());
        }
    };

    /**
     * Only moves "51" items to the front; everything else compares equal.
     */
    public static Comparator<AgentItem> REMOTE_WOL_ORDER = new Comparator<AgentItem>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(AgentItem obj1, AgentItem obj2) {
            return Boolean.compare(obj2.pcTypeCode.equals("51"), obj1.pcTypeCode.equals("51"));
        }
    };

    public AgentListAdapter(Context context, AgentListPane pane, int layoutResId, ArrayList<AgentItem> items) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.items = items;

        this.layoutResId = layoutResId;
        this.pane = pane;

        // Collections.sort is stable, so after both passes the "51" items lead in their incoming
        // order and the rest follow by name. The caller's list object is reordered, not copied.
        Collections.sort(items, REMOTE_WOL_ORDER);
        Collections.sort(AgentListAdapter.this.items, AgentListAdapter.NAME_ORDER);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Listeners are set again on every bind because convertView may be a recycled row that still
     * carries handlers for another position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, parent, false);
        }

        final AgentItem item = items.get(position);
        ImageView agentimg = (ImageView) convertView.findViewById(R.id.imgagent);
        agentimg.setImageResource(item.iconResId);

        TextView tv = (TextView) convertView.findViewById(R.id.tvcomputername);
        tv.setText(item.computerName);
        tv = (TextView) convertView.findViewById(R.id.tvcomputerexplain);

        // An empty type name (code 0, an unmapped code or an unparsable code) or an empty OS name
        // collapses its line with GONE instead of leaving a blank gap.
        if (!item.pcTypeName.equals(""))
            tv.setVisibility(View.VISIBLE);
        else
            tv.setVisibility(View.GONE);

        tv.setText(item.pcTypeName);

        tv = (TextView) convertView.findViewById(R.id.tvcomputerosname);

        if (!item.osName.equals(""))
            tv.setVisibility(View.VISIBLE);
        else
            tv.setVisibility(View.GONE);

        tv.setText(item.osName);

        tv = (TextView) convertView.findViewById(R.id.tvcomputerip);
        tv.setText(item.ipAddress);

        final View detailButton = convertView.findViewById(R.id.btndetail);
        final View detailLayout = convertView.findViewById(R.id.detaillayout);

        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgentItem item = items.get(position);
                try {
                    // Code 50 shows the msg_err_kvm_not_use alert and stops. A code that is not a
                    // number is ignored, and the tap proceeds.
                    int pcTypeCode = Integer.parseInt(item.pcTypeCode);
                    if (pcTypeCode == 50) {
                        String errMsg = context.getResources().getString(R.string.msg_err_kvm_not_use);
                        ((RVCommonActivity) AgentListAdapter.this.context).showAlertDialog(null, errMsg, 0, R.string.common_ok, 0);
                        return;
                    }
                } catch (NumberFormatException e) {
                }
                // Set before both branches, so it is updated even when the info screen is already
                // open and the tap returns early.
                AppSession.getInstance().setAgentInfo(item.getAgentInfo());

                if (item.getMode() == 0) {
                    // The pane's menu-visible flag acts as a guard: while it is set, further
                    // mode-0 taps return early, so a quick double tap starts the info screen once.
                    if (pane.getMenuVisibleState()) {
                        return;
                    }
                    pane.setMenuVisibleState(true);
                    AgentListAdapter.launchAgentInfo(AgentListAdapter.this, (AppCompatActivity) context, item.getGuid(), item.getTitle());
                    return;
                } else {
                    // Any nonzero mode starts the screen canvas directly and closes the pane's
                    // activity.
                    pane.startScreenCanvas(AgentListAdapter.this.context, item.getGuid());
                    pane.activity.finish();
                    return;
                }
            }


        });

        // Swaps the arrow and row backgrounds between pressed and normal drawables. Returning
        // false leaves the event to the click listener.
        detailLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    detailButton.setBackgroundResource(R.drawable.btn_right_arrow_press);
                    detailLayout.setBackgroundResource(R.drawable.list_selector_color_press);
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    detailButton.setBackgroundResource(R.drawable.btn_right_arrow);
                    detailLayout.setBackgroundResource(R.drawable.list_selector_background);
                    return false;
                }
                return false;
            }
        });

        // The tag carries the AgentInfo so SwipeTouchListener can copy it onto the foreground
        // layer and pass it to its refresh callback.
        convertView.setTag(item.getAgentInfo());
        return convertView;
    }

    static void launchAgentInfo(AgentListAdapter adapter, AppCompatActivity activity, String guid, String title) {
        adapter.startAgentInfoActivity(activity, guid, title);
    }

    /**
     * Records history only when the caller is AgentListActivity. It then starts AgentInfoActivity
     * with the GUID under "agentguid" and request code 100, so the result comes back to that
     * activity tagged 100.
     */
    private void startAgentInfoActivity(AppCompatActivity activity, String guid, String title) {
        if (activity instanceof AgentListActivity) {
            ((AgentListActivity) activity).addToHistory();
        }
        Logger2.info("Starting AgentInfo guid: " + guid);
        AgentListPane.findAgentInfo(guid);
        Intent intent = new Intent(activity, AgentInfoActivity.class);
        intent.putExtra("agentguid", guid);
        activity.startActivityForResult(intent, 100);
        ((RVCommonActivity) this.context).startRightSlideAnimation();
    }
}
