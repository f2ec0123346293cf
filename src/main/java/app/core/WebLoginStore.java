/*
 * Keeps each user's saved login in the "weblogin" shared preferences, under keys built from a
 * prefix and the user id. Two sets sit side by side: the general login (saveinfo, userid_enc,
 * userpw_enc) and the Windows login (win_saveinfo, winuserid_enc, winuserpw_enc). Save methods
 * encrypt values with AesCrypto before writing them, and load methods decrypt them into a
 * LoginCredentials. loadLegacyCredentials also reads older data: a per-site preference file, plus
 * plaintext keys that it deletes once read. Crypto errors are logged, not thrown.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class WebLoginStore {
    /**
     * Result of a load. A value keeps its default (empty string or false) when it is not stored or
     * a decryption error comes before it.
     */
    public static class LoginCredentials {
        public String userId = "";
        public String password = "";
        public boolean savePassword = false;
        
        // 윈도우 로그인 정보 
        public String winUserId = "";
        public String winPassword = "";
        public boolean saveWindowsInfo = false;
    }

    private static final String PREFS_NAME = "weblogin";
    @Deprecated
    private static final String KEY_USER_ID = "userid";
    @Deprecated
    private static final String KEY_USER_PW = "userpw";
    private static final String KEY_USER_ID_ENC = "userid_enc";
    private static final String KEY_USER_PW_ENC = "userpw_enc";

    private static final String KEY_SAVE_INFO = "saveinfo";
    
    // 윈도우 로그인 정보
    private static final String KEY_WIN_USER_ID_ENC = "winuserid_enc";
    private static final String KEY_WIN_USER_PW_ENC = "winuserpw_enc";
    private static final String KEY_WIN_SAVE_INFO = "win_saveinfo";



    /**
     * Joins prefix and user id with an underscore: ("userid_enc", "u1") gives "userid_enc_u1". A
     * null user id becomes the text "null".
     */
    private static String buildKey(String prefix, String userId) {
        return String.format("%s_%s", prefix, userId);
    }

    /**
     * Builds the file name of the older per-site preferences from the URL without its scheme, the
     * app code, the user id and a fixed suffix, all joined by dots.
     */
    private static String buildPrefsName(String url, String appCode, String userId) {
        StringBuffer nameBuffer = new StringBuffer();

        String processedUrl;
        if(url.contains("http://")) {
            String startWith = "http://";
            processedUrl = url.substring(startWith.length());
        } else if(url.contains("https://")) {
            String startWith = "https://";
            processedUrl = url.substring(startWith.length());
        } else {
            processedUrl = url;
        }

        nameBuffer.append(processedUrl)
                .append(".")
                .append(appCode)
                .append(".")
                .append(userId)
                .append(".")
                .append("pref.weblogin");
        String fileName = null;

        String nameToSave = nameBuffer.toString();

        // A preferences name becomes a file name, so each slash is swapped for a fixed token; the
        // example becomes "host&&&324app.A1.u1.pref.weblogin".
        fileName = nameToSave.replaceAll("/", "&&&324");

        return fileName;
    }

    /**
     * Reads a user's login from three sources in order, each overriding the one before: the
     * per-site file, then plaintext keys in weblogin, then encrypted keys in weblogin. Windows
     * fields come only from the encrypted stage.
     */
    public static LoginCredentials loadLegacyCredentials(Context context, String url, String appCode, String userId) {
        String prefFileName = buildPrefsName(url, appCode, userId);
        SharedPreferences origPrefs = context.getApplicationContext().getSharedPreferences(prefFileName, 0);
        String userIdValue = origPrefs.getString("userid", "");
        String passwordValue = origPrefs.getString("userpasswd", "");
        // In the old file the save flag defaults to true, unlike loadCredentials, so a user with
        // no flag stored anywhere is returned as saving.
        boolean savePasswordValue = origPrefs.getBoolean("saveuserinfo", true);
        LoginCredentials result = new WebLoginStore.LoginCredentials();

        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("weblogin", 0);
        
        // Plaintext entries are read and then deleted with a synchronous commit, so only the first
        // call sees them. The values are returned but not written back here in encrypted form, and
        // the per-site file is left as it is.
        if(prefs.contains(buildKey("userid", userId))) {
            savePasswordValue = prefs.getBoolean(buildKey("saveinfo", userId), savePasswordValue);
            userIdValue = prefs.getString(buildKey("userid", userId), userIdValue);
            passwordValue = prefs.getString(buildKey("userpw", userId), passwordValue);

            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(buildKey("saveinfo", userId));
            editor.remove(buildKey("userid", userId));
            editor.remove(buildKey("userpw", userId));
            editor.commit();
        }

        // Encrypted entries take precedence. If the plaintext stage just ran, its saveinfo key is
        // already gone, so the flag found there serves as the default.
        if(prefs.contains(buildKey("userid_enc", userId))) {
            try {
                AesCrypto cipher = new AesCrypto();

                savePasswordValue = prefs.getBoolean(buildKey("saveinfo", userId), savePasswordValue);
                userIdValue = cipher.decrypt(prefs.getString(buildKey("userid_enc", userId), ""));
                passwordValue = cipher.decrypt(prefs.getString(buildKey("userpw_enc", userId), ""));
                
                // 윈도우 로그인
                result.winUserId = cipher.decrypt(prefs.getString(buildKey("winuserid_enc", userId), ""));
                result.winPassword = cipher.decrypt(prefs.getString(buildKey("winuserpw_enc", userId), ""));
                result.saveWindowsInfo = prefs.getBoolean(buildKey("win_saveinfo", userId), false);
            } catch(Exception e) {
                Logger2.logException(e);
            }}

        result.savePassword = savePasswordValue;
        result.userId = userIdValue;
        result.password = passwordValue;
        
        
        
        return result;
    }

    /**
     * Reads only the encrypted entries. Without a userid_enc key for this user nothing is read and
     * empty credentials are returned. The save flag defaults to false here.
     */
    public static LoginCredentials loadCredentials(Context context, String userId) {
        LoginCredentials result = new WebLoginStore.LoginCredentials();

        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("weblogin", 0);
        if(prefs.contains(buildKey("userid_enc", userId))) {
            try {
                AesCrypto cipher = new AesCrypto();

                result.savePassword = prefs.getBoolean(buildKey("saveinfo", userId), false);
                result.userId = cipher.decrypt(prefs.getString(buildKey("userid_enc", userId), ""));
                result.password = cipher.decrypt(prefs.getString(buildKey("userpw_enc", userId), ""));
                
                result.winUserId = cipher.decrypt(prefs.getString(buildKey("winuserid_enc", userId), ""));
                result.winPassword = cipher.decrypt(prefs.getString(buildKey("winuserpw_enc", userId), ""));
                result.saveWindowsInfo = prefs.getBoolean(buildKey("win_saveinfo", userId), false);
            } catch(Exception e) {
                Logger2.logException(e);
            }
        }

        return result;
    }

    /**
     * Removes the general-login keys in both plaintext and encrypted form; the Windows keys stay,
     * and clearWindows removes them.
     */
    public static void clearAll(Context context, String userId) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("weblogin", 0).edit();
        editor.remove(buildKey("saveinfo" ,userId));
        editor.remove(buildKey("userid", userId));
        editor.remove(buildKey("userpw", userId));
        editor.remove(buildKey("userid_enc", userId));
        editor.remove(buildKey("userpw_enc", userId));
        editor.commit();
    }

    /**
     * The save flag is removed in every case. The Boolean arguments are unboxed, so a null one
     * throws NullPointerException before anything is committed.
     */
    public static void clearSelected(Context context, String userId, Boolean removeID, Boolean removePW) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("weblogin", 0).edit();
        editor.remove(buildKey("saveinfo", userId));
        
        if(removeID) {

            editor.remove(buildKey("userid", userId));
            editor.remove(buildKey("userid_enc", userId));
        }

        if(removePW) {

            editor.remove(buildKey("userpw", userId));
            editor.remove(buildKey("userpw_enc", userId));
        }

        editor.commit();
    }
    
    /**
     * 윈도우 로그인 정보 삭제
     * @param context
     * @param userId
     */
    public static void clearWindows(Context context, String userId) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("weblogin", 0).edit();
        editor.remove(buildKey("winuserid_enc", userId));
        editor.remove(buildKey("winuserpw_enc", userId));
        editor.remove(buildKey("win_saveinfo", userId));
        editor.commit();
    }

    
    /**
     * 일반로그인 정보 저장
     * @param context
     * @param userId
     * @param savePassword
     * @param userIdValue
     * @param passwordValue
     */
    public static void saveCredentials(Context context, String userId, boolean savePassword, String userIdValue, String passwordValue) {
        // With savePassword false, encrypted empty strings are stored instead of removing the
        // keys. userid_enc therefore still exists, and the load methods still take their
        // decrypting branch.
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("weblogin", 0).edit();
        try {
            AesCrypto cipher = new AesCrypto();

            editor.putBoolean(buildKey("saveinfo", userId), savePassword);
            editor.putString(buildKey("userid_enc", userId), cipher.encrypt(savePassword ? userIdValue : ""));
            editor.putString(buildKey("userpw_enc", userId), cipher.encrypt(savePassword ? passwordValue : ""));

            // The commit sits inside the try, so if encryption throws, none of the staged writes
            // are applied.
            editor.commit();
        } catch(Exception e) {
            Logger2.logException(e);
        }}
    
    
    /**
     * 윈도우 로그인 정보 저장
     * @param context
     * @param userId
     * @param saveWindowsInfo
     * @param winUserIdValue
     * @param winPasswordValue
     */
    public static void saveWindowsCredentials(Context context, String userId, boolean saveWindowsInfo, String winUserIdValue, String winPasswordValue) {
        // Follows the same scheme as saveCredentials for the three Windows keys; an encryption
        // error leaves all of them unchanged.
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("weblogin", 0).edit();
        try {
            AesCrypto cipher = new AesCrypto();

            editor.putBoolean(buildKey("win_saveinfo", userId), saveWindowsInfo);
            editor.putString(buildKey("winuserid_enc", userId), cipher.encrypt(saveWindowsInfo ? winUserIdValue : ""));
            editor.putString(buildKey("winuserpw_enc", userId), cipher.encrypt(saveWindowsInfo ? winPasswordValue : ""));
            editor.commit();
        } catch(Exception e) {
            Logger2.logException(e);
        }
    }
}
