package com.raltetix.data.response;

import app.core.ParserKey;

/**
 * The login reply: the web server, the URLs of every other call, the user's key and tokens.
 */
public class AppInfoResponse extends BaseResponse {

    @ParserKey("webserver")
    public String webserver;

    @ParserKey("webserverPort")
    public String webserverPort;

    @ParserKey("agentListUrl")
    public String agentListUrl;

    @ParserKey("agentCheckUrl")
    public String agentCheckUrl;

    @ParserKey("agentDeleteUrl")
    public String agentDeleteUrl;

    @ParserKey("agentConnectOptionUrl")
    public String agentConnectOptionUrl;

    @ParserKey("agentUpdateUrl")
    public String agentUpdateUrl;

    @ParserKey("updateServer")
    public String updateServer;

    @ParserKey("updateServerPort")
    public String updateServerPort;

    @ParserKey("updateClientDir")
    public String updateClientDir;

    @ParserKey("consoleUpdatePath")
    public String consoleUpdatePath;

    @ParserKey("accessIdChecck")
    public String accessIdChecck;

    @ParserKey("activeUrl")
    public String activeUrl;

    @ParserKey("recWebCallUrl")
    public String recWebCallUrl;

    @ParserKey("wolDeviceCheck")
    public String wolDeviceCheck;

    @ParserKey("wolPowerCheck")
    public String wolPowerCheck;

    @ParserKey("wolPowerOnUrl")
    public String wolPowerOnUrl;

    @ParserKey("remoteStop")
    public String remoteStop;

    @ParserKey("agentVrponUrl")
    public String agentVrponUrl;

    @ParserKey("agentConnectAgreeUrl")
    public String agentConnectAgreeUrl;

    @ParserKey("twoFactorTokenRequestUrl")
    public String twoFactorTokenRequestUrl;

    @ParserKey("twoFactorTokenCheckUrl")
    public String twoFactorTokenCheckUrl;

    @ParserKey("newAgentListUrl")
    public String newAgentListUrl;

    @ParserKey("newAgentGroupListUrl")
    public String newAgentGroupListUrl;

    @ParserKey("refreshTokenUri")
    public String refreshTokenUri;

    @ParserKey("sendAccessCodeUrl")
    public String sendAccessCodeUrl;

    @ParserKey("checkAccessCodeUrl")
    public String checkAccessCodeUrl;

    @ParserKey("viewerWaitUrl")
    public String viewerWaitUrl;

    @ParserKey("writeApplyFormUrl")
    public String writeApplyFormUrl;

    @ParserKey("applyFormCautionUrl")
    public String applyFormCautionUrl;

    @ParserKey("checkApplyFormUrl")
    public String checkApplyFormUrl;

    @ParserKey("recentApproverUrl")
    public String recentApproverUrl;

    @ParserKey("searchApproverUrl")
    public String searchApproverUrl;

    @ParserKey("agentApplyFormListUrl")
    public String agentApplyFormListUrl;

    @ParserKey("twofactorEmailSendUrl")
    public String twofactorEmailSendUrl;

    @ParserKey("twofactorEmailCheckUrl")
    public String twofactorEmailCheckUrl;

    @ParserKey("userKey")
    public String userKey;

    @ParserKey("accessToken")
    public String accessToken;

    @ParserKey("refreshToken")
    public String refreshToken;

    @ParserKey("userEmail")
    public String userEmail;

    @ParserKey("appVersion")
    public String appVersion;
    @ParserKey("sessionKey")
    public String sessionKey;

    @ParserKey("useToken")
    public String useToken;

    @ParserKey("security")
    public String security;

    @ParserKey("keepLogin")
    public String keepLogin;

    @ParserKey("loginType")
    public String loginType;

    @ParserKey("passwordExpireDays")
    public String passwordExpireDays;

    @ParserKey("updateRequired")
    public String updateRequired;

    @ParserKey("additionalAuth")
    public String additionalAuth;

    @ParserKey("passwordSaveBlocked")
    public String passwordSaveBlocked;

    @ParserKey("idSaveBlocked")
    public String idSaveBlocked;

    @ParserKey("permissionCheck")
    public String permissionCheck;

    @ParserKey("wakeOnLanOption")
    public String wakeOnLanOption;

    @ParserKey("productCode")
    public String productCode;

    /** "1": the agents' IP addresses are shown. */
    @ParserKey("showIp")
    public String showIp;

    /** Managed mode, the remote request form: "1" where the rule applies. */
    @ParserKey("controlPermission")
    public String controlPermission;

    @ParserKey("agreementRequired")
    public String agreementRequired;

    @ParserKey("signatureRequired")
    public String signatureRequired;

    @ParserKey("adminAsApprover")
    public String adminAsApprover;

    /** The date the company's licence expires, when it is near. */
    @ParserKey("licenseExpireDate")
    public String licenseExpireDate;

    /** The longest request, in hours; none when blank. */
    @ParserKey("maxDurationHours")
    public String maxDurationHours;
}
