/*
 * Binds a list of AgentItem rows to a ListView. getView inflates or reuses a row, fills its icon,
 * name, detail, OS and IP fields, and wires a detail area whose clicks go to a DetailListener. The
 * adapter keeps a reference to the same ArrayList the pane fills, so the pane's later changes
 * appear once the adapter is notified. Each view that getView returns is recorded as a weak
 * reference, so clearRecycledViews can hand those views to ViewRefUtils.
 */
package raltetix.androidViewer.agentList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.core.AppSession;
import app.core.Logger2;
import app.core.ViewRefUtils;

import raltetix.AndroidViewer.R;

public class AgentAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	/**
	 * Held by reference, not copied, so this is the same list AgentListPane clears and refills in
	 * reloadAgents.
	 */
	ArrayList<AgentItem> agentItems;
	int layoutRes;
	AgentListPane pane;
	private DetailListener clickListener = null;
	/**
	 * Weak references let finished rows be garbage collected while live ones stay reachable; one
	 * entry is added per getView call, reused views included.
	 */
	private List<WeakReference<View>> viewRefs = new ArrayList<>();
	public AgentAdapter(Context context, AgentListPane pane, int resource, ArrayList<AgentItem> agentItems, DetailListener listener) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.agentItems = agentItems;
		this.layoutRes = resource;
		this.pane = pane;
		this.clickListener = listener;
	}
	/**
	 * Orders items numerically by sort key with the text LIST removed. For example, LIST2 sorts
	 * before LIST10, where a string compare would put LIST10 first. A remainder that is not an
	 * integer makes parseInt throw NumberFormatException.
	 */
	public static Comparator<AgentItem> agentComparator = new Comparator<AgentItem>() {
		private int parseListIndex(String sortKey) {
			return Integer.parseInt(sortKey.replace("LIST", ""));
		}
		@Override
		public int compare(AgentItem item1, AgentItem item2) {
			if (parseListIndex(item1.getSortKey()) > parseListIndex(item2.getSortKey())) {
                return 1;
            }
            else if(parseListIndex(item1.getSortKey()) == parseListIndex(item2.getSortKey())){
                return 0;
            }
            else{
                return -1;
            }
		}	
	};

	 /**
	  * Hands the weak references gathered in getView to ViewRefUtils.clear, which decides what
	  * happens to them.
	  */
	 public void clearRecycledViews() {
        ViewRefUtils.clear(viewRefs);
    }
	@Override
	public int getCount() {
		return agentItems.size();
	}
	@Override
	public Object getItem(int position) {
		return agentItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled convertView still holds the previous row's values, so every field below is
		// set on each call.
		if(convertView == null) {
			view = inflater.inflate(layoutRes, parent, false);
		}

		final AgentItem item = agentItems.get(position);
		ImageView img = (ImageView)view.findViewById(R.id.imgagent);
		img.setImageResource(item.iconRes);

		TextView computerName = (TextView)view.findViewById(R.id.tvcomputername);
		computerName.setText(item.computerName);

		TextView computerExplain = (TextView)view.findViewById(R.id.tvcomputerexplain);
		
		// Empty detail text uses GONE so the line takes no space; the text is set in both cases.
		if(!item.detailText.equals("")){
			computerExplain.setVisibility(View.VISIBLE);
		}
		else{
			computerExplain.setVisibility(View.GONE);
		}
			computerExplain.setText(item.detailText);
		
		TextView computerOSName =  (TextView)view.findViewById(R.id.tvcomputerosname);
		if(!item.osName.equals("")){
			computerOSName.setVisibility(View.VISIBLE);
		}else{
			computerOSName.setVisibility(View.GONE);
		}
			computerOSName.setText(item.osName);
		
		TextView computerIp = (TextView)view.findViewById(R.id.tvcomputerip);
		// IP visibility follows the app-wide setting at bind time, so a change appears only when
		// rows are bound again.
		if(AppSession.getInstance().appProperty.isShowIp()) {
			computerIp.setVisibility(View.VISIBLE);
			computerIp.setText(item.ipAddress);
		}  else {
			computerIp.setVisibility(View.GONE);
		}
		final View detailButton = view.findViewById(R.id.btndetail);
		
		final View detailLayout = view.findViewById(R.id.detaillayout);

		// Captures this call's position and reads agentItems again on click, so the listener gets
		// whatever item sits at that index when tapped.
		detailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (clickListener != null) {
					Logger2.debug("POS = " + position);
					Logger2.debug(agentItems.toString());
					
					for(int i=0;i<agentItems.size();i++)
					{
						AgentItem a = agentItems.get(i);
						Logger2.debug("#" + i  + " : " + a.getComputerName() + "/ " + a.getAgentKey());
					}
					AgentItem item = agentItems.get(position);
					clickListener.onDetailClick(item);
				}
			}
		});
		

		// Gives pressed feedback by swapping the arrow and row backgrounds on down and restoring
		// them on up or cancel. Returning false leaves the event unconsumed, so the click listener
		// above still fires.
		detailLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					detailButton.setBackgroundResource(R.drawable.btn_right_arrow_press);
					detailLayout.setBackgroundResource(R.drawable.list_selector_color_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP ||
						event.getAction() == MotionEvent.ACTION_CANCEL) {
					detailButton.setBackgroundResource(R.drawable.btn_right_arrow);
					detailLayout.setBackgroundResource(R.drawable.list_selector_background);
				}
				return false;
			}
		});

		// Stores the row's AgentInfo as the view tag so it can be read back from the view.
		view.setTag(item.getAgentInfo());
		viewRefs.add(new WeakReference<View>(view));
		return view;
	}

	/**
	 * Supplied by the pane to receive the item whose detail area was tapped.
	 */
	public interface DetailListener {
		public void onDetailClick(AgentItem item);
	}


}
