package raltetix.androidViewer.tutorial;

import android.view.MotionEvent;
import android.view.View;

/** Shows the back button pressed while a finger is on it; the click itself goes to BackClickListener. */
class BackTouchListener implements View.OnTouchListener {
	BackTouchListener(TutorialActivity activity) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		v.setPressed(event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE);
		return false;
	}
}
