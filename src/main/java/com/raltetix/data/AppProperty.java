package com.raltetix.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltetix.data.response.AppInfoResponse;

import app.core.TextUtils2;

/**
 * What the login reply says about the user's session and the server's policy. Flags are on
 * when the reply sends "1".
 */
public class AppProperty implements Parcelable {
    private String userKey = "";
    private String sessionKey = "";
    private String accessToken = "";
    private String refreshToken = "";
    private String serverAddress = "";
    private String productCode = "";
    private String wakeOnLanOption = "";
    private boolean useToken;
    private boolean secure;
    private boolean keepLogin;
    private boolean updateRequired;
    private boolean additionalAuth;
    private boolean passwordSaveBlocked;
    private boolean idSaveBlocked;
    private boolean permissionCheckRequired;
    private boolean server5x;
    private boolean mobileAgentEnabled;
    private boolean showIp;
    private boolean controlPermission;
    private boolean agreementRequired;
    private boolean signatureRequired;
    private boolean adminAsApprover;
    private long maxDurationHours;
    private String licenseExpireDate = "";
    private boolean licenseNotified;
    private int loginType;
    private int passwordExpireDays = -1;
    /** 1 when this device is a virtual PC; the access check then says so (VIRTUALPC). */
    public int virtualPc;

