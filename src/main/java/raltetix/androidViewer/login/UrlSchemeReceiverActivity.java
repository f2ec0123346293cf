/*
 * Receives a custom-scheme URI, works out login credentials on a background thread and routes to
 * the main screen. A "launch" host routes without credentials. Any other host carries parameters
 * p1 to p6, which derive an AES key with PBKDF2, decrypt a JSON payload and check its age before
 * routing with the ID, password and company ID it contains. Routing looks at the app's first task
 * and either brings that task to the front, starts the main activity with the credentials as
 * extras, or does nothing. The caught decoding and crypto errors are only logged, and the thread
 * then finishes the activity.
 */
package raltetix.androidViewer.login;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import android.text.TextUtils;

import app.core.Logger2;
import app.core.NetworkStatus;
import app.core.TextUtils2;

import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.about.AboutActivity;
import raltetix.androidViewer.tutorial.TutorialActivity;

public class UrlSchemeReceiverActivity extends RVCommonActivity
{
	private String loginId = "";
	private String loginPw = "";
	private String bizId = "";
	
	/**
	 * Runs the decoding off the main thread, so UI work such as toasts has to be posted back to
	 * the main looper.
	 */
	private class UrlSchemeTask extends Thread
	{
		private Uri uri;
				
		/**
		 * Rejects a missing parameter up front, maps URL-safe characters back to the standard
		 * alphabet, and decodes with the NO_PADDING flag.
		 */
		private byte [] decodeBase64(String base64) 
		{
			if (base64 == null) {
				throw new IllegalArgumentException("Missing parameter");
			}
			base64 = normalizeBase64(base64);
			return Base64.decode(base64, Base64.NO_PADDING);
		}
		
		/**
		 * Converts the URL-safe alphabet to the standard one, e.g. "a-b_" becomes "a+b/"; null
		 * passes through unchanged.
		 */
		private String normalizeBase64(String base64) 
		{
			if (base64 != null) {
				base64 = base64.replace('_', '/').replace('-', '+');
			}
			return base64;
		}
		
