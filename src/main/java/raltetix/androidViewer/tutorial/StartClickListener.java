package raltetix.androidViewer.tutorial;

import android.view.View;

/** The start button of the last tutorial page: closes the tutorial. */
class StartClickListener implements View.OnClickListener {
	private final TutorialActivity activity;

	StartClickListener(TutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showBackground();
	}
}
