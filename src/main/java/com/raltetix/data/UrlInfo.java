/*
 * Holds the server address (scheme, host, port) and the set of server-relative API paths that a
 * remote-access client calls, and joins them into absolute URLs. An instance starts from the host
 * in AppSettings, or from the host and paths of an AppInfoResponse, and setHost splits a raw
 * address string into useHttps, host and port. Nearly every getter passes one stored path to
 * buildUrl, which also reads AppSettings.isSecure on each call to decide whether the port appears.
 * The whole state moves between Android components as a Parcel, so writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.raltetix.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.raltetix.data.response.AppInfoResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.AppSettings;
import app.core.Logger2;
import app.core.TextUtils2;

/**
 * Every path field starts as an empty string or a built-in default in each constructor, so a
 * getter returns a URL with no path rather than failing when the server gave nothing for that
 * entry.
 */
public class UrlInfo implements Parcelable {
    /**
     * Set only by setHost or by reading a Parcel; it picks the scheme in buildUrl and getBaseUrl
     * and the default port in setHost.
     */
    private boolean useHttps;
    private String host;
    /**
     * Numeric port. It is 80 or 443 unless setHost finds an explicit port in the address or the
     * port argument supplies one.
     */
    private int port;

    private String agentListUrl;
    private String agentCheckUrl;
    private String agentDeleteUrl;
    private String agentConnectOptionUrl;
    private String agentUpdateUrl;
    private String updateServer;
    private String updateServerPort;
    private String updateClientDir;
    private String consoleUpdatePath;
    private String accessIdCheckUrl;
    private String activeUrl;
    private String recWebCallUrl;
    private String wolDeviceCheckUrl;
    private String wolPowerCheckUrl;
    private String wolPowerOnUrl;
    private String remoteStopUrl;
    private String agentVrponUrl;
    private String agentConnectAgreeUrl;
    private String twoFactorTokenRequestUrl;
    private String twoFactorTokenCheckUrl;
    private String newAgentListUrl;
    private String newAgentGroupListUrl;
    private String sendAccessCodeUrl;
    private String checkAccessCodeUrl;
    private String loginId;
    private String loginPassword;
    private String agentSessionUrl;
    private String refreshTokenUrl;
    private String viewerWaitUrl;
    private String writeApplyFormUrl;
    private String applyFormCautionUrl;
    private String checkApplyFormUrl;

    private String recentApproverUrl;
    private String searchApproverUrl;
    private String agentApplyFormListUrl;

    private String twofactorEmailSendUrl;
    private String twofactorEmailCheckUrl;

    /**
     * Fixed paths that the server reply never replaces, unlike accessIdCheckPath below, which is
     * only the starting value of accessIdCheckUrl.
     */
    private static final String quickMenuListPath = "/services/api/quick_menu/list";
    private static final String collectorPath = "/collector/el";
    private static final String accessIdCheckPath = "/remoteview/Command/Viewer/viewer_accessid_check.aspx";


    /**
     * Sets every path to its default and then takes the host from AppSettings, so an instance is
     * usable before any server reply has been read.
     */
    public UrlInfo() {
        useHttps = false;
        host = "";
        port = 80;

        agentListUrl = "";
        agentCheckUrl = "";
        agentDeleteUrl = "";
        agentConnectOptionUrl = "";
        agentUpdateUrl = "";
        updateServer = "";
        updateServerPort = "";
        updateClientDir = "";
        consoleUpdatePath = "";
        // Kept as a fallback; the AppInfoResponse constructor replaces it only when the reply's
        // value is non-empty.
        accessIdCheckUrl = accessIdCheckPath;
        activeUrl = "";
        recWebCallUrl = "";
        wolDeviceCheckUrl = "";
        wolPowerCheckUrl = "";
        wolPowerOnUrl = "/services/api/wol/power_on";
        remoteStopUrl = "";
        agentVrponUrl = "";
        agentConnectAgreeUrl = "";
        twoFactorTokenRequestUrl = "";
        twoFactorTokenCheckUrl = "";
        newAgentListUrl = "";
        newAgentGroupListUrl = "";
        sendAccessCodeUrl = "";
        checkAccessCodeUrl = "";
        loginId = "";
        loginPassword = "";
        agentSessionUrl = "";
        refreshTokenUrl = "";
        viewerWaitUrl = "/RemoteView/Command/Viewer/viewer_agent_call.aspx";
        writeApplyFormUrl = "";
        applyFormCautionUrl = "";
        checkApplyFormUrl = "";
        recentApproverUrl = "";
        searchApproverUrl = "";
        agentApplyFormListUrl = "";
        twofactorEmailSendUrl = "";
        twofactorEmailCheckUrl = "";

        // Runs last so that the host, port and scheme come from settings, with no explicit port
        // argument, which leaves 80 or 443 as the default.
        loadDefaultHost();
    }