		/**
		 * Called from the worker thread, so the toast is posted to a handler on the main looper.
		 */
		private void showToast(final String msg)
		{
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
		
		public UrlSchemeTask(Uri uri)
		{
			this.uri = uri;
		}
		
		@Override
		public void run()
		{
			try {
				if (uri != null) {
					// A launch URI skips decryption entirely and routes with null credentials,
					// without clearing the login flag.
					if("launch".equals(uri.getHost())) {
						Logger2.info("URLScheme received: " + uri.toString());
						launchLogin(UrlSchemeReceiverActivity.this, null, null, null, false);
					} else {
					// 분석을 실행한다.
					String hashTypeStr = uri.getQueryParameter("p1");
					String saltStr = uri.getQueryParameter("p2");
					String keylenStr = uri.getQueryParameter("p3");
					String iterationStr = uri.getQueryParameter("p4");
					String ivhexStr = uri.getQueryParameter("p5");
					String dataStr = uri.getQueryParameter("p6");
					
					// Missing or non-numeric values become 0. A type of 0 is then rejected below,
					// and PBEKeySpec rejects a zero iteration count or key length with
					// IllegalArgumentException.
					int hashType = TextUtils2.parseIntOr(hashTypeStr, 0);
					int keylen = TextUtils2.parseIntOr(keylenStr, 0);
					int iteration = TextUtils2.parseIntOr(iterationStr, 0);
					
					Logger2.info("[moconavi] type = " + hashType);
					Logger2.info("[moconavi] salt = " + saltStr);
					Logger2.info("[moconavi] keylen = " + keylen + ", iteration = " + iteration);
					Logger2.info("[moconavi] iv = " + ivhexStr);
					Logger2.info("[moconavi] data = " + (TextUtils.isEmpty(dataStr) ? "" : "****"));
										
					String password;
					
					if (hashType == 1) {
						// Type 1 packs two colon-separated Base64 parts into p6, e.g. "A:B:C" uses
						// A as the password and B as the ciphertext, and C is ignored; fewer than
						// two parts is rejected.
						String pwtmp[] = (dataStr == null) ? new String[0] : dataStr.split(":");
						if (pwtmp.length < 2) {
							throw new IllegalArgumentException("Invalid data");
						}
						dataStr = pwtmp[1];
						password = new String(decodeBase64(pwtmp[0]), "US-ASCII");
					} else if (hashType == 2) {
						password = "samplepassword";
					} else {
						throw new IllegalArgumentException("Cannot process type : " + hashType);
					}
					
					byte [] saltBuffer = decodeBase64(saltStr);					
					// keylen is in bits, as PBEKeySpec expects, so 128 yields a 16-byte key for
					// AES-128.
					PBEKeySpec decodeSpec = new PBEKeySpec(password.toCharArray(), saltBuffer, iteration, keylen);
					SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
					Key key = factory.generateSecret(decodeSpec);
					SecretKeySpec secretKeySpec = new SecretKeySpec(key.getEncoded(), "AES");
					
					// AES in CBC mode needs the decoded IV to be 16 bytes, otherwise init throws
					// InvalidAlgorithmParameterException.
					byte [] ivhex = decodeBase64(ivhexStr);
					IvParameterSpec iv = new IvParameterSpec(ivhex);
	                
	                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
	                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);    
	                byte data[] = decodeBase64(dataStr);
	                // A wrong key or corrupted ciphertext usually shows up here as
	                // BadPaddingException, which is caught and logged below.
	                byte [] plain = cipher.doFinal(data);
	                String plainString = new String(plain, "US-ASCII");
					Logger2.debug("Data length = " + plainString.length());
	                
	                // optString returns an empty string for any absent key, so missing fields fall
	                // through to the emptiness and expiry checks instead of throwing.
	                JSONObject jsonData = new JSONObject(plainString);
	                String id = jsonData.optString("id");
					String pwd = jsonData.optString("pwd");
					String bizid = jsonData.optString("companyid");
	                jsonData.optString("callbackurl");
	                String timestampStr = jsonData.optString("timestamp");
	                String lifetimeStr = jsonData.optString("lifetime");
	                
	                long timestamp = TextUtils2.parseLongOr(timestampStr, 0);
	                long lifetime = TextUtils2.parseLongOr(lifetimeStr, 0);
	                // Both values are in seconds. For example, timestamp 1000, now 1030 and
	                // lifetime 60 give diff 30 and pass, while now 910 gives diff -90 and fails,
	                // because the absolute difference is compared.
	                long current = System.currentTimeMillis() / 1000;
	                long diff = current - timestamp;
	                
	                Logger2.info("Encrypted ID = " + id);
					Logger2.info("company ID = " + bizid);
	                Logger2.debug("password = " + (TextUtils.isEmpty(pwd) ? "" : "****"));
	                
	                if(TextUtils.isEmpty(bizid)) {
						bizid = "";
					}
	                
	                Logger2.debug("timestamp = " + timestamp + ", lifetime = " + lifetime);
	                Logger2.debug("local diff = " + diff);
	                
	                // A missing lifetime parses to 0, so only a diff of exactly zero seconds gets
	                // past this check.
	                if (Math.abs(diff) > lifetime) {
	                	showToast("Expired data");
	                } else if (TextUtils.isEmpty(id)) {
						Logger2.warn("No userid data");
						showToast("No user ID");
					} else if (TextUtils.isEmpty(pwd)) {
						Logger2.warn("No password data");
						showToast("No password");
					} else {
						// Only this path passes true, which lets routing clear the started flag
						// before opening main.
						launchLogin(UrlSchemeReceiverActivity.this, bizid, id, pwd, true);
	                }
				}
				}
			} catch (UnsupportedEncodingException e) {
				// Each caught failure is only logged, and no toast is shown for it.
				Logger2.error(e);
			} catch (IllegalArgumentException e) {
				Logger2.error(e);
			} catch (NoSuchAlgorithmException e) {
				Logger2.error(e);
			} catch (InvalidKeySpecException e) {
				Logger2.error(e);
			} catch (NoSuchPaddingException e) {
				Logger2.error(e);
			} catch (InvalidKeyException e) {
				Logger2.error(e);
			} catch (InvalidAlgorithmParameterException e) {
				Logger2.error(e);
			} catch (IllegalBlockSizeException e) {
				Logger2.error(e);
			} catch (BadPaddingException e) {
				Logger2.error(e);
			} catch (JSONException e) {	
				Logger2.error(e);
			} 
			
			// Runs after success or after any of the caught exceptions, so the receiver closes in
			// both cases.
			finish();
		}
	}
	
	/**
	 * Delegates to the given instance's routeToMain; the worker thread calls it, so starting
	 * activities and moving tasks happen off the main thread.
	 */
	static void launchLogin(UrlSchemeReceiverActivity activity, final String bizId, final String id, final String pwd, boolean closeCurrentActivity)
	{
		activity.routeToMain(bizId, id, pwd, closeCurrentActivity);
	}

	/**
	 * Empty or null values are left out of the extras, so both give the same intent; setFlags
	 * replaces any existing flags with CLEAR_TOP only.
	 */
	private Intent createMainIntent(String bizId, String loginId, String loginPw)
	{
		Intent main = new Intent(this, MainActivity.class);
		
		if(!TextUtils.isEmpty(loginId)) {
			main.putExtra("extra_login_id", loginId);
		}

		if(!TextUtils.isEmpty(loginPw)) {
			main.putExtra("extra_login_pass", loginPw);
		}
		
		if(!TextUtils.isEmpty(bizId)) {
			main.putExtra("extra_login_bizid", bizId);
		}
		
		main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		return main;
	}
	
