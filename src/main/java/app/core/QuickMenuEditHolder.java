/*
 * View holder that looks up the header's title and count text views once at construction, for
 * later binding.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import raltetix.AndroidViewer.R;

public class QuickMenuEditHolder extends BaseViewHolder {
    public TextView titleView, countView;

    public QuickMenuEditHolder(View view) {
        super(view);

        this.titleView = view.findViewById(R.id.quickmenu_edit_header_title);
        this.countView = view.findViewById(R.id.quickmenu_edit_header_count);
    }
}
