package raltetix.androidViewer.tutorial;

import android.view.View;

/** The title bar's back button: leaves the tutorial. */
class BackClickListener implements View.OnClickListener {
	private final TutorialActivity activity;

	BackClickListener(TutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showBackground();
	}
}
