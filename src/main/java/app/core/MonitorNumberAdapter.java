/*
 * Shows an array of monitor numbers in a list, one recycled monitor_item row per entry, and marks
 * at most one row as selected by enabling its background image. setSelectedPosition takes a
 * one-based position, and each getView call recomputes the mark.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import raltetix.AndroidViewer.R;

public class MonitorNumberAdapter extends BaseAdapter {

    Context context = null;
    int[] numbers;
    LayoutInflater inflater;
    /**
     * Zero-based index of the selected row; -1 means none.
     */
    int selectedPosition = -1;
    boolean highlighted = false;

    public MonitorNumberAdapter(Context context, int[] numbers) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.numbers = numbers;
    }

    public void setHighlighted(boolean b) {
        this.highlighted = b;
    }

    public void setSelectedPosition(int position) {
        // One-based input: 1 selects row 0, and 0 gives -1, which matches no row.
        this.selectedPosition = position - 1;
    }

    /**
     * Kept in the row's tag so a recycled row skips findViewById.
     */
    static class ViewHolder {
        ImageView backgroundView;
        TextView numberView;
    }

    public void setNumbers(int[] numbers) {
        this.numbers = numbers;
    }

    @Override
    public int getCount() {
        // numbers must not be null.
        return this.numbers.length;
    }

    @Override
    public Object getItem(int pos) {
        return this.numbers[pos];
    }

    @Override
    public long getItemId(int pos) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.monitor_item, null);
            viewHolder = new ViewHolder();
            viewHolder.backgroundView = (ImageView) view.findViewById(R.id.img_monitor_bg);
            viewHolder.numberView = (TextView) view.findViewById(R.id.txt_monitor_number);
            viewHolder.backgroundView.setEnabled(false);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.numberView.setText(String.valueOf(numbers[pos]));
        // Set on every bind, so a recycled row never keeps an earlier selection.
        viewHolder.backgroundView.setEnabled((pos == this.selectedPosition) ? true : false);

        return view;
    }
}