    public AppProperty() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    protected AppProperty(Parcel in) {
        userKey = in.readString();
        sessionKey = in.readString();
        accessToken = in.readString();
        refreshToken = in.readString();
        serverAddress = in.readString();
        productCode = in.readString();
        wakeOnLanOption = in.readString();
        useToken = in.readInt() != 0;
        secure = in.readInt() != 0;
        keepLogin = in.readInt() != 0;
        updateRequired = in.readInt() != 0;
        additionalAuth = in.readInt() != 0;
        passwordSaveBlocked = in.readInt() != 0;
        idSaveBlocked = in.readInt() != 0;
        permissionCheckRequired = in.readInt() != 0;
        server5x = in.readInt() != 0;
        mobileAgentEnabled = in.readInt() != 0;
        loginType = in.readInt();
        passwordExpireDays = in.readInt();
        virtualPc = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userKey);
        dest.writeString(sessionKey);
        dest.writeString(accessToken);
        dest.writeString(refreshToken);
        dest.writeString(serverAddress);
        dest.writeString(productCode);
        dest.writeString(wakeOnLanOption);
        dest.writeInt(useToken ? 1 : 0);
        dest.writeInt(secure ? 1 : 0);
        dest.writeInt(keepLogin ? 1 : 0);
        dest.writeInt(updateRequired ? 1 : 0);
        dest.writeInt(additionalAuth ? 1 : 0);
        dest.writeInt(passwordSaveBlocked ? 1 : 0);
        dest.writeInt(idSaveBlocked ? 1 : 0);
        dest.writeInt(permissionCheckRequired ? 1 : 0);
        dest.writeInt(server5x ? 1 : 0);
        dest.writeInt(mobileAgentEnabled ? 1 : 0);
        dest.writeInt(loginType);
        dest.writeInt(passwordExpireDays);
        dest.writeInt(virtualPc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppProperty> CREATOR = new Creator<AppProperty>() {
        @Override
        public AppProperty createFromParcel(Parcel in) {
            return new AppProperty(in);
        }

        @Override
        public AppProperty[] newArray(int size) {
            return new AppProperty[size];
        }
    };

    public AppProperty(AppInfoResponse response) {
        this.userKey = response.userKey;
        this.sessionKey = response.sessionKey;
        this.accessToken = response.accessToken;
        this.refreshToken = response.refreshToken;
        this.serverAddress = response.webserver;
        this.productCode = response.productCode;
        this.wakeOnLanOption = response.wakeOnLanOption;
        this.useToken = "1".equals(response.useToken);
        this.secure = "1".equals(response.security);
        this.keepLogin = "1".equals(response.keepLogin);
        this.updateRequired = "1".equals(response.updateRequired);
        this.additionalAuth = "1".equals(response.additionalAuth);
        this.passwordSaveBlocked = "1".equals(response.passwordSaveBlocked);
        this.idSaveBlocked = "1".equals(response.idSaveBlocked);
        this.permissionCheckRequired = "1".equals(response.permissionCheck);
        this.server5x = !TextUtils2.isBlank(response.agentListUrl);
        this.loginType = TextUtils2.parseIntWithRadix(response.loginType, 0, 10);
        this.passwordExpireDays = TextUtils2.parseIntWithRadix(response.passwordExpireDays, -1, 10);
        this.showIp = "1".equals(response.showIp);
        this.controlPermission = "1".equals(response.controlPermission);
        this.agreementRequired = "1".equals(response.agreementRequired);
        this.signatureRequired = "1".equals(response.signatureRequired);
        this.adminAsApprover = "1".equals(response.adminAsApprover);
        this.maxDurationHours = TextUtils2.parseIntWithRadix(response.maxDurationHours, 0, 10);
        this.licenseExpireDate = response.licenseExpireDate == null ? "" : response.licenseExpireDate;
    }

    public String getUserKey() {
        return userKey;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /** The web server the user logged in to. */
    public String serverAddress() {
        return serverAddress;
    }

    public String getProductCode() {
        return productCode;
    }

    /** The agents' IP addresses are shown in the lists and the agent's details. */
    public boolean isShowIp() {
        return showIp;
    }

    public String getWakeOnLanOption() {
        return wakeOnLanOption;
    }

    /** Calls carry the access token (X-AUTH-TOKEN) instead of the user key. */
    public boolean isUseToken() {
        return useToken;
    }

    /**
     * A 5.x server: its login reply names the 5.x agent list (agentListUrl). The login then opens the 5.x list, and
     * the user's credentials are kept for its requests.
     */
    public boolean isSaveLogin() {
        return server5x;
    }

    /** Saved credentials are cleared after login. */
    public boolean isSecure() {
        return secure;
    }

    public boolean isKeepLogin() {
        return keepLogin;
    }

    public boolean isUpdateRequired() {
        return updateRequired;
    }

    public boolean needsAdditionalAuth() {
        return additionalAuth;
    }

    public boolean isPasswordSaveBlocked() {
        return passwordSaveBlocked;
    }

    public boolean isIdSaveBlocked() {
        return idSaveBlocked;
    }

    /** The login reply gave notice that the licence expires soon, and it was not shown yet. */
    public boolean isLicenseExpiring() {
        return !TextUtils2.isBlank(licenseExpireDate) && !licenseNotified;
    }

    public String getLicenseExpireDate() {
        return licenseExpireDate;
    }

    public void setLicenseNotified() {
        licenseNotified = true;
    }

    /** A remote request may ask for control (managed mode); the form then needs agreement and signature. */
    public boolean hasControlPermission() {
        return controlPermission;
    }

    public boolean isAgreementRequired() {
        return agreementRequired;
    }

    public boolean isSignatureRequired() {
        return signatureRequired;
    }

    public boolean isAdminAsApproverEnabled() {
        return adminAsApprover;
    }

    public boolean isDurationLimitEnabled() {
        return maxDurationHours > 0;
    }

    public long getMaxDurationHours() {
        return maxDurationHours;
    }

    /** Control of an agent needs an approved request (managed mode). */
    public boolean isPermissionCheckRequired() {
        return permissionCheckRequired;
    }

    /** A 5.x server (see isSaveLogin): the screens that go back to a list open the 5.x one. */
    public boolean useNewAgentList() {
        return server5x;
    }

    /** A 5.x server (see isSaveLogin) is served through the SDK client. */
    public boolean useSdkApi() {
        return server5x;
    }

    /** Agents that are mobile devices may be controlled (the agent list's USE_MOBILE_SUPPORT). */
    public boolean isMobileRemoteControlEnabled() {
        return mobileAgentEnabled;
    }

    public void setMobileAgentEnabled(boolean mobileAgentEnabled) {
        this.mobileAgentEnabled = mobileAgentEnabled;
    }

    /** 3: the login goes on to the idle session; 4: it needs the e-mail check. */
    public int loginType() {
        return loginType;
    }

    public boolean isIdleSession() {
        return loginType == 3;
    }

    /** Days before the password expires, when the server gives notice; -1 otherwise. */
    public int retryCount() {
        return passwordExpireDays;
    }
}
