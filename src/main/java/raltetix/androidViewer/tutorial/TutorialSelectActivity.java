/*
 * Lets the user choose between a personal and an enterprise option and then opens TutorialActivity
 * with the matching tutorial type. selectOption keeps exactly one option button marked as checked
 * through its background and its content description, and it swaps the banner image. updateViews
 * later reads that content description to decide the type. onCreate itself sends the user straight
 * on to MainActivity and finishes.
 */
package raltetix.androidViewer.tutorial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import raltetix.androidViewer.login.MainActivity;
import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;

import unnamed.DeviceUtil;
import unnamed.LoginStyle;
import unnamed.ServerSettings;

/**
 * Tutorial choosing Activity
 */
public class TutorialSelectActivity extends RVCommonActivity{

	/**
	 * Short codes sent in the EXTRA_TUTORIAL_TYPE extra. Because they are shorts, putExtra stores
	 * them as short values.
	 */
	public static final short TYPE_PRIMARY   = 0;
	public static final short TYPE_SECONDARY = 1;
	public static final short TYPE_KIOSK     = 2;
	public static final short TYPE_RESERVED  = 3;
	public static final String EXTRA_TUTORIAL_TYPE = "tutorial_type";

	private Button personalButton  = null;
	private Button enterpriseButton = null;
	private RelativeLayout personalLayout = null;
	private RelativeLayout enterpriseLayout = null;
	private ImageView banner = null;
	
	// Content descriptions marking an option as checked / unchecked
    private final String personalValue = "1";
    private final String enterpriseValue = "0";

    // data constant
    private final String tutorialKey = "tutorial";
    private final String firstRunKey = "tutorial_first";

	private static void showBackground() {
	}

	/**
	 * Starts MainActivity
	 * 
	 * @param context
	 *            Context
	 */
	private void openMainActivity(Context context) {
		// The "false" string for BACKPAGE is passed as text, not as a boolean.
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("BACKPAGE", "false");
		startActivity(intent);
	}

	/**
	 * Marks the given option button as selected
	 * 
	 * @param inputButton
	 */
	private void selectOption(Button inputButton) {
		// when checkedChange "Personal"
		if (inputButton.equals(personalButton)) {
			// In both branches the chosen button gets "1" and the other gets "0", so the content
			// descriptions always mark exactly one option as checked.
			personalButton.setBackgroundResource(R.drawable.button_radio_on);
			personalButton.setContentDescription(personalValue);
			
			enterpriseButton.setBackgroundResource(R.drawable.button_radio_off);
			enterpriseButton.setContentDescription(enterpriseValue);
			
			banner.setBackgroundResource(R.drawable.img_joinus01);
			
		} else /* enterpriseButton == inputButton */{
			personalButton.setBackgroundResource(R.drawable.button_radio_off);
			personalButton.setContentDescription(enterpriseValue);
			
			enterpriseButton.setBackgroundResource(R.drawable.button_radio_on);
			enterpriseButton.setContentDescription(personalValue);
			
			banner.setBackgroundResource(R.drawable.img_joinus02);
		}

	}

	/**
	 * On a tablet the type is always KIOSK. Otherwise a personal description of "1" gives PRIMARY,
	 * and anything else gives SECONDARY. The current activity finishes after the tutorial starts.
	 */
	private void updateViews() {
		Intent i = new Intent(this, TutorialActivity.class);
		
		 /* tablets always get the kiosk tutorial,
		 * regardless of checkbox
		 * */
		if(DeviceUtil.isTablet(this)) {
			i.putExtra(EXTRA_TUTORIAL_TYPE, TYPE_KIOSK);
		}
		else {
			// Primary only if the personal option is checked.
			i.putExtra(EXTRA_TUTORIAL_TYPE, personalButton.getContentDescription().equals(personalValue) ? TYPE_PRIMARY : TYPE_SECONDARY);
		}

		startActivity(i);
		finish();
	}

	/**
	 * Check if security control using device
	 * 
	 * @return true If this device is blocked or secured.
	 */
	private boolean isDisabled() {
		// True if either device check reports true.
		return (DeviceUtil.isBlocked(this) || DeviceUtil.isSecured(this));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Opens MainActivity at once and finishes, so no selection view is built here.
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("BACKPAGE", "false");
		startActivity(intent);
		finish();
	}

	@Override
	protected void onResume() {
		// The option that starts out selected follows the server's login style: ENTERPRISE selects
		// the enterprise option, and any other style selects personal.
		if(ServerSettings.getInstance().loginStyle == LoginStyle.ENTERPRISE) {
			selectOption(enterpriseButton);
			enterpriseLayout.setSelected(true);
		}
		else {
			selectOption(personalButton);
			personalLayout.setSelected(true);
		}
		super.onResume();
	}
}
