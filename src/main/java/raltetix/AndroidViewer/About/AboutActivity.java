/*
 * Settings screen that loads server and proxy settings from the persistent ServerSettings
 * singleton into static GlobalState fields in onCreate, lets the user edit them through listeners,
 * and writes them back through saveSettings in onStop and when leaving by back. onResume rebuilds
 * the version, product and recommend sections on every resume, so their views follow the current
 * license and product type. LicenseChecker.restricted decides whether inputs are editable, whether
 * the logout button appears, and whether leaving opens the agent list or the login screen. Info
 * rows open other activities, web pages, mail composers or the system language settings, and
 * dialog button ids come back through onContentChanged.
 */
package raltetix.AndroidViewer.About;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import raltetix.AndroidViewer.Common.ProgressDialogHelper;
import raltetix.AndroidViewer.Login.MainActivity;
import raltetix.AndroidViewer.R;
import raltetix.AndroidViewer.RVCommonActivity;
import raltetix.AndroidViewer.notice.NoticeActivity;
import raltetix.AndroidViewer.tutorial.TutorialActivity;
import raltetix.AndroidViewer5x.AgentList.AgentListActivity;

import unnamed.AppContext;
import unnamed.DeviceUtil;
import unnamed.GlobalState;
import unnamed.LicenseChecker;
import unnamed.LoginStyle;
import unnamed.Logger;
import unnamed.ServerSettings;
import unnamed.ViewCleaner;

@SuppressLint("NewApi")
public class AboutActivity extends RVCommonActivity {
	/**
	 * Request code matched in onRequestPermissionsResult; a grant under it leads to updateViews,
	 * which turns on file logging.
	 */
	private static final int PERMISSION_REQUEST_CODE = 1;
	private static final int DEFAULT_REQUEST_CODE = 1;
	private RadioButton noSslRadio;
	private RadioButton useSslRadio;
	EditText serverAddrInput;
	EditText proxyAddrInput;
	EditText proxyPortInput;
	EditText proxyUserInput;
	EditText proxyPassInput;
	/**
	 * Filled from the "PARENT_POSITION" extra in onCreate and only logged there; it stays 0 when
	 * the launching intent carries no extras.
	 */
	private int parentPosition = 0;
	private Button logoutButton = null;

	int pendingAction = 0;
	long lastClickTime = 0;

	/**
	 * Bound to the main looper, so messages sent to this handler run on the UI thread whatever
	 * thread sends them.
	 */
	Handler uiHandler = new AboutHandler(this, Looper.getMainLooper());

	/**
	 * One instance is attached to many rows in initVersionInfo, initProductSection and
	 * initRecommendSection, so it can only tell the rows apart by the clicked view.
	 */
	private View.OnClickListener defaultClickListener = new ItemClickListener(this);

	private View.OnClickListener productClickListener = new ProductClickListener(this);

	private View.OnClickListener proxyToggleListener = new ProxyToggleListener(this);

	private View.OnFocusChangeListener focusChangeListener = new InputFocusListener(this);

	private View.OnClickListener sslRadioListener = new SslRadioListener(this);

	/**
	 * Opens the notice screen with the "about" extra set to true and applies the left slide
	 * transition.
	 */
	private void openNotice() {
		Intent intent = new Intent(this, NoticeActivity.class);
		intent.putExtra("about", true);
		startActivity(intent);
		overrideSlideLeft();
	}

	/**
	 * Copies the edited GlobalState values into ServerSettings and persists them; the four proxy
	 * strings are trimmed, so " 8080 " is stored as "8080", and each must be non-null here because
	 * trim is called on it. It reads only static state, which is why it can be static and run from
	 * both onStop and showBackground.
	 */
	private static void saveSettings() {
		ServerSettings settings = ServerSettings.getInstance();
		settings.customAddress = GlobalState.customAddress;
		settings.useSsl = GlobalState.useSsl;
		settings.proxyEnabled = GlobalState.proxyEnabled;
		settings.proxyAddress = GlobalState.proxyAddress.trim();
		settings.proxyPort = GlobalState.proxyPort.trim();
		settings.proxyUser = GlobalState.proxyUser.trim();
		settings.proxyPass = GlobalState.proxyPass.trim();
		settings.save();
	}

