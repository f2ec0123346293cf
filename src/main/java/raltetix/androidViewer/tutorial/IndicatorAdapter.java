package raltetix.androidViewer.tutorial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import raltetix.AndroidViewer.R;

/** The tutorial's pages, one picture each, in the order of the page indicators. */
class IndicatorAdapter extends BaseAdapter {
	private static final int[] PAGES = {
		R.drawable.img_tutorial01,
		R.drawable.img_tutorial02,
		R.drawable.img_tutorial03,
		R.drawable.img_tutorial04
	};
	private final Context context;

	IndicatorAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return PAGES.length;
	}

	@Override
	public Object getItem(int position) {
		return PAGES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView page = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		page.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		page.setScaleType(ImageView.ScaleType.FIT_CENTER);
		page.setImageResource(PAGES[position]);
		return page;
	}
}
