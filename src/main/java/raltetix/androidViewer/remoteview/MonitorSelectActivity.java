/*
 * Lets the user pick a monitor number from a full-screen, transparent list. onCreate builds the
 * numbers 1 through the count given in the intent, marks the current one, and passes clicks to
 * MonitorItemClickListener. That listener sets the result to the chosen number and finishes the
 * activity after the fades. The listener and its runnables read the package-private fields, so
 * onCreate must set them before any click.
 */
package raltetix.androidViewer.remoteview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import app.core.MonitorNumberAdapter;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;

public class MonitorSelectActivity extends RVCommonActivity {
	public final static String EXTRA_MONITOR_COUNT						=	"extra_int_monitor_count";
	public final static String EXTRA_CURRENT_MONITOR_NUMBER	=	"extra_int_current_monitor_number";
	public final static String EXTRA_RETURN_SELECTED_MONITOR_NUMBER =	"extra_int_return_selected_monitor_number";
	
	/**
	 * Holds 1 up to the count, so index i holds i + 1; a missing count gives an empty array and an
	 * empty list.
	 */
	int[]	monitorNumbers;
	MonitorNumberAdapter monitorAdapter;
	ListView monitorList;
	ImageView backgroundView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.monitor_select_page);
		hideTitle();
		setBackgroundColorRes(R.color.transparent);
		
		int										monitorCount;
		int										currentMonitor;
		
		monitorCount						=	getIntent().getIntExtra(EXTRA_MONITOR_COUNT, 0);
		// Defaults to 1 when the extra is absent and goes to the adapter unchanged.
		currentMonitor					=	getIntent().getIntExtra(EXTRA_CURRENT_MONITOR_NUMBER, 1);

		monitorNumbers					=	new int[monitorCount];
		// Example: a count of 3 gives {1, 2, 3}.
		for(int i=1; i <= monitorNumbers.length; i++){
			monitorNumbers[i-1]	=	i;
		}
		
		Window window = getWindow();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		
		monitorAdapter					=	new MonitorNumberAdapter(this, monitorNumbers);
		monitorAdapter.setSelectedPosition( currentMonitor );
		monitorList						=	(ListView)findViewById(R.id.monitor_list);
		backgroundView					=	(ImageView)findViewById(R.id.bg_monitor_select_page);
		monitorList.setAdapter(monitorAdapter);
		
		// The click listener uses this one animation instance for both the background fade and the
		// list fade.
		final Animation animation	=	AnimationUtils.loadAnimation(this, R.anim.fade_out);
		// Selection events are ignored; only clicks act.
		monitorList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		monitorList.setOnItemClickListener( new MonitorItemClickListener(this, animation));
	}
	
	@Override
	protected String getScreenName() {
		// Reports the class name relative to the package as the screen name.
		return this.getLocalClassName();
	}

	@Override
	protected boolean backPressed() {
		return true;
	}
}