	/**
	 * Clears the login state, returns to the login screen with the back stack above it cleared,
	 * then closes this screen.
	 */
	private void logoutAndFinish() {
		setLoginState(false);
		goToLogin(this);
		finish();
	}

	/**
	 * Always shows the ASP-only group and hides the other center-info group before filling the
	 * rows.
	 */
	private void initVersionInfo() {
		TextView versionText = (TextView) findViewById(R.id.tv_conf_version); // viewer version
		LinearLayout aspOnlyLayout = (LinearLayout) findViewById(R.id.layout_conf_asp_only);
		View nateonGroup = findViewById(R.id.nateon_skc_center_info);

		aspOnlyLayout.setVisibility(View.VISIBLE);
		nateonGroup.setVisibility(View.GONE);

		String macAddr = GlobalState.getMacAddress(this);
		LicenseChecker licenseChecker = LicenseChecker.getInstance(this);

		ViewGroup layoutMacAddr = (ViewGroup) findViewById(R.id.layout_conf_macaddr);
		TextView macAddrText = (TextView) findViewById(R.id.tv_conf_macaddr);
		ViewGroup layoutLicense = (ViewGroup) findViewById(R.id.layout_conf_license);
		ViewGroup layoutTutorial = (ViewGroup) findViewById(R.id.layout_conf_tutorial);
		ViewGroup layoutNotice = (ViewGroup) findViewById(R.id.layout_conf_notice);
		ImageView newIcon = (ImageView) findViewById(R.id.iv_new_icon);
		ViewGroup layoutFaq = (ViewGroup) findViewById(R.id.layout_conf_faq);
		ViewGroup layoutAgreement = (ViewGroup) findViewById(R.id.layout_conf_agreement);
		ViewGroup layoutPrivacy = (ViewGroup) findViewById(R.id.layout_conf_privacy);

		// Hard-coded version text, set directly rather than read from package metadata.
		versionText.setText("6.0.10.10");
		macAddrText.setText(macAddr);

		final AppContext appContext = AppContext.getInstance();
		// The new-icon marker is shown only when the agent count exceeds the license limit on a
		// non-SERVER product, e.g. 5 agents, limit 3, STANDARD gives VISIBLE; with 0 agents its
		// visibility is left as the layout defines it.
		int agentCount = appContext.sessionManager.getAgentCount();
		if (agentCount > 0) {
			if ((agentCount > licenseChecker.licenseLimit) && (ServerSettings.getInstance().productType != LoginStyle.SERVER)) {
				newIcon.setVisibility(View.VISIBLE);
			} else {
				newIcon.setVisibility(View.GONE);
			}
		}
		layoutMacAddr.setOnClickListener(defaultClickListener);
		layoutLicense.setOnClickListener(defaultClickListener);
		layoutTutorial.setOnClickListener(defaultClickListener);
		layoutNotice.setOnClickListener(defaultClickListener);
		layoutFaq.setOnClickListener(defaultClickListener);
		layoutAgreement.setOnClickListener(defaultClickListener);
		layoutPrivacy.setOnClickListener(defaultClickListener);
	}

