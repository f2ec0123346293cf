/*
 * Lists sub-groups in a ListView, one row per MenuItem2, showing its icon, detail text and value
 * text. The constructor sorts the list it is given in place by detail using the default-locale
 * Collator. The pane's click handler therefore reads groups by display position from the same
 * list. Every row bind also asks the pane to restore its saved scroll position.
 */
package raltetix.androidViewer5x.agentList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import raltetix.AndroidViewer.R;

class GroupAdapter extends BaseAdapter {
    /**
     * A static Collator is shared by every adapter. It compares by locale rules instead of raw
     * character codes, so accented and mixed-case names sort as a reader expects.
     */
    public static Comparator<MenuItem2> NAME_COMPARATOR = new Comparator<MenuItem2>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(MenuItem2 e1, MenuItem2 e2) {
            return collator.compare(e1.getDetail(), e2.getDetail());
        }
    };

    LayoutInflater inflater;
    /**
     * This is the pane's own list, not a copy, so the sort in the constructor reorders the pane's
     * groupItems as well.
     */
    ArrayList<MenuItem2> groups;
    int layoutResId;
    Context context;
    AgentListPane pane;

    public GroupAdapter(Context context, AgentListPane pane,
                        int layoutResId, ArrayList<MenuItem2> groups) {
        super();

        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.groups = groups;
        this.layoutResId = layoutResId;
        this.pane = pane;

        // Sorting here, before any row is drawn, keeps getView positions and the click handler's
        // groups.get(position) pointing at the same item.
        Collections.sort(this.groups, NAME_COMPARATOR);
    }

    @Override
    public int getCount() {
        return this.groups.size();
    }

    @Override
    public Object getItem(int pos) {
        return this.groups.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The row position doubles as its id, so ids are only stable until the list changes.
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // Recycled rows are reused, and every field is set again below, so no text or icon is left
        // over from another group.
        if (convertView != null) {
            view = convertView;
        } else {
            view = this.inflater.inflate(this.layoutResId, parent, false);
        }

        ((ImageView) view.findViewById(R.id.imggroup))
                .setImageResource(this.groups.get(position).iconResId);

        ((TextView) view.findViewById(R.id.tvgroupname))
                .setText(this.groups.get(position).detail);

        ((TextView) view.findViewById(R.id.tvgroupexplain))
                .setText(this.groups.get(position).value);
        // Runs on every row bind. Each call posts one more scroll to the saved position, so the
        // outer scroll view settles there once the list has been drawn.
        this.pane.scrollToSavedPosition();

        return view;
    }
}
