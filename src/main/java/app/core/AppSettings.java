package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings: which web service it logs in to and how (host, port, http or https),
 * the proxy, the background mode and the logging switch. One instance, made by init at start;
 * save() writes the fields back.
 */
public class AppSettings {
    private static final String PREFS_NAME = "app_settings";
    private static AppSettings instance;

    Context context;
    private SharedPreferences prefs;

    public ServerType.ServerTypeValue serverType = ServerType.ServerTypeValue.STANDARD;
    /** The web service's address for the server type, as "http[s]://name[:port]". */
    public String host = "";
    public int port;
    /** True for an https address: its URLs then carry no port. */
    public boolean isSecure;
    public String serverCustomAddr = "";
    public String enterpriseAddr = "";
    public String corpId = "";

    public boolean useProxy;
    public String proxyHost = "";
    public String proxyPort = "";
    public String proxyUser = "";
    public String proxyPassword = "";
    /** The About screen sets HTTP proxies only. */
    public String proxyType = "HTTP";

    public boolean useHttpAuth;
    public String httpAuthUser = "";
    public String httpAuthPassword = "";

    /**
     * The AES cipher the web service's encrypted fields use (AesCrypto): transformation, key and
     * IV as text. With no key set, requests go without encryption.
     */
    public String aesTransformation = "AES/CBC/PKCS5Padding";
    public String aesKey = "";
    public String aesIv = "";

    public int backgroundModeTime;
    public boolean autoSettingEnabled;
    public boolean loggingEnabled;

    /**
     * What is saved for one agent (by guid): the session server and the start and view options.
     */
    public static class AgentSetting {
        public String serverHost;
        public int serverPort;
        public int startOption;
        public int viewOption;
        public int colorQuality;
        public int scaleType;
        public int scaleRatio;
        /** The agent's connection secret and its saved account. */
        public String secret;
        public String userId;
        public String password;
    }

    public static void init(Context context, boolean load) {
        AppSettings settings = new AppSettings();
        settings.context = context.getApplicationContext();
        settings.prefs = settings.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (load) {
            settings.load();
        }
        settings.applyHost();
        instance = settings;
    }

    public static AppSettings getInstance() {
        return instance;
    }

    public static AppSettings get() {
        return instance;
    }

    private void load() {
        serverType = ServerType.ServerTypeValue.valueOf(
                prefs.getString("serverType", ServerType.ServerTypeValue.STANDARD.name()));
        serverCustomAddr = prefs.getString("serverCustomAddr", "");
        enterpriseAddr = prefs.getString("enterpriseAddr",
                NetworkUtil.getServerAddress(context, ServerType.ServerTypeValue.ENTERPRISE));
        corpId = prefs.getString("corpId", "");
        useProxy = prefs.getBoolean("useProxy", false);
        proxyHost = prefs.getString("proxyHost", "");
        proxyPort = prefs.getString("proxyPort", "");
        proxyUser = prefs.getString("proxyUser", "");
        proxyPassword = prefs.getString("proxyPassword", "");
        useHttpAuth = prefs.getBoolean("useHttpAuth", false);
        httpAuthUser = prefs.getString("httpAuthUser", "");
        httpAuthPassword = prefs.getString("httpAuthPassword", "");
        aesTransformation = prefs.getString("aesTransformation", aesTransformation);
        aesKey = prefs.getString("aesKey", "");
        aesIv = prefs.getString("aesIv", "");
        backgroundModeTime = prefs.getInt("backgroundModeTime", 0);
        autoSettingEnabled = prefs.getBoolean("autoSettingEnabled", false);
        loggingEnabled = prefs.getBoolean("loggingEnabled", false);
    }

    public void save() {
        prefs.edit()
                .putString("serverType", serverType.name())
                .putString("serverCustomAddr", serverCustomAddr)
                .putString("enterpriseAddr", enterpriseAddr)
                .putString("corpId", corpId)
                .putBoolean("useProxy", useProxy)
                .putString("proxyHost", proxyHost)
                .putString("proxyPort", proxyPort)
                .putString("proxyUser", proxyUser)
                .putString("proxyPassword", proxyPassword)
                .putBoolean("useHttpAuth", useHttpAuth)
                .putString("httpAuthUser", httpAuthUser)
                .putString("httpAuthPassword", httpAuthPassword)
                .putString("aesTransformation", aesTransformation)
                .putString("aesKey", aesKey)
                .putString("aesIv", aesIv)
                .putInt("backgroundModeTime", backgroundModeTime)
                .putBoolean("autoSettingEnabled", autoSettingEnabled)
                .putBoolean("loggingEnabled", loggingEnabled)
                .apply();
    }

    /**
     * Picks the address of the current server type: the custom address for SERVER, the
     * enterprise address for ENTERPRISE, else the public service's.
     */
    private void applyHost() {
        if (serverType == ServerType.ServerTypeValue.SERVER) {
            host = serverCustomAddr;
        } else if (serverType == ServerType.ServerTypeValue.ENTERPRISE) {
            host = enterpriseAddr;
        } else {
            host = NetworkUtil.getServerAddress(context, ServerType.ServerTypeValue.STANDARD);
        }
        host = host == null ? "" : host.trim();
        isSecure = host.startsWith("https://");
        int colon = host.lastIndexOf(':');
        port = colon > host.indexOf("://") + 2 ? TextUtils2.parseIntWithRadix(host.substring(colon + 1), -1, 10) : -1;
        if (port < 0) {
            port = isSecure ? 443 : 80;
        }
    }

    public void updateServerCustomAddr(String address) {
        serverCustomAddr = address == null ? "" : address;
        applyHost();
        save();
    }

    public void applyProductType(Context context, ServerType.ServerTypeValue type) {
        serverType = type;
        applyHost();
        save();
    }

    public void setCorpId(Context context, String corpId) {
        this.corpId = corpId;
    }

    public String getTransformation() {
        return aesTransformation;
    }

    public String getKeyString() {
        return aesKey;
    }

    public String getIvString() {
        return aesIv;
    }

    /**
     * This device's id (see DeviceIdProvider) with its parts joined by the separator given.
     */
    public String getDeviceID(String separator) {
        return DeviceIdProvider.getDeviceId().replace(":", separator);
    }

    public AgentSetting loadAgentSettings(String guid) {
        AgentSetting setting = new AgentSetting();
        setting.serverHost = prefs.getString("agent." + guid + ".serverHost", "");
        setting.serverPort = prefs.getInt("agent." + guid + ".serverPort", 0);
        setting.startOption = prefs.getInt("agent." + guid + ".startOption", 0);
        setting.viewOption = prefs.getInt("agent." + guid + ".viewOption", 0);
        setting.colorQuality = prefs.getInt("agent." + guid + ".colorQuality", 0);
        setting.scaleType = prefs.getInt("agent." + guid + ".scaleType", 0);
        setting.scaleRatio = prefs.getInt("agent." + guid + ".scaleRatio", 0);
        setting.secret = prefs.getString("agent." + guid + ".secret", "");
        setting.userId = prefs.getString("agent." + guid + ".userId", "");
        setting.password = prefs.getString("agent." + guid + ".password", "");
        return setting;
    }
}