	/**
	 * Builds the product section on each resume: language name, product name, the product picker,
	 * the server address field and the proxy section; it uses the input fields and radios that
	 * onCreate assigns, so it must not run before onCreate.
	 */
	private void initProductSection() {
		ServerSettings settings = ServerSettings.getInstance();
		TextView languageText = (TextView) findViewById(R.id.tv_conf_language); // language 1
		languageText.setText(GlobalState.languageName);
		findViewById(R.id.layout_conf_language).setOnClickListener(defaultClickListener); // language 2

		ViewGroup layoutAspProduct = (ViewGroup) findViewById(R.id.layout_conf_asp_product);
		layoutAspProduct.setVisibility(View.VISIBLE);

		// A STANDARD product whose stored enterprise code equals the device's ENTERPRISE product
		// code is promoted to ENTERPRISE before its name is shown; both show the business label.
		if (settings.productType == LoginStyle.STANDARD) {
			String entCode = DeviceUtil.getProductCode(this, LoginStyle.ENTERPRISE);
			if (entCode.equals(settings.enterpriseCode)){
				settings.setProductType(this, LoginStyle.ENTERPRISE);
			}
		}

		String productName = getProductTypeName(settings.productType);

		TextView productText = (TextView) findViewById(R.id.tv_conf_product); // Product type
		productText.setText(productName);

		ViewGroup productSelectLayout = (ViewGroup) findViewById(R.id.layout_conf_product);
		final LicenseChecker licenseChecker = LicenseChecker.getInstance(this);
		// A restricted license locks the product picker: no listener and not clickable, so the
		// product type cannot be changed from here.
		if (licenseChecker.restricted) {
			productSelectLayout.setClickable(false);
			productSelectLayout.setOnClickListener(null);
		} else {
			productSelectLayout.setClickable(true);
			productSelectLayout.setOnClickListener(defaultClickListener);
		}

		updateProductTypeSelection(settings.productType);
		setServerAddressField(settings.serverAddress);

		initProxySection();
	}

	private void initRecommendSection() {
		ViewGroup layoutRecommend = (ViewGroup) findViewById(R.id.layout_conf_recommend);
		ViewGroup layoutFeedback = (ViewGroup) findViewById(R.id.layout_conf_feedback);
		ViewGroup layoutWebsite = (ViewGroup) findViewById(R.id.layout_conf_website);
		layoutRecommend.setOnClickListener(defaultClickListener);
		layoutFeedback.setOnClickListener(defaultClickListener);
		layoutWebsite.setOnClickListener(defaultClickListener);
	}

	/**
	 * Reflects GlobalState.proxyEnabled: when on, it shows the proxy fields filled from
	 * GlobalState and editable only without a restriction; when off, it hides the layout and
	 * leaves the fields as they are.
	 */
	final void initProxySection() {
		ViewGroup proxyLayout = (ViewGroup) findViewById(R.id.layout_conf_proxyuse);
		ImageView frameToggle = (ImageView) findViewById(R.id.iv_conf_proxy_onoff);

		final LicenseChecker licenseChecker = LicenseChecker.getInstance(this);
		boolean canModify = !licenseChecker.restricted;

		if (GlobalState.proxyEnabled) {
			frameToggle.setBackgroundResource(R.drawable.toggle_on);
			proxyLayout.setVisibility(View.VISIBLE);
			// The port field takes digits with an optional sign; the password field masks what is
			// typed.
			proxyPortInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
			proxyPassInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

			proxyAddrInput.setText(GlobalState.proxyAddress);
			proxyPortInput.setText(GlobalState.proxyPort);
			proxyUserInput.setText(GlobalState.proxyUser);
			proxyPassInput.setText(GlobalState.proxyPass);

			proxyAddrInput.setEnabled(canModify);
			proxyPortInput.setEnabled(canModify);
			proxyUserInput.setEnabled(canModify);
			proxyPassInput.setEnabled(canModify);

		} else {
			frameToggle.setBackgroundResource(R.drawable.toggle_off);
			proxyLayout.setVisibility(View.GONE);
		}
		// The listener is always attached, but a disabled toggle does not deliver clicks, so a
		// restricted license keeps the proxy switch fixed.
		frameToggle.setEnabled(canModify);
		frameToggle.setOnClickListener(proxyToggleListener);
	}

	/**
	 * Flips the product list between shown with a down arrow and hidden with a right arrow; a GONE
	 * or INVISIBLE list becomes VISIBLE.
	 */
	private void toggleProductList() {
		ViewGroup productListLayout = (ViewGroup) findViewById(R.id.layout_conf_select_prod);
		ImageView indicatorImage = (ImageView) findViewById(R.id.iv_folder_indicator);
		if (productListLayout.getVisibility() == View.VISIBLE) {
			productListLayout.setVisibility(View.GONE);
			indicatorImage.setImageResource(R.drawable.button_arrowright);
		} else {
			productListLayout.setVisibility(View.VISIBLE);
			indicatorImage.setImageResource(R.drawable.button_arrowdown);
		}
	}