    /**
     * Empty port string, so the port comes from the host string itself or the 80/443 default that
     * setHost applies.
     */
    private void loadDefaultHost() {
        String host = AppSettings.getInstance().host;
        setHost(host, "");
    }

    private void setHost(String host, String port) {

        if (host == null) {
            Logger2.log("host is null!!!");
            return;
        }

        host = host.trim();
        // The regex strips every trailing run of non-alphanumeric characters, not just one slash,
        // so "a.example:8080//" becomes "a.example:8080" before the port match below runs.
        if (host.endsWith("/")) {
            // 끝 부분 slash 지운다. 문자열이 있어야 하므로.. regex 사용.
            host = host.replaceAll("[^a-zA-Z0-9]+$", "");
        }

        Pattern pattern = Pattern.compile("^(.*):([0-9]+)$");
        Matcher matcher = pattern.matcher(host);
        int portInHost = -1;

        if (matcher.matches()) {
            host = matcher.group(1);
            // Radix 10 with -1 as the fallback value keeps -1 as the "no port in host" marker
            // tested below.
            portInHost = TextUtils2.parseIntWithRadix(matcher.group(2), -1, 10);
        }

        if (host.startsWith("https://")) {
            useHttps = true;
            this.host = host.substring(8);
            this.port = (portInHost == -1) ? TextUtils2.parseIntOr(port, 443) : portInHost;
        } else {
            useHttps = false;
            this.host = host.replaceAll("^http://", "");
            this.port = (portInHost == -1) ? TextUtils2.parseIntOr(port, 80) : portInHost;
        }
    }

    public String getTwoFactorEmailSendUrl() {
        return buildUrl(twofactorEmailSendUrl);
    }

    public String getTwoFactorTokenCheckUrl() {
        return buildUrl(twoFactorTokenCheckUrl);
    }

    public String getTwoFactorTokenRequestUrl() {
        return buildUrl(twoFactorTokenRequestUrl);
    }

    public String getVProAgentListUrl() {
        return buildUrl(agentVrponUrl);
    }

    public String getAgentSessionUrl() {
        return buildUrl(agentSessionUrl);
    }

    public String getViewerWaitUrl() {
        return buildUrl(viewerWaitUrl);
    }

    public String getBaseUrl() {
        if (useHttps) {
            return (port == 443) ? String.format("https://%s", host) : String.format("https://%s:%d", host, port);
        } else {
            return (port == 80) ? String.format("http://%s", host) : String.format("http://%s:%d", host, port);
        }
    }

    public String getWolDeviceCheckUrl() {
        return buildUrl(wolDeviceCheckUrl);
    }

    public String getWolPowerCheckUrl() {
        return buildUrl(wolPowerCheckUrl);
    }

    public String getWolPowerOnUrl() {
        return buildUrl(wolPowerOnUrl);
    }

