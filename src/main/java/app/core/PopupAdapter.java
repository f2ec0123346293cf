package app.core;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/**
 * The rows of an explorer menu popup (sort, tools, transfer item actions). A tap on a row tells the
 * listener the popup's id and the row's position (ViewSizeListener.onSizeChanged(view, id, position)).
 */
public class PopupAdapter extends ArrayAdapter<String> implements AdapterView.OnItemClickListener {
    private final int popupId;
    private final ViewSizeListener listener;

    public PopupAdapter(Context context, String[] texts, int popupId, ViewSizeListener listener) {
        super(context, android.R.layout.simple_list_item_1, texts);
        this.popupId = popupId;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listener.onSizeChanged(view, popupId, position);
    }
}
