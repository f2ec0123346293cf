/*
 * Binds GroupItem rows to a ListView. The constructor sorts the list it receives in place by the
 * number in each group id. getView then fills each row's icon, HTML-rendered display name and
 * count text, and records the row as a weak reference for clearRecycledViews to pass to
 * ViewRefUtils.
 */
package raltetix.androidViewer.agentList;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.core.ViewRefUtils;

import raltetix.AndroidViewer.R;

class GroupAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	ArrayList<GroupItem> groupItems;
	int layoutRes;
	AgentListPane pane;
	private List<WeakReference<View>> viewRefs = new ArrayList<>();

	/**
	 * setTextSize(float) uses scaled pixels, so this sets the name to 17sp and the detail to 12sp.
	 */
	private void styleTextViews(View container) {
		TextView title = (TextView) container.findViewById(R.id.tvgroupname);
	
			title.setTextSize(17);

		TextView detail = (TextView) container
				.findViewById(R.id.tvgroupexplain);
		
			detail.setTextSize(12);
	}

	 public void clearRecycledViews() {
	        ViewRefUtils.clear(viewRefs);
	    }
	public GroupAdapter(Context context, AgentListPane pane, int resource,
						ArrayList<GroupItem> groupItems) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.groupItems = groupItems;
		this.layoutRes = resource;
		this.pane = pane;
		// Sorting the caller's list in place keeps the pane's groupItems and this adapter in the
		// same order, so click positions line up.
		Collections.sort(groupItems, groupComparator);
	}
	/**
	 * Numeric order on the id with GROUP removed, so GROUP3 sorts before GROUP12. A remainder that
	 * is not an integer makes parseInt throw NumberFormatException.
	 */
	public static Comparator<GroupItem> groupComparator = new Comparator<GroupItem>() {
		private final Collator collator = Collator.getInstance();
		
		private int parseGroupNumber(String groupId) {
			return Integer.parseInt(groupId.replace("GROUP", ""));
		}

		@Override
		public int compare(GroupItem item1, GroupItem item2) {
			if (parseGroupNumber(item1.getGroupId()) > parseGroupNumber(item2.getGroupId())) {
                return 1;
            }
            else if(parseGroupNumber(item1.getGroupId()) == parseGroupNumber(item2.getGroupId())){
                return 0;
            }
            else{
                return -1;
            }
		}
	};

	@Override
	public int getCount() {
		return groupItems.size();
	}

	@Override
	public Object getItem(int position) {
		return groupItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A reused row keeps its old values until they are overwritten, so every field is set on
		// each call.
		if (convertView == null) {
			view = inflater.inflate(layoutRes, parent, false);
		}

		ImageView img = (ImageView) view.findViewById(R.id.imggroup);
		img.setImageResource(groupItems.get(position).iconRes);

		TextView title = (TextView) view.findViewById(R.id.tvgroupname);
		// displayName is parsed as HTML, so markup in it is rendered rather than shown as literal
		// text.
		title.setText(Html.fromHtml(groupItems.get(position).displayName));

		TextView detail = (TextView) view.findViewById(R.id.tvgroupexplain);
		detail.setText(groupItems.get(position).countText);

		viewRefs.add(new WeakReference<View>(view));
		return view;
	}
}