	/**
	 * ENTERPRISE and STANDARD both map to the business label and SERVER to the server label; any
	 * other LoginStyle returns an empty string.
	 */
	private String getProductTypeName(LoginStyle productType) {
		String prdName = "";
		switch (productType) {
			case ENTERPRISE:
			case STANDARD:
				prdName = getString(R.string.systemsetting_product_type_business);
				break;
			case SERVER:
				prdName = getString(R.string.systemsetting_product_type_server);
				break;
		}
		return prdName;
	}

	/**
	 * Saves first, then leaves: a restricted license goes to the agent list and any other goes to
	 * login; either way this activity finishes.
	 */
	final void showBackground() {
		saveSettings();
		final LicenseChecker licenseChecker = LicenseChecker.getInstance(this);
		if (licenseChecker.restricted) {
			final Intent intent;
			// The session manager flag picks the newer agent list; the older one is created with
			// history.
			if (AppContext.getInstance().sessionManager.isNewAgentListEnabled()) {
				intent = AgentListActivity.createIntent(this);
			} else {
				// Fully qualified because the imported agent list class has the same simple name.
				intent = raltetix.AndroidViewer.AgentList.AgentListActivity.createIntentWithHistory(this);
			}
			// BACKPAGE is passed as the string "true", not a boolean, and REFRESH false asks the
			// list not to reload.
			intent.putExtra("BACKPAGE", "true");
			intent.putExtra("REFRESH", false);

			startActivity(intent);
			overrideSlideRight();
		} else {
			goToLogin(this);
		}
		finish();
	}

	private void goToLogin(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("BACKPAGE", "true");
		// CLEAR_TOP brings an existing login activity in the task forward and removes the
		// activities above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		overrideSlideRight();
	}