    /**
     * Substring test anywhere in the host, so a host such as "x.rview.com.example" also returns
     * true. An empty host returns false.
     */
    public boolean isRviewHost() {
        if (TextUtils.isEmpty(host)) return false;
        int index = host.indexOf("rview.com");
        return index >= 0;
    }

    /**
     * True when either of the two newer agent-list paths is missing; both must be present for
     * false.
     */
    public boolean isNewAgentListEmpty() {
        return (TextUtils.isEmpty(newAgentListUrl) || TextUtils.isEmpty(newAgentGroupListUrl));
    }

    /** True when the login reply gave a vPro address. */
    public boolean hasVProUrl() {
        return !TextUtils.isEmpty(agentVrponUrl);
    }

    public String buildUrl(String path) {
        return AppSettings.getInstance().isSecure ?
                String.format("%s%s%s", (useHttps) ? "https://" : "http://", host, path) :
                String.format("%s%s:%d%s", (useHttps) ? "https://" : "http://", host, port, path);
    }

    /**
     * Same result as buildUrl, given a second name.
     */
    public String makeUrl(String path) {
        return buildUrl(path);
    }

    /** Base of the version file's location (VersionApi), with the trailing slash Retrofit needs. */
    public String getVersionApiBaseUrl() {
        return getBaseUrl() + "/";
    }

    /**
     * Stores the two values in fields that getViewerConnectUrl and getRmtCallDisconnectUrl pass to
     * buildUrl.
     */
    public void setLogin(String id, String pw) {
        loginId = id;
        loginPassword = pw;
    }

    public void setAgentSession(String url) {
        this.agentSessionUrl = url;
    }

    public String getAccessIdCheckUrl() {
        return buildUrl(accessIdCheckUrl);
    }

    public String getAgentActivationUrl() {
        return buildUrl(activeUrl);
    }

    public String getAgentCheckUrl() {
        return buildUrl(agentCheckUrl);
    }

    public String getAgentConnectAgreeUrl() {
        return buildUrl(agentConnectAgreeUrl);
    }

    public String getAgentConnectOptionUrl() {
        return buildUrl(agentConnectOptionUrl);
    }

    public String getAgentListUrl() {
        return buildUrl(agentListUrl);
    }

    /**
     * Reloads the host from AppSettings first, so this URL follows the current settings even on an
     * instance built from an AppInfoResponse. That reload also overwrites the instance's host,
     * port and scheme for all later getters.
     */
    public String getAppInfoUrl() {
        loadDefaultHost();
        return buildUrl("/remoteview/command/app/appinfo.aspx");
    }

    /**
     * A non-empty reviewGroup becomes a leading path segment: "beta" gives
     * "/beta/remoteview/command/app/appinfo.aspx". Null or empty gives the same path as the
     * no-argument overload.
     */
    public String getAppInfoUrl(String reviewGroup) {
        loadDefaultHost();
        if(!TextUtils.isEmpty(reviewGroup)) {
            reviewGroup = "/" + reviewGroup + "/remoteview/command/app/appinfo.aspx";
        }else {
            reviewGroup = "/remoteview/command/app/appinfo.aspx";
        }
        return buildUrl(reviewGroup);
    }

    public String getEmailAuthCheckUrl() {
        return buildUrl(checkAccessCodeUrl);
    }

    public String getEmailAuthRequestUrl() {
        return buildUrl(sendAccessCodeUrl);
    }

    public String getCollectorUrl() {
        return buildUrl(collectorPath);
    }

    public String getNewAgentGroupListUrl() {
        return buildUrl(newAgentGroupListUrl);
    }

    public String getNewAgentListUrl() {
        return buildUrl(newAgentListUrl);
    }

    public String getQuickMenuListUrl() {
        return buildUrl(quickMenuListPath);
    }

    public String getRecWebCallUrl() {
        return buildUrl(recWebCallUrl);
    }

    public String getRemoteStopUrl() {
        return buildUrl(remoteStopUrl);
    }

