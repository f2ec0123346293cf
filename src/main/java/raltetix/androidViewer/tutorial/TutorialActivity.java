/*
 * Runs a full-screen tutorial in which the user swipes through pages of a TutorialGallery filled
 * by an IndicatorAdapter. Each time a page is selected, onItemSelected enables only the matching
 * indicator image and shows the start button only on the last page. The header's left button
 * finishes the activity through the back listeners. onCreate must set up the indicators, gallery
 * and start button before any selection callback can use them.
 */
package raltetix.androidViewer.tutorial;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;

import unnamed.LicenseChecker;

public class TutorialActivity extends RVCommonActivity implements AdapterView.OnItemSelectedListener
{
	/**
	 * Must equal the number of indicator view ids in onCreate, because the loop there reads
	 * indexes[i] for every slot of this array.
	 */
	private final static int INDEX_ITEM = 4;
	
	private TutorialGallery introGallery = null;
	
	
	/**
	 * Plays the slide-left transition and then closes the tutorial.
	 */
	void showBackground() {
		overrideSlideLeft();
		finish();
	}

	private ImageView[] indicators  = null;
	
	/**
	 * Highlights the indicator of the current tutorial page
	 *
	 * @param pIdx
	 *            now position of tutorial
	 */
	private void highlightIndicator(int pIdx) {
		if( indicators != null ) {
			for (int i = 0; i < indicators.length; i++) {
				// Only the current page's indicator is enabled: for pIdx 2, indicators 0, 1 and 3
				// are disabled.
				indicators[i].setEnabled(pIdx == i);
			}
		}
	}
	
	private BaseAdapter adapter = null;
	private Button      startButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LicenseChecker.get(this).check();
		
		/* Remove title */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		/* Set Fullscreen */
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Android requires the no-title feature and the window flags to be set before the content
		// view is attached.
		setContentView(R.layout.tutorial);
		
		setStatusFromResource(R.string.tutorial_title,true,false);
	
		setLeftButtonBackground(R.drawable.button_headerback);
		ImageButton btn = (ImageButton)findViewById(R.id.left_button);
		btn.setOnClickListener(new BackClickListener(this));
		btn.setOnTouchListener(new BackTouchListener(this));
		
		int indexes[] = {
			R.id.index_0,
			R.id.index_1,
			R.id.index_2,
			R.id.index_3			
		};
		indicators = new ImageView[INDEX_ITEM];
        for( int i= 0;i<indicators.length;i++){
        	indicators[i] = (ImageView)findViewById(indexes[i]);
        }

		//get Gallery Object
        introGallery = (TutorialGallery)findViewById(R.id.introgallery);
        // Puts the gallery into page mode, so a fling moves one page instead of scrolling freely.
        introGallery.reset();//reset Gallery
   		adapter = new IndicatorAdapter(this);
		introGallery.setAdapter(adapter);
		introGallery.setOnItemSelectedListener(this);
		// Indicators and the start button are updated only once the gallery settles on a page, not
		// for every item passed during a fling.
		introGallery.setCallbackDuringFling(false);// No selection callbacks during fling.
		
		// Start Button
		startButton = (Button)findViewById(R.id.rvstart);
		startButton.setOnClickListener(new StartClickListener(this));
		// Stays hidden until the last page is selected.
		startButton.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops references to views and the adapter once the activity is destroyed.
		introGallery = null;
		if(indicators != null){
			for(int i=0;i<indicators.length;i++){indicators[i] = null;}
		}
		indicators = null;
		adapter  = null;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		if (indicators != null) {
			for (int i = 0; i < indicators.length; i++) {
				indicators[i].setEnabled(position == i);
			}
		} 
	
		// With four indicators, positions 0 to 2 hide the start button and position 3 shows it.
		if (position < (indicators.length - 1)) {
			if (startButton != null) {
				startButton.setVisibility(View.INVISIBLE);
			}
		} else {
			if (startButton != null) {
				startButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView arg0) {
	}
}
