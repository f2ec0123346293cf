package raltetix.androidViewer.remoteview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import raltetix.AndroidViewer.R;
import unnamed.GlobalState;

/**
 * The guide's five pages: the overview, then a picture for each gesture of the guide shown.
 */
class GuideAdapter extends BaseAdapter {
    private static final int[] TOUCH_PAGES = {0, R.drawable.bg_guide_touchdetail01, R.drawable.bg_guide_touchdetail02,
            R.drawable.bg_guide_touchdetail03, R.drawable.bg_guide_touchdetail04};
    private static final int[] CURSOR_PAGES = {0, R.drawable.bg_guide_cursordetail01, R.drawable.bg_guide_cursordetail02,
            R.drawable.bg_guide_cursordetail03, R.drawable.bg_guide_cursordetail04};
    private final GuideBoardActivity activity;

    GuideAdapter(GuideBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return TOUCH_PAGES.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView page = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
        page.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page.setImageResource((GlobalState.guideMode == 0 ? TOUCH_PAGES : CURSOR_PAGES)[position]);
        return page;
    }
}
