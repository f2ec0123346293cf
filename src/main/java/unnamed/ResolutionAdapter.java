package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The rows of the resolution wheel as "width x height"; the selected row is bold, blank rows are
 * empty.
 */
public class ResolutionAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList items;

    public ResolutionAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        ResolutionItem item = (ResolutionItem) items.get(position);
        row.setText(item.width > 0 ? item.width + " x " + item.height : "");
        row.setTypeface(null, item.selected ? Typeface.BOLD : Typeface.NORMAL);
        return row;
    }
}