    /**
     * Builds the URL from whatever setLogin stored as the id.
     */
    public String getViewerConnectUrl() {
        return buildUrl(loginId);
    }

    /**
     * Builds the URL from whatever setLogin stored as the password.
     */
    public String getRmtCallDisconnectUrl() {
        return buildUrl(loginPassword);
    }

    public String getAgentApplyFormListUrl() {
        return buildUrl(agentApplyFormListUrl);
    }

    public String getSeApplyAgreement() {
        return buildUrl(applyFormCautionUrl);
    }

    public String getSeApproverRecent() {
        return buildUrl(recentApproverUrl);
    }

    public String getSeApproverSearch() {
        return buildUrl(searchApproverUrl);
    }

    public String getCheckApplyFormUrl() {
        return buildUrl(checkApplyFormUrl);
    }

    public String getSeWriteApplyForm() {
        return buildUrl(writeApplyFormUrl);
    }

    public String getTokenRefreshUrl() {
        return buildUrl(refreshTokenUrl);
    }

    public String getTwoFactorEmailCheckUrl() {
        return buildUrl(twofactorEmailCheckUrl);
    }

    /**
     * Restores an instance written by writeToParcel. The defaults below are all overwritten by the
     * reads that follow, and each read must stay in the same position as its write, or every later
     * field gets the wrong value. readString can return null where a null was written.
     */
    public UrlInfo(Parcel in) {
        useHttps = false;

        host = "";
        port = 80;
        agentListUrl = "";
        agentCheckUrl = "";
        agentDeleteUrl = "";
        agentConnectOptionUrl = "";
        agentUpdateUrl = "";
        updateServer = "";
        updateServerPort = "";
        updateClientDir = "";
        consoleUpdatePath = "";
        accessIdCheckUrl = accessIdCheckPath;
        activeUrl = "";
        recWebCallUrl = "";
        wolDeviceCheckUrl = "";
        wolPowerCheckUrl = "";
        wolPowerOnUrl = "/services/api/wol/power_on";
        remoteStopUrl = "";
        agentVrponUrl = "";
        agentConnectAgreeUrl = "";
        twoFactorTokenRequestUrl = "";
        twoFactorTokenCheckUrl = "";
        newAgentListUrl = "";
        newAgentGroupListUrl = "";
        sendAccessCodeUrl = "";
        checkAccessCodeUrl = "";
        loginId = "";
        loginPassword = "";
        agentSessionUrl = "";
        refreshTokenUrl = "";
        viewerWaitUrl = "/RemoteView/Command/Viewer/viewer_agent_call.aspx";
        writeApplyFormUrl = "";
        applyFormCautionUrl = "";
        checkApplyFormUrl = "";
        recentApproverUrl = "";
        searchApproverUrl = "";
        agentApplyFormListUrl = "";
        twofactorEmailSendUrl = "";
        twofactorEmailCheckUrl = "";

        // Written as 1 or 0 by writeToParcel, so any other value reads as false.
        useHttps = in.readInt() == 1;
        host = in.readString();
        port = in.readInt();
        agentListUrl = in.readString();
        agentCheckUrl = in.readString();
        agentDeleteUrl = in.readString();
        agentConnectOptionUrl = in.readString();
        agentUpdateUrl = in.readString();
        updateServer = in.readString();
        updateServerPort = in.readString();
        updateClientDir = in.readString();
        consoleUpdatePath = in.readString();
        accessIdCheckUrl = in.readString();
        activeUrl = in.readString();
        recWebCallUrl = in.readString();
        wolDeviceCheckUrl = in.readString();
        wolPowerCheckUrl = in.readString();
        wolPowerOnUrl = in.readString();
        remoteStopUrl = in.readString();
        agentVrponUrl = in.readString();
        agentConnectAgreeUrl = in.readString();
        twoFactorTokenRequestUrl = in.readString();
        twoFactorTokenCheckUrl = in.readString();
        newAgentListUrl = in.readString();
        newAgentGroupListUrl = in.readString();
        sendAccessCodeUrl = in.readString();
        checkAccessCodeUrl = in.readString();
        loginId = in.readString();
        loginPassword = in.readString();
        agentSessionUrl = in.readString();
        refreshTokenUrl = in.readString();
        viewerWaitUrl = in.readString();
        writeApplyFormUrl = in.readString();
        applyFormCautionUrl = in.readString();
        checkApplyFormUrl = in.readString();
        recentApproverUrl = in.readString();
        searchApproverUrl = in.readString();
        agentApplyFormListUrl = in.readString();
        twofactorEmailSendUrl = in.readString();
        twofactorEmailCheckUrl = in.readString();
    }