	/**
	 * The title and URL travel as the "extra_title" and "extra_load_url" extras for the web view
	 * screen to read.
	 */
	private void openWebView(String loadTitle, String loadUrl) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("extra_title", loadTitle);
		intent.putExtra("extra_load_url", loadUrl);
		startActivity(intent);
		overrideSlideLeft();
	}

	/**
	 * Tries to turn on file logging and reports success or failure in a long toast; it runs after
	 * the permission request is granted.
	 */
	final void updateViews() {
		if (Logger.enableFileLogging()) {
			Toast.makeText(this, "Starting logging", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "Failed to start logging", Toast.LENGTH_LONG).show();
		}
	}

	private void openLicence(Context context) {
		Intent intent = new Intent(context, LicenceActivity.class);
		context.startActivity(intent);
		overrideSlideLeft();
	}

	/**
	 * The chosen option is made non-clickable with the selected background and check mark, and the
	 * other option stays clickable; only SERVER shows the custom server address row. Input
	 * enabling follows the license, and both options get productClickListener again on each call.
	 */
	private void updateProductTypeSelection(LoginStyle newType) {
		ViewGroup layoutBusiness = (ViewGroup) findViewById(R.id.layout_conf_prdtype_business);
		ViewGroup layoutServer = (ViewGroup) findViewById(R.id.layout_conf_prdtype_server);
		ImageView checkBusiness = (ImageView) findViewById(R.id.iv_conf_chk_prdtype_business);
		ImageView checkServer = (ImageView) findViewById(R.id.iv_conf_chk_prdtype_server);
		TextView textBusiness = (TextView) findViewById(R.id.tv_conf_prdtype_business);
		TextView textServer = (TextView) findViewById(R.id.tv_conf_prdtype_server);

		ViewGroup customAddrLayout = (ViewGroup) findViewById(R.id.layout_conf_custom_servaddr);

		if (newType == LoginStyle.SERVER) {
			//who use server viewer license
			layoutBusiness.setClickable(true);
			layoutBusiness.setBackgroundResource(R.drawable.list_selector_checkbox);
			layoutServer.setClickable(false);
			layoutServer.setBackgroundResource(R.drawable.bg_dialoguegroup_select);

			checkBusiness.setVisibility(View.INVISIBLE);
			checkServer.setVisibility(View.VISIBLE);
			textBusiness.setTextColor(getResources().getColorStateList(R.drawable.text_selector_01));
			textServer.setTextColor(getResources().getColor(R.color.color04));

			customAddrLayout.setVisibility(View.VISIBLE);

		} else {
			//who use business license
			layoutBusiness.setClickable(false);
			layoutBusiness.setBackgroundResource(R.drawable.bg_dialoguegroup_select);
			layoutServer.setClickable(true);
			layoutServer.setBackgroundResource(R.drawable.list_selector_checkbox);

			checkBusiness.setVisibility(View.VISIBLE);
			checkServer.setVisibility(View.INVISIBLE);
			textBusiness.setTextColor(getResources().getColor(R.color.color04));
			textServer.setTextColor(getResources().getColorStateList(R.drawable.text_selector_01));

			customAddrLayout.setVisibility(View.GONE);
		}

		String prdName = getProductTypeName(newType);
		TextView productText = (TextView) findViewById(R.id.tv_conf_product); // prduct type
		productText.setText(prdName);

		final LicenseChecker licenseChecker = LicenseChecker.getInstance(this);
		final boolean canModify = !licenseChecker.restricted;

		serverAddrInput.setEnabled(canModify);
		noSslRadio.setEnabled(canModify);
		useSslRadio.setEnabled(canModify);

		layoutBusiness.setOnClickListener(productClickListener);
		layoutServer.setOnClickListener(productClickListener);
	}

	/**
	 * Reloads the language name and all proxy, SSL and custom address values from ServerSettings
	 * into GlobalState, dropping unsaved edits; onCreate does the same copy.
	 */
	private void isDisabled() {
		ServerSettings settings = ServerSettings.getInstance();
		GlobalState.languageName = GlobalState.getLanguageName(this);
		GlobalState.customAddress = settings.customAddress;
		GlobalState.useSsl = settings.useSsl;
		GlobalState.proxyEnabled = settings.proxyEnabled;
		GlobalState.proxyAddress = settings.proxyAddress;
		GlobalState.proxyPort = settings.proxyPort;
		GlobalState.proxyUser = settings.proxyUser;
		GlobalState.proxyPass = settings.proxyPass;
	}

	private void openFaq(Context context) {
		Intent intent = new Intent(context, FAQActivity.class);
		context.startActivity(intent);
		overrideSlideLeft();
	}

	/**
	 * Opens the URL with ACTION_VIEW; startActivity throws ActivityNotFoundException when no
	 * installed app can handle it.
	 */
	private void hasText(String sUrl) {
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.setData(Uri.parse(sUrl));
		startActivity(it);
	}

	/**
	 * Puts the MAC address on the clipboard, using the content ClipboardManager on API 11 and
	 * later and the older text ClipboardManager below, then shows a brief notice with the copied
	 * value.
	 */
	private void isSettingEnabled() {
		String macAddr = GlobalState.getMacAddress(this);

		if (Build.VERSION.SDK_INT >= 11) {
			android.content.ClipboardManager clip = (android.content.ClipboardManager) this
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(macAddr);
		} else {
			android.text.ClipboardManager clip = (android.text.ClipboardManager) this
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(macAddr);
		}
		ProgressDialogHelper.makeText(getApplicationContext(), "Copy : " + macAddr, 2000).show();
	}

	private void setServerAddressField(String serverAddr) {
		//inflate server address field
		if (serverAddr != null) {
			if (serverAddr.startsWith("http://")) {
				noSslRadio.setChecked(true);
			} else if (serverAddr.startsWith("https://")) {
				useSslRadio.setChecked(true);
			} else {
				int pos = serverAddr.indexOf("://");
				if (pos >= 0) {
					serverAddr = "https" + serverAddr.substring(pos);
				} else {
					serverAddr = "https://" + serverAddr;
				}
				useSslRadio.setChecked(true);
			}
		} else {
			serverAddr = "https://";
			useSslRadio.setChecked(true);
		}
		serverAddrInput.setText(serverAddr);
	}

	/**
	 * Fills the invite template's placeholders with localised URLs, using the Chinese variants for
	 * a Chinese locale; replaceAll reads '$' and '\' in a replacement specially, so the URL
	 * strings must not contain them.
	 */
	private String getLoadingDialog() {
		String strBody = getString(R.string.mailtofriend_comment);

		String strHomePage = getString(R.string.mailtofriend_homepage);
		String strDown = getString(R.string.mailtofriend_downloadurl);
		String strIphone = getString(R.string.mailtofriend_iphone_downloadurl);
		String strIpad = getString(R.string.mailtofriend_ipad_downloadurl);
		String strVideo = getString(R.string.mailtofriend_videourl);

		if (DeviceUtil.isChinese(AboutActivity.this)) {
			strHomePage = getString(R.string.mailtofriend_cn_homepage);
			strDown = getString(R.string.mailtofriend_cn_downloadurl);
			strIphone = getString(R.string.mailtofriend_cn_iphone_downloadurl);
			strIpad = getString(R.string.mailtofriend_cn_ipad_downloadurl);
			strVideo = getString(R.string.mailtofriend_cn_videourl);
		}

		strBody = strBody.replaceAll("#MAIL_HOME_URL#", strHomePage);
		strBody = strBody.replaceAll("#ANDROID_DOWNLOAD_URL#", strDown);
		strBody = strBody.replaceAll("#IPHONE_DOWNLOAD_URL#", strIphone);
		strBody = strBody.replaceAll("#IPAD_DOWNLOAD_URL#", strIpad);
		strBody = strBody.replaceAll("#VIDEO_URL#", strVideo);

		return strBody;

	}

	/**
	 * Feedback body: the comment word, a space and four line breaks, then the sent-from line.
	 */
	private String getScrollView() {
		String strBody = getString(R.string.mailtofriend_comment_word);

		// remark
		strBody += " \n\n\n\n";

		String strInfoContents = getString(R.string.msg_sendfrom);
		strBody += strInfoContents;

		return strBody;
	}

	/**
	 * HTML invite mail with an empty recipient; Html.fromHtml turns the filled template into
	 * styled text, so links reach the mail app as spans.
	 */
	private void sendFriendMail() {
		Intent mail_intent = new Intent(android.content.Intent.ACTION_SEND);
		mail_intent.setType("text/html");

		String[] mailto = {""};
		mail_intent.putExtra(android.content.Intent.EXTRA_EMAIL, mailto);
		mail_intent.putExtra(android.content.Intent.EXTRA_SUBJECT, this.getString(R.string.mailtofriend_subject));

		String strBody = getString(R.string.mailtofriend_comment);

		String strHomePage = getString(R.string.mailtofriend_homepage);
		String strDown = getString(R.string.mailtofriend_downloadurl);
		String strIphone = getString(R.string.mailtofriend_iphone_downloadurl);
		String strIpad = getString(R.string.mailtofriend_ipad_downloadurl);
		String strVideo = getString(R.string.mailtofriend_videourl);

		if (DeviceUtil.isChinese(AboutActivity.this)) {
			strHomePage = getString(R.string.mailtofriend_cn_homepage);
			strDown = getString(R.string.mailtofriend_cn_downloadurl);
			strIphone = getString(R.string.mailtofriend_cn_iphone_downloadurl);
			strIpad = getString(R.string.mailtofriend_cn_ipad_downloadurl);
			strVideo = getString(R.string.mailtofriend_cn_videourl);
		}

		strBody = strBody.replaceAll("#MAIL_HOME_URL#", strHomePage);
		strBody = strBody.replaceAll("#ANDROID_DOWNLOAD_URL#", strDown);
		strBody = strBody.replaceAll("#IPHONE_DOWNLOAD_URL#", strIphone);
		strBody = strBody.replaceAll("#IPAD_DOWNLOAD_URL#", strIpad);
		strBody = strBody.replaceAll("#VIDEO_URL#", strVideo);

		CharSequence sequence = Html.fromHtml(strBody);
		mail_intent.putExtra(android.content.Intent.EXTRA_TEXT, sequence);
		startActivity(Intent.createChooser(mail_intent, "Send mail..."));
	}

	/**
	 * Opens a chooser for a mail with no recipient, subject or body.
	 */
	private void sendPlainMail() {
		Intent mail_intent = new Intent(android.content.Intent.ACTION_SEND);
		mail_intent.setType("plain/text");

		String[] mailto = {""};
		mail_intent.putExtra(android.content.Intent.EXTRA_EMAIL, mailto);
		mail_intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
		mail_intent.putExtra(android.content.Intent.EXTRA_TEXT, "");

		startActivity(Intent.createChooser(mail_intent, "Send mail..."));
	}

	private void sendFeedbackMail() {
		// The feedback address is chosen by locale, with the Chinese address for a Chinese locale.
		int resourceId = DeviceUtil.isChinese(AboutActivity.this) ? R.string.mailfeedback_cn_to : R.string.mailfeedback_to;
		Intent mail_intent = new Intent(android.content.Intent.ACTION_SEND);
		mail_intent.setType("plain/text");
		String []mailto = { getString(resourceId) };
		mail_intent.putExtra(android.content.Intent.EXTRA_EMAIL, mailto);
		mail_intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.mailfeedback_subject));

		// contents
		String strBody = getString(R.string.mailtofriend_comment_word);

		// remark
		strBody += " \n\n\n\n";

		String strInfoContents = getString(R.string.msg_sendfrom);
		strBody += strInfoContents;

		mail_intent.putExtra(android.content.Intent.EXTRA_TEXT,strBody);
		startActivity(Intent.createChooser(mail_intent, "Send mail..."));
	}

	/**
	 * Starts the tutorial with the left slide transition; this activity keeps running beneath it.
	 */
	private void openTutorialAndFinish() {
		Intent intent = new Intent(this, TutorialActivity.class);
		startActivity(intent);
		overrideSlideLeft();
	}

	/**
	 * Starts the tutorial with no transition.
	 */
	private void openTutorial() {
		Intent intent = new Intent(this, TutorialActivity.class);
		startActivity(intent);
	}

	/**
	 * 41 is the button id that onContentChanged maps to opening the system language settings; id 0
	 * dismisses loadingDialog there.
	 */
	private void showLanguageDialog() {
		showMessageWithButtons(
				null,
				getResources().getString(R.string.language_content),
				0, R.string.common_ok, 41, R.string.computer_active_cancel, 0
		);
	}

	private void openLanguageSettings() {
		// Language Setting Activity Call
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// Addresses the system settings component by explicit class name; startActivity throws
		// ActivityNotFoundException on devices that do not have it.
		intent.setClassName("com.android.settings", "com.android.settings.LanguageSettings");
		startActivity(intent);
	}

	/**
	 * Handles dialog button ids: 0 dismisses the inherited loadingDialog when one exists, 41 opens
	 * the system language settings, and other ids are ignored.
	 */
	@Override
	public final void onContentChanged(int buttonId) {
		switch (buttonId) {
			case 0:
				if( loadingDialog != null) {
					loadingDialog.dismiss();
				}
				break;
			case 41: {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setClassName("com.android.settings", "com.android.settings.LanguageSettings");
				startActivity(intent);
				break;
			}
			default:
				break;
		}
	}


	@Override
	public void onBackPressed() {
		ImageButton backBtn = (ImageButton) findViewById(R.id.left_button);
		// Moving focus to the back button takes focus from any focused input and fires its focus
		// listener before showBackground saves.
		backBtn.requestFocusFromTouch();
		// showBackground has already finished this activity, so the inherited back handling runs
		// on a finishing activity.
		showBackground();
		super.onBackPressed();
	}

	/**
	 * Sets up the window, inflates the layout, finds the views the later sections rely on,
	 * attaches listeners, and seeds GlobalState from ServerSettings so edits start from the stored
	 * values.
	 */
	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		// requestWindowFeature must come before content is set, so it precedes
		// setContentWithInflate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The soft keyboard starts hidden and the window pans, not resizes, when it opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			parentPosition = extras.getInt("PARENT_POSITION");
			Logger.log("PARENT POS : " + parentPosition);
		}

		setContentWithInflate(R.layout.about, R.layout.layout_common_bg_margin);
		setStatusFromResource(R.string.setting_title, true, false);

		//make close button
		setLeftButtonBackground(R.drawable.button_headerback);

		View copyRight = findViewById(R.id.copyright);
		copyRight.setVisibility(View.VISIBLE);

		//regist events
		ImageButton leftButton = (ImageButton) findViewById(R.id.left_button);
		// The header back button gets its own listener, separate from the system back key handled
		// in onBackPressed.
		leftButton.setOnClickListener(new BackClickListener(this));

		logoutButton = (Button) findViewById(R.id.rv_logout);

		serverAddrInput = (EditText) findViewById(R.id.et_custom_server_addr);
		proxyAddrInput = (EditText) findViewById(R.id.et_conf_proxyaddr);
		proxyPortInput = (EditText) findViewById(R.id.et_conf_proxyport);
		proxyUserInput = (EditText) findViewById(R.id.et_conf_proxyuser);
		proxyPassInput = (EditText) findViewById(R.id.et_conf_proxypass);

		noSslRadio = (RadioButton) findViewById(R.id.rb_conf_nossl);
		useSslRadio = (RadioButton) findViewById(R.id.rb_conf_usessl);

		serverAddrInput.setOnFocusChangeListener(focusChangeListener);
		proxyAddrInput.setOnFocusChangeListener(focusChangeListener);
		proxyPortInput.setOnFocusChangeListener(focusChangeListener);
		proxyUserInput.setOnFocusChangeListener(focusChangeListener);
		proxyPassInput.setOnFocusChangeListener(focusChangeListener);

		noSslRadio.setOnClickListener(sslRadioListener);
		useSslRadio.setOnClickListener(sslRadioListener);

		// GlobalState becomes the working copy of the settings; saveSettings later writes it back.
		String language = GlobalState.getLanguageName(this);
		GlobalState.languageName = language;
		ServerSettings settings = ServerSettings.getInstance();

		GlobalState.customAddress = settings.customAddress;
		GlobalState.useSsl = settings.useSsl;
		GlobalState.proxyEnabled = settings.proxyEnabled;
		GlobalState.proxyAddress = settings.proxyAddress;
		GlobalState.proxyPort = settings.proxyPort;
		GlobalState.proxyUser = settings.proxyUser;
		GlobalState.proxyPass = settings.proxyPass;

		final View aboutVerBtn = findViewById(R.id.about_ver);
		aboutVerBtn.setOnClickListener(new VersionClickListener(this));
	}

	/**
	 * Runs ViewCleaner over the whole decor view before the framework tears the activity down.
	 */
	@Override
	protected void onDestroy() {
		ViewCleaner.clean(getWindow().getDecorView());
		super.onDestroy();
	}

	/**
	 * Only PERMISSION_REQUEST_CODE is handled here; an empty result array, as after a cancelled
	 * request, counts as denied. Other codes go to the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case PERMISSION_REQUEST_CODE:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					updateViews();
				} else {
					Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Rebuilds the sections on every resume, so changes made on other screens appear on return.
	 * The logout button is shown only for a restricted license and is never hidden again here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initVersionInfo();
		initProductSection();
		initRecommendSection();
		if (LicenseChecker.getInstance(this).restricted) {
			logoutButton.setVisibility(View.VISIBLE);
			logoutButton.setOnClickListener(new LogoutClickListener(this));
		}
	}

	/**
	 * Persists the edits whenever the screen stops, including when it opens another activity, so
	 * nothing waits for the back key.
	 */
	@Override
	protected void onStop() {
		saveSettings();
		super.onStop();
	}
}
