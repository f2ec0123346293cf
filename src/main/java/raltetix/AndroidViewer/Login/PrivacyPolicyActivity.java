/*
 * Shows a full-screen privacy policy screen with an OK button at the bottom; tapping it returns
 * RESULT_OK to the calling activity with an "isAssent" extra set to true and closes the screen.
 */
package raltetix.AndroidViewer.Login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import raltetix.AndroidViewer.R;
import raltetix.AndroidViewer.RVCommonActivity;

public class PrivacyPolicyActivity extends RVCommonActivity
{
	private final String policyName = "privacy_policy";

	private boolean isAssented = false;

	/**
	 * The extra is always true here, so a caller only sees consent after this tap; leaving with
	 * Back gives Android's default RESULT_CANCELED with no extras.
	 */
	public void Click_ButtomTitle(View v)
	{
		isAssented = true;

		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		bundle.putBoolean("isAssent", isAssented);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();

		return;
	}

	public static final String TUTORIAL_TYPE_KEY = "tutorial_type";
	public static final short TYPE_NONE = 0;
	public static final short TYPE_FIRST = 1;
	public static final short TYPE_SECOND = 2;
	public static final short TYPE_THIRD = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before the content layout is set below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentWithInflate(R.layout.privacy_policy, R.layout.layout_common_bg_margin);
		setStatusFromResource(R.string.privacy_policy, false, false);
		showBottomTitle(R.string.re_common_ok);
	}

}