    /**
     * Builds the instance from a server reply. setHost runs on the reply's webserver and
     * webserverPort, so a null webserver leaves the empty host and port 80. Most paths are copied
     * as given, even when null or empty. Only accessIdCheckUrl, wolPowerOnUrl and viewerWaitUrl
     * keep their built-in defaults when the reply's value is empty.
     */
    public UrlInfo(AppInfoResponse info) {
        useHttps = false;
        host = "";
        port = 80;
        agentListUrl = "";
        agentCheckUrl = "";
        agentDeleteUrl = "";
        agentConnectOptionUrl = "";
        agentUpdateUrl = "";
        updateServer = "";
        updateServerPort = "";
        updateClientDir = "";
        consoleUpdatePath = "";
        accessIdCheckUrl = accessIdCheckPath;
        activeUrl = "";
        recWebCallUrl = "";
        wolDeviceCheckUrl = "";
        wolPowerCheckUrl = "";
        wolPowerOnUrl = "/services/api/wol/power_on";
        remoteStopUrl = "";
        agentVrponUrl = "";
        agentConnectAgreeUrl = "";
        twoFactorTokenRequestUrl = "";
        twoFactorTokenCheckUrl = "";
        newAgentListUrl = "";
        newAgentGroupListUrl = "";
        sendAccessCodeUrl = "";
        checkAccessCodeUrl = "";
        loginId = "";
        loginPassword = "";
        agentSessionUrl = "";
        refreshTokenUrl = "";
        viewerWaitUrl = "/RemoteView/Command/Viewer/viewer_agent_call.aspx";
        writeApplyFormUrl = "";
        applyFormCautionUrl = "";
        checkApplyFormUrl = "";
        recentApproverUrl = "";
        searchApproverUrl = "";
        agentApplyFormListUrl = "";
        twofactorEmailSendUrl = "";
        twofactorEmailCheckUrl = "";

        // Runs before the path copies; the paths do not depend on the host, so this order does not
        // change the result.
        setHost(info.webserver, info.webserverPort);

        this.agentListUrl = info.agentListUrl;
        this.agentCheckUrl = info.agentCheckUrl;
        this.agentDeleteUrl = info.agentDeleteUrl;
        this.agentConnectOptionUrl = info.agentConnectOptionUrl;
        this.agentUpdateUrl = info.agentUpdateUrl;
        this.updateServer = info.updateServer;
        this.updateServerPort = info.updateServerPort;
        this.updateClientDir = info.updateClientDir;
        this.consoleUpdatePath = info.consoleUpdatePath;

        if (!TextUtils.isEmpty(info.accessIdChecck)) {
            this.accessIdCheckUrl = info.accessIdChecck;
        }

        this.activeUrl = info.activeUrl;
        this.recWebCallUrl = info.recWebCallUrl;

        this.wolDeviceCheckUrl = info.wolDeviceCheck;
        this.wolPowerCheckUrl = info.wolPowerCheck;
        this.remoteStopUrl = info.remoteStop;

        this.agentVrponUrl = info.agentVrponUrl;
        this.agentConnectAgreeUrl = info.agentConnectAgreeUrl;

        this.twoFactorTokenRequestUrl = info.twoFactorTokenRequestUrl;
        this.twoFactorTokenCheckUrl = info.twoFactorTokenCheckUrl;

        this.newAgentListUrl = info.newAgentListUrl;
        this.newAgentGroupListUrl = info.newAgentGroupListUrl;
        // The reply names this field refreshTokenUri, while the local field uses Url.
        this.refreshTokenUrl = info.refreshTokenUri;
        this.sendAccessCodeUrl = info.sendAccessCodeUrl;
        this.checkAccessCodeUrl = info.checkAccessCodeUrl;

        // A missing or empty value in the reply keeps "/services/api/wol/power_on", so this URL
        // always has a path.
        if (!TextUtils.isEmpty(info.wolPowerOnUrl)) {
            this.wolPowerOnUrl = info.wolPowerOnUrl;
        }

        // Same fallback pattern: an empty reply value keeps the built-in viewer call path.
        if (!TextUtils.isEmpty(info.viewerWaitUrl)) {
            this.viewerWaitUrl = info.viewerWaitUrl;
        }
        this.writeApplyFormUrl = info.writeApplyFormUrl;
        this.applyFormCautionUrl = info.applyFormCautionUrl;
        this.checkApplyFormUrl = info.checkApplyFormUrl;

        this.recentApproverUrl = info.recentApproverUrl;
        this.searchApproverUrl = info.searchApproverUrl;
        this.agentApplyFormListUrl = info.agentApplyFormListUrl;

        this.twofactorEmailSendUrl = info.twofactorEmailSendUrl;
        this.twofactorEmailCheckUrl = info.twofactorEmailCheckUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(useHttps ? 1 : 0);
        dest.writeString(host);
        dest.writeInt(port);
        dest.writeString(agentListUrl);
        dest.writeString(agentCheckUrl);
        dest.writeString(agentDeleteUrl);
        dest.writeString(agentConnectOptionUrl);
        dest.writeString(agentUpdateUrl);
        dest.writeString(updateServer);
        dest.writeString(updateServerPort);
        dest.writeString(updateClientDir);
        dest.writeString(consoleUpdatePath);
        dest.writeString(accessIdCheckUrl);
        dest.writeString(activeUrl);
        dest.writeString(recWebCallUrl);
        dest.writeString(wolDeviceCheckUrl);
        dest.writeString(wolPowerCheckUrl);
        dest.writeString(wolPowerOnUrl);
        dest.writeString(remoteStopUrl);
        dest.writeString(agentVrponUrl);
        dest.writeString(agentConnectAgreeUrl);
        dest.writeString(twoFactorTokenRequestUrl);
        dest.writeString(twoFactorTokenCheckUrl);
        dest.writeString(newAgentListUrl);
        dest.writeString(newAgentGroupListUrl);
        dest.writeString(sendAccessCodeUrl);
        dest.writeString(checkAccessCodeUrl);
        dest.writeString(loginId);
        dest.writeString(loginPassword);
        dest.writeString(agentSessionUrl);
        dest.writeString(refreshTokenUrl);
        dest.writeString(viewerWaitUrl);
        dest.writeString(writeApplyFormUrl);
        dest.writeString(applyFormCautionUrl);
        dest.writeString(checkApplyFormUrl);
        dest.writeString(recentApproverUrl);
        dest.writeString(searchApproverUrl);
        dest.writeString(agentApplyFormListUrl);
        dest.writeString(twofactorEmailSendUrl);
        dest.writeString(twofactorEmailCheckUrl);
    }

    /**
     * Android finds this static field by name to rebuild UrlInfo objects, including arrays, from a
     * Parcel.
     */
    public static final Parcelable.Creator<UrlInfo> CREATOR = new Parcelable.Creator<UrlInfo>() {
        @Override
        public UrlInfo createFromParcel(Parcel source) {
            return new UrlInfo(source);
        }

        @Override
        public UrlInfo[] newArray(int size) {
            return new UrlInfo[size];
        }
    };
}
