package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import raltetix.androidViewer.RVCommonActivity;

/**
 * Rows of InfoItems (the list dialog's adapter, with two lines a row); tapping a row delivers its id to the screen's eventDelivery.
 */
public class InfoAdapter extends RVCommonActivity.ListItemAdapter {
    private final RVCommonActivity activity;

    public InfoAdapter(RVCommonActivity activity, ArrayList<InfoItem> items) {
        super(items);
        this.activity = activity;
    }

    /** Sizes a list to all its rows, for a list inside a scrolling screen. */
    public static void fitListHeight(ListView listView) {
        android.widget.ListAdapter adapter = listView.getAdapter();
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    @Override
    public long getItemId(int position) {
        return ((InfoItem) getItem(position)).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        InfoItem item = (InfoItem) getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.value);
        TextView title = row.findViewById(android.R.id.text2);
        title.setText(item.title);
        title.setVisibility(item.title == null ? View.GONE : View.VISIBLE);
        row.setOnClickListener(v -> activity.eventDelivery(item.id));
        return row;
    }
}