	private boolean handleUri(Uri uri) {
		boolean valid = false;
		
		if(uri != null) {
			if("launch".equals(uri.getHost())) {
				loginId = null;
				loginPw = null;
				bizId = null;
			} else {
				loginId = uri.getQueryParameter("id");
				loginPw = uri.getQueryParameter("pw");
				bizId = uri.getQueryParameter("bizId");
				
				if(TextUtils.isEmpty(loginId)) {
					loginId = "";
				}
				if(TextUtils.isEmpty(loginPw)) {
					loginPw = "";
				}
				if (TextUtils.isEmpty(bizId)) {
					bizId = "";
				}
			}
			Logger2.debug("URL Scheme : " + loginId + " / " + (TextUtils.isEmpty(loginPw) ? "" : "****") + " / " + bizId);
			Logger2.info("URLScheme login id = " + loginId + "(" + bizId + ")");
			valid = true;
		}
		else {
			Logger2.info("No scheme data");
		}
		
		return valid;
	}
	
	/**
	 * Chooses from the app's first task. With no task, no top activity, the tutorial on top, or
	 * this receiver alone in its task, main is started. With the about screen on top, main starts
	 * only when NetworkStatus is not started. Otherwise the existing task is brought to the front.
	 */
	private void routeToMain(String bizId, String loginId, String loginPw, boolean closeCurrentActivity) {
		Intent main = null;
		
		ActivityManager activityManager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
		List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
		
		// 만일 실행중인 태스크가 있다면,
		if(tasks.size() > 0) {
			// 최근 실행된 태스크를 가져온다.
			ActivityManager.AppTask task = tasks.get(0);
			ActivityManager.RecentTaskInfo info = task.getTaskInfo();
			
			ComponentName topActivity = info.topActivity;
			
			if(topActivity != null) {
				String topActivityClassName = topActivity.getClassName();
				Logger2.info("RV App is running: " + topActivityClassName);
				
				// 최 상위 액티비티가 소개화면인 경우
				if(topActivityClassName.equals(AboutActivity.class.getName())) {
					// When already started, main stays null and nothing is launched.
					boolean logined = NetworkStatus.get(this).isStarted();
					
					if(logined) {
						Logger2.info("Logged in");
					}
					else {
						Logger2.info("Not logged in");
						main = createMainIntent(bizId, loginId, loginPw);
					}
				}
				// 최상위 액티비티가 사용안내인 경우
				else if(topActivityClassName.equals(TutorialActivity.class.getName())) {
					// Only decrypted logins reset the started flag before main is recreated.
					if (closeCurrentActivity == true) clearLoginFlag();
					main = createMainIntent(bizId, loginId, loginPw);
				}
				else {
					// 자기 자신인 경우
					if(topActivityClassName.equals(UrlSchemeReceiverActivity.class.getName())) {
						// Any activity count other than one means other screens share this task,
						// so the task is brought to the front and this receiver closes.
						if(info.numActivities != 1) {
							task.moveToFront();
							finish();
						}
						else {
							if (closeCurrentActivity == true) clearLoginFlag();
							main = createMainIntent(bizId, loginId, loginPw);
						}
					}
					else {
						// Another app screen is on top, so that screen is shown again and the
						// credentials are not delivered.
						task.moveToFront();
					}
				}
			}
			else {
				Logger2.info("RV task exists but no activity");
				if (closeCurrentActivity == true) clearLoginFlag();
				main = createMainIntent(bizId, loginId, loginPw);
			}
		}
		else {
			// 실행중인 태스크가 없는 경우입니다.
			Logger2.info("RV App is not running");
			if (closeCurrentActivity == true) clearLoginFlag();
			main = createMainIntent(bizId, loginId, loginPw);
		}
		
		if(main != null) {
			startActivity(main);
		}
	}
	
	/**
	 * Sets NetworkStatus to not started, which is the state the about-screen branch of routeToMain
	 * checks.
	 */
	private void clearLoginFlag() {
		NetworkStatus config = NetworkStatus.get(this);
		config.setStarted(false);
	}
	
	@Override
	protected boolean backPressed()
	{
		// Consumes every back press.
		return true;
	}
	
	@Override
	protected String getScreenName()
	{
		return getLocalClassName();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Logger2.info("RemoteView URLScheme receiver created.");
		
		Intent receivedIntent = getIntent();
		// The data URI may be null; the task then logs nothing about it, does no routing, and
		// simply finishes the activity.
		Uri uri = receivedIntent.getData();
		
		UrlSchemeTask task = new UrlSchemeTask(uri);
		task.start();
	}
}
