package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import raltetix.androidViewer.RVCommonActivity;

/**
 * The rows of the resolution wheel as "width x height"; the selected row is bold, blank rows are
 * empty.
 */
public class ResolutionAdapter extends RVCommonActivity.ListItemAdapter {
    public ResolutionAdapter(Context context, ArrayList items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        ResolutionItem item = (ResolutionItem) getItem(position);
        row.setText(item.width > 0 ? item.width + " x " + item.height : "");
        row.setTypeface(null, item.selected ? Typeface.BOLD : Typeface.NORMAL);
        return row;
    }
}
