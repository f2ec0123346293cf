/*
 * Static facade that forwards agent, viewer, approval, login and URL calls to one of two shared
 * API clients, a WebApi and an SdkApi. Nearly every method goes to the WebApi. The URL-info
 * accessors and isVProMode instead pick a client by reading the app session's useSdkApi flag at
 * the moment of the call, and fetchAgentList5x always goes to the SdkApi. Several boolean methods
 * rethrow any client throwable unchecked through sneakyThrow. Many short overloads fill in
 * defaults such as false, null, true or fixed device fields, then end in a single full-parameter
 * call.
 */
package app.core;

import androidx.annotation.NonNull;
import com.raltetix.data.UrlInfo;
import com.raltetix.data.response.AgentApprovalList;
import com.raltetix.data.response.AgentList5xResponse;
import com.raltetix.data.response.AgentListResponse;
import com.raltetix.data.response.AppInfoResponse;
import com.raltetix.data.response.ApproverSearchResponse;
import com.raltetix.data.response.BaseResponse;
import com.raltetix.data.response.GroupListResponse;
import com.raltetix.data.response.QuickMenuListResponse;
import com.raltetix.data.response.RecentApproverResponse;
import com.raltetix.data.response.SecurityAgreementResponse;
import com.raltetix.data.response.WolPowerOnResponse;

import decorder.model.AgentInfo;

import java.util.List;
import java.util.Map;
import kotlin.coroutines.Continuation;

public final class AgentService {
   /**
    * Eagerly created singleton. The constructor is private, so this is the only instance, and
    * every real entry point is static anyway.
    */
   @NonNull
   public static final AgentService INSTANCE = new AgentService();
   @NonNull
   private static final WebApi defaultApi = new WebApi();
   @NonNull
   private static final SdkApi sdkApi = new SdkApi();
   @NonNull
   private static UrlInfo urlInfo = new UrlInfo();

   private AgentService() {
      super();
   }

   /** Reads an agent's "KEY=value;" text (agent lists, agent check). */
   @NonNull
   public static AgentInfo parseAgentInfo(@Nullable String agentString) throws CodedException {
      return defaultApi.parseAgentInfo(agentString);
   }

   @NonNull
   public static SecurityAgreementResponse fetchSecurityAgreement() throws CodedException {
      return defaultApi.fetchSecurityAgreement();
   }

   @NonNull
   public static String changeRoomId(@NonNull String oldRoomId, @NonNull String newRoomId) {
      return defaultApi.checkVersionUpdate(oldRoomId, newRoomId);
   }

   @NonNull
   public static String makeUrl(@NonNull String path) {
      // Builds the URL from whichever client's UrlInfo getUrlInfo selects, so the same path can
      // give different URLs once useSdkApi changes.
      return getUrlInfo().makeUrl(path);
   }

   @NonNull
   public static UrlInfo getUrlInfo() {
      WebService service;
      // The flag is read on every call, never cached, so toggling useSdkApi switches every later
      // URL lookup to the other client's UrlInfo.
      if (AppSession.getInstance().appProperty.useSdkApi()) {
         service = sdkApi;
      } else {
         service = defaultApi;
      }

      return service.getUrlInfo();
   }

   public static void setUrlInfo(@NonNull UrlInfo value) {
      WebService service;
      // Uses the same flag test as getUrlInfo, so a value set here is read back only while the
      // flag keeps its value; the other client keeps its previous UrlInfo untouched.
      if (AppSession.getInstance().appProperty.useSdkApi()) {
         service = sdkApi;
      } else {
         service = defaultApi;
      }

      service.setUrlInfo(value);
      urlInfo = value;
   }

   @NonNull
   public static String getAgentVersion() {
      return defaultApi.getLastRequestTag();
   }

   @NonNull
   public static RecentApproverResponse fetchRecentApprovers() throws CodedException {
      return defaultApi.fetchRecentApprovers();
   }

   @NonNull
   public static AgentApprovalList fetchApprovalList(
      @NonNull String agentId, @NonNull String groupId
   ) throws CodedException {
      return defaultApi.fetchAgentApprovalList(agentId, groupId);
   }

   @NonNull
   public static String getAgentId() throws CodedException {
      return defaultApi.requestEmailAuth();
   }

   public static boolean verifyLogKey(@NonNull String logkey, @NonNull String guid) {
      // Any throwable from the client, checked ones included, is rethrown unchanged without being
      // declared. Callers cannot name CodedException in a catch here and must catch a supertype
      // instead.
      try {
         return defaultApi.notifyViewerConnected(logkey, guid);
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public static void saveLogKey(@NonNull String agentId, @NonNull String logkey) {
      // No throws clause and no catch, unlike verifyLogKey, so anything the client throws
      // unchecked propagates as is.
      defaultApi.notifyViewerDisconnected(agentId, logkey);
   }

   /**
    * Full form that the shorter registerAgent and authenticateAgent overloads funnel into; null
    * lists and strings reach the client unchanged, and any throwable from it escapes unchecked via
    * sneakyThrow.
    */
   public static boolean registerAgent(
      @NonNull String agentId,
      @NonNull String userKey,
      @NonNull String accessId,
      @NonNull String accessPassword,
      @Nullable List<String> list,
      @Nullable List<String> list2,
      @Nullable String extraInfo,
      @Nullable String extraOption,
      @Nullable String extraValue
   ) {
      try {
         return defaultApi.authenticateViewer(agentId, userKey, accessId, accessPassword, list, list2, extraInfo, extraOption, extraValue);
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public static boolean authenticateAgent(
      @NonNull String agentId, @NonNull String userKey, @NonNull String accessId, @NonNull String accessPassword,
      @Nullable List<String> ipList, @Nullable List<String> macList, @Nullable String cmdIp, @Nullable String logKey
   ) {
      // Fills the extraInfo and extraOption slots with cmdIp and logKey and passes null for
      // extraValue, so callers of this form can never supply that last value.
      return registerAgent(agentId, userKey, accessId, accessPassword, ipList, macList, cmdIp, logKey, null);
   }

   public static boolean registerAgent(
      @NonNull String agentId, @NonNull String userKey, @NonNull String accessId, @NonNull String accessPassword
   ) {
      // Passes null for both lists and all three extra strings.
      return registerAgent(agentId, userKey, accessId, accessPassword, null, null, null, null, null);
   }

   @NonNull
   public static QuickMenuListResponse fetchQuickMenus(@Nullable String menuKey) throws CodedException {
      return defaultApi.fetchQuickMenuList(menuKey);
   }

   public static boolean setViewersConnect(@NonNull String logkey, @NonNull String gatewayServerId, @NonNull String pushServerId) {
      // Plain alias of connectGateway with the same arguments and result.
      return connectGateway(logkey, gatewayServerId, pushServerId);
   }

   public static boolean connectGateway(
      @NonNull String logkey, @NonNull String gatewayServerId, @NonNull String pushServerId
   ) {
      try {
         return defaultApi.connectViewer(logkey, gatewayServerId, pushServerId);
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public static void sendViewerInfo(
      boolean computeSecret, @NonNull String viewerGuid, int keyGen, boolean connectFail
   ) throws CodedException {
      // Identical client call to sendEncryptedViewerInfo except that the gateway argument is null
      // and a different fixed tag string is passed; keyGen and connectFail go through untouched.
      defaultApi.connectRemote(computeSecret, null, viewerGuid, "vrvd", keyGen, connectFail);
   }

   public static void sendEncryptedViewerInfo(
      boolean computeSecret, @Nullable String encGw, @NonNull String viewerGuid, int keyGen, boolean connectFail
   ) throws CodedException {
      defaultApi.connectRemote(computeSecret, encGw, viewerGuid, "xenc", keyGen, connectFail);
   }

   /**
    * Full form behind checkAgentRegistered and the two-argument setAgentActive, which both pass
    * active = false; client throwables escape unchecked.
    */
   public static boolean setAgentActive(@NonNull String agentId, @NonNull String userKey, boolean active) {
      try {
         return defaultApi.waitViewer(agentId, userKey, active);
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * The three-argument overload and requestRemoteStart reach this with force = false.
    */
   public static boolean updateAgentLogin(
      @NonNull String agentId, @NonNull String logkey, @NonNull String userKey, boolean force
   ) {
      try {
         return defaultApi.fetchViewerWaitInfo(agentId, logkey, userKey, force);
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Returns the client's BaseResponse unchanged; the three-argument overload calls this with
    * force = false.
    */
   @NonNull
   public static BaseResponse requestAgentLogin(
      @NonNull String agentId, @NonNull String logkey, @NonNull String userKey, boolean force
   ) {
      try {
         return defaultApi.confirmViewerWait(agentId, logkey, userKey, force);
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public static void storeCredentials(@Nullable String account, @Nullable String credential) {
      // Both values may be null and are handed over as is; nothing is returned to confirm the
      // result.
      defaultApi.sendViewerConnect(account, credential);
   }

   public static boolean validateAccess(
      @Nullable String agentId, @Nullable String logkey, @Nullable String userKey, @Nullable String accessId, @Nullable String reason
   ) {
      return defaultApi.stopRemote(agentId, logkey, userKey, accessId, reason);
   }

   public static void setServerAddress(@Nullable String serverHost, @Nullable String serverPort) {
      defaultApi.sendRemoteCallDisconnect(serverHost, serverPort);
   }

   public static boolean startSession(
      @Nullable String agentId,
      @Nullable String logkey,
      @Nullable String userKey,
      @Nullable String guid,
      @Nullable String sessionId,
      @Nullable String gatewayServerId,
      @Nullable String pushServerId,
      @Nullable String connInfo,
      @Nullable String protocol,
      @Nullable String viewerVersion,
      @Nullable String agentVersion,
      @Nullable int[] ports,
      @Nullable String[] hosts,
      @Nullable String[] extra
   ) throws CodedException {
      // All fourteen values go to the client in the same order and its boolean is returned; there
      // is no local validation, so null arrays and strings reach the client.
      return defaultApi.waitForViewer(agentId, logkey, userKey, guid, sessionId, gatewayServerId, pushServerId, connInfo, protocol, viewerVersion, agentVersion, ports, hosts, extra);
   }

   public static void setServerInfo(@Nullable String userKey, @Nullable String ip) {
      // Alias of setAgentInfo: userKey goes into the agentId slot and ip into the agentInfo slot.
      setAgentInfo(userKey, ip);
   }

   public static void setAgentInfo(@Nullable String agentId, @Nullable String agentInfo) {
      defaultApi.fetchVProAgentList(agentId, agentInfo);
   }

   @NonNull
   public static ApproverSearchResponse searchApprovers(@Nullable String keyword, int page) throws CodedException {
      return defaultApi.searchApprover(keyword, page);
   }

   public static boolean submitFormData(@NonNull Map<String, ?> formData) throws CodedException {
      // The map is passed through without copying or filtering.
      return defaultApi.submitSecurityApplyForm(formData);
   }

   @NonNull
   public static BaseResponse requestApproval(@Nullable String approverId) throws CodedException {
      return defaultApi.sendTwoFactorEmail(approverId);
   }

   @NonNull
   public static WolPowerOnResponse sendWakeOnLan(@Nullable String agentId) throws CodedException {
      // Alias of wakeOnLan.
      return wakeOnLan(agentId);
   }

   @NonNull
   public static WolPowerOnResponse wakeOnLan(@Nullable String agentId) throws CodedException {
      return defaultApi.requestWolPowerOn(agentId);
   }

   public static void setDebugMode(boolean enabled) {
      // The only setter that updates both clients, so their session-open flags stay equal whatever
      // useSdkApi says. isConnected reads only the WebApi's flag.
      sdkApi.setSessionOpen(enabled);
      defaultApi.setSessionOpen(enabled);
   }

   public static boolean isConnected() {
      return defaultApi.getSessionOpen();
   }

   @NonNull
   public static String getCredential(@Nullable String agentId) {
      return defaultApi.agreeConnectAgreement(agentId);
   }

   public static boolean isAgentRunning() {
      return defaultApi.getRemoteControlMode();
   }

   public static void setSessionMode(int mode) {
      defaultApi.submitRating(mode);
   }

   public static boolean bindAgent(
      @NonNull AgentInfo agent,
      @Nullable String logkey,
      @Nullable String userKey,
      @Nullable String guid
   ) throws CodedException {
      return defaultApi.checkAgentState(agent, logkey, userKey, guid);
   }

   public static boolean addAgent(
      @NonNull AgentInfo agent, @Nullable String logkey, @Nullable String userKey
   ) {
      return defaultApi.checkWolPower(agent, logkey, userKey);
   }

   public static boolean removeAgent(
      @NonNull AgentInfo agent,
      @Nullable String logkey,
      @Nullable String userKey,
      @Nullable String guid
   ) throws CodedException {
      return defaultApi.checkAgentStatus(agent, logkey, userKey, guid);
   }

   public static boolean hasPermission(@NonNull String agentId) throws CodedException {
      // hasPermission, hasRvsePermission and the one-argument checkAgentAccess all end in
      // hasAgent, so they give the same answer for the same agentId.
      return hasAgent(agentId);
   }

   public static boolean hasRvsePermission(@NonNull String agentId) throws CodedException {
      return hasAgent(agentId);
   }

   public static boolean hasAgent(@NonNull String agentId) throws CodedException {
      return defaultApi.removeAgent(agentId);
   }

   public static void verifyOtpCode(@Nullable String authCode) throws CodedException {
      // Alias of logoutAgent: the authCode is passed in the agentId slot.
      logoutAgent(authCode);
   }

   public static void logoutAgent(@Nullable String agentId) throws CodedException {
      defaultApi.checkEmailAuth(agentId);
   }

   public static boolean sendAgentEvent(
      @Nullable String agentId,
      @Nullable String logkey,
      @Nullable String userKey,
      @Nullable String guid,
      @Nullable String eventName,
      @Nullable String eventValue,
      int eventCode
   ) {
      return defaultApi.powerControlVPro(agentId, logkey, userKey, guid, eventName, eventValue, eventCode);
   }

   @NonNull
   public static AgentListResponse fetchAgentList(
      @Nullable String groupId,
      @Nullable String keyword,
      @Nullable String sortType,
      @Nullable String sortOrder,
      int page,
      int pageSize
   ) throws CodedException {
      // page and pageSize are not range-checked here, so zero or negative values reach the client
      // unchanged.
      return defaultApi.fetchAgentList(groupId, keyword, sortType, sortOrder, page, pageSize);
   }

   @NonNull
   public static AgentList5xResponse fetchAgentList5x(
      @NonNull String webId,
      @Nullable String groupId,
      @Nullable String keyword,
      @Nullable String sortType,
      @Nullable String sortOrder,
      @Nullable String filter,
      boolean includeSub
   ) throws CodedException {
      // The one method routed to the SdkApi regardless of the useSdkApi flag.
      return sdkApi.fetchAgentList5x(webId, groupId, keyword, sortType, sortOrder, filter, includeSub);
   }

   @NonNull
   public static BaseResponse fetchAgentDetail(@Nullable String agentId, @Nullable String logkey) throws CodedException {
      return defaultApi.checkTwoFactorEmail(agentId, logkey);
   }

   public static boolean checkAgentRegistered(@NonNull String agentId, @NonNull String userKey) {
      // Same as setAgentActive(agentId, userKey, false).
      return setAgentActive(agentId, userKey);
   }

   public static boolean setAgentActive(@NonNull String agentId, @NonNull String userKey) {
      return setAgentActive(agentId, userKey, false);
   }

   public static boolean requestRemoteStart(@NonNull String agentId, @NonNull String logkey, @NonNull String userKey) {
      // Same as updateAgentLogin(agentId, logkey, userKey, false).
      return updateAgentLogin(agentId, logkey, userKey);
   }

   public static boolean updateAgentLogin(@NonNull String agentId, @NonNull String logkey, @NonNull String userKey) {
      return updateAgentLogin(agentId, logkey, userKey, false);
   }

   @NonNull
   public static BaseResponse requestAgentLogin(@NonNull String agentId, @NonNull String logkey, @NonNull String userKey) {
      return requestAgentLogin(agentId, logkey, userKey, false);
   }

   public static boolean isVProMode() {
      WebService service;
      // Same flag test as getUrlInfo, so the answer always follows the client currently selected.
      if (AppSession.getInstance().appProperty.useSdkApi()) {
         service = sdkApi;
      } else {
         service = defaultApi;
      }

      return service.isVProMode();
   }

   public static boolean isSecureUrl() {
      // True exactly when the selected client's UrlInfo reports isNewAgentListEmpty; which client
      // is asked follows useSdkApi.
      return getUrlInfo().isNewAgentListEmpty();
   }

   public static boolean isFirstRun() {
      return defaultApi.isUrlConfigured();
   }

   @NonNull
   public static GroupListResponse fetchGroupList(
      @Nullable String groupId, @Nullable String keyword, @Nullable String sortType, @Nullable String sortOrder
   ) throws CodedException {
      return defaultApi.fetchAgentGroupList(groupId, keyword, sortType, sortOrder);
   }

   public static boolean checkAgentOwner(
      @Nullable String agentId, @Nullable String logkey, @Nullable String userKey, @Nullable String guid
   ) {
      // Same as the four-argument checkAgentAccess. The one-argument checkAgentAccess overload
      // goes to hasAgent instead and can throw CodedException.
      return checkAgentAccess(agentId, logkey, userKey, guid);
   }

   public static boolean checkAgentAccess(@NonNull String agentId) throws CodedException {
      return hasAgent(agentId);
   }

   public static boolean checkAgentAccess(
      @Nullable String agentId, @Nullable String logkey, @Nullable String userKey, @Nullable String guid
   ) {
      return defaultApi.activateAgent(agentId, logkey, userKey, guid);
   }

   public static void setFingerPrint(@NonNull String fingerPrint) {
      defaultApi.saveFingerprint(fingerPrint);
   }

   public static boolean checkDeviceStatus(
      @Nullable String agentId,
      @Nullable String logkey,
      @Nullable String userKey,
      @Nullable String guid,
      @Nullable String option,
      boolean enabled
   ) throws CodedException {
      return defaultApi.fetchAgentConnectOption(agentId, logkey, userKey, guid, option, enabled);
   }

   public static boolean requestAgentLogin(
      @Nullable String agentId, @Nullable String logkey, @Nullable String userKey, @NonNull String work,
      @Nullable String agentName, @Nullable String groupId, @Nullable String osName, @NonNull String macAddress,
      @NonNull String localIP, @Nullable String publicIP, @Nullable String description
   ) throws CodedException {
      // This eleven-argument requestAgentLogin overload returns a boolean via registerDevice,
      // unlike the BaseResponse-returning overloads of the same name.
      return registerDevice(agentId, logkey, userKey, work, agentName, groupId, osName, macAddress, localIP, publicIP, description);
   }

   public static boolean registerDevice(
      @Nullable String agentId,
      @Nullable String logkey,
      @Nullable String userKey,
      @NonNull String work,
      @Nullable String agentName,
      @Nullable String groupId,
      @Nullable String osName,
      @NonNull String macAddress,
      @NonNull String localIP,
      @Nullable String publicIP,
      @Nullable String description
   ) throws CodedException {
      return defaultApi.checkAccessId(agentId, logkey, userKey, work, agentName, groupId, osName, macAddress, localIP, publicIP, description);
   }

   @NonNull
   public static AppInfoResponse authenticateByNumber(
      @Nullable String bizId, @Nullable String webId, @Nullable String token
   ) throws CodedException {
      // Forwards bizId, webId and token into the appId, platform and version slots of
      // fetchAppInfo, in that order.
      return fetchAppInfo(bizId, webId, token);
   }

   @NonNull
   public static AppInfoResponse fetchAppInfo(
      @Nullable String appId, @Nullable String platform, @Nullable String version
   ) throws CodedException {
      return defaultApi.checkTwoFactorToken(appId, platform, version);
   }

   public static boolean startSharing(
      @Nullable String peerId,
      @Nullable String orgCode,
      @Nullable String groupCode,
      @Nullable String sessionId,
      @Nullable String shareCode,
      @Nullable String gwServer,
      @Nullable String connInfo,
      @Nullable String protocol,
      @Nullable int[] ports,
      @Nullable String[] hosts,
      @Nullable String[] extra
   ) throws CodedException {
      // The eleven values pass through in order, with no checks on null arrays or strings here.
      return defaultApi.waitViewerSession(peerId, orgCode, groupCode, sessionId, shareCode, gwServer, connInfo, protocol, ports, hosts, extra);
   }

   @Nullable
   public static Object registerAgentAsync(
      @Nullable String accountId,
      @Nullable String password,
      @Nullable String companyId,
      @Nullable String agentName,
      boolean saveAccount,
      @Nullable String agentGroup,
      @Nullable String description,
      @NonNull String type,
      @NonNull String model,
      @NonNull String osVersion,
      @NonNull String appVersion,
      boolean autoLogin,
      @NonNull String deviceId,
      @NonNull Continuation<? super Boolean> continuation
   ) throws CodedException {
      // The Object return and trailing Continuation follow Kotlin's suspend-function calling form.
      // The value is either the Boolean outcome or the suspension marker, with the result then
      // delivered through continuation.
      return defaultApi.fetchAppInfo(accountId, password, companyId, agentName, saveAccount, agentGroup, description, type, model, osVersion, appVersion, autoLogin, deviceId, continuation);
   }

   @Nullable
   public static Object registerAgentDefault(
      @Nullable String accountId,
      @Nullable String password,
      @Nullable String companyId,
      @Nullable String agentName,
      boolean saveAccount,
      @Nullable String agentGroup,
      @Nullable String description,
      @NonNull String type,
      boolean autoLogin,
      @NonNull String deviceId,
      @NonNull Continuation<? super Boolean> continuation
   ) throws CodedException {
      // Device model and OS version come from AppConfig.ConfigDefaults and the app version is a
      // fixed string literal; only type and autoLogin come from the caller.
      String model = AppConfig.ConfigDefaults.model;
      String osVersion = AppConfig.ConfigDefaults.osVersion;
      return registerAgentAsync(accountId, password, companyId, agentName, saveAccount, agentGroup, description, type, model, osVersion, "8.5.0.7", autoLogin, deviceId, continuation);
   }

   @Nullable
   public static Object registerAgentDefault(
      @Nullable String accountId,
      @Nullable String password,
      @Nullable String companyId,
      @Nullable String agentName,
      boolean saveAccount,
      @Nullable String agentGroup,
      @Nullable String description,
      @NonNull String type,
      @NonNull String deviceId,
      @NonNull Continuation<? super Boolean> continuation
   ) throws CodedException {
      // Defaults autoLogin to true.
      return registerAgentDefault(accountId, password, companyId, agentName, saveAccount, agentGroup, description, type, true, deviceId, continuation);
   }

   /** The app-info login of an SSO user (no password, oAuthLogin "Y"). */
   @Nullable
   public static Object checkLoginStatus(
      @Nullable String accountId,
      @Nullable String password,
      @Nullable String companyId,
      @Nullable String agentName,
      boolean saveAccount,
      @Nullable String agentGroup,
      @Nullable String description,
      @NonNull String type,
      @NonNull String deviceId,
      @NonNull Continuation<? super Boolean> continuation
   ) throws CodedException {
      // Passes its arguments unchanged to the ten-argument registerAgentDefault, which supplies
      // autoLogin = true, the configured model and OS version, and the fixed app version.
      return registerAgentDefault(accountId, password, companyId, agentName, saveAccount, agentGroup, description, type, deviceId, continuation);
   }

   @Nullable
   public static Object registerAgentWithType(
      @Nullable String accountId,
      @Nullable String password,
      @Nullable String companyId,
      @Nullable String agentName,
      boolean saveAccount,
      @Nullable String agentGroup,
      @Nullable String description,
      boolean autoLogin,
      @NonNull String deviceId,
      @NonNull Continuation<? super Boolean> continuation
   ) throws CodedException {
      String model = AppConfig.ConfigDefaults.model;
      String osVersion = AppConfig.ConfigDefaults.osVersion;
      // Same defaults as registerAgentDefault, but the type argument is fixed to "N" instead of
      // taken from the caller.
      return registerAgentAsync(accountId, password, companyId, agentName, saveAccount, agentGroup, description, "N", model, osVersion, "8.5.0.7", autoLogin, deviceId, continuation);
   }

   @Nullable
   public static Object registerAgentWithType(
      @Nullable String accountId,
      @Nullable String password,
      @Nullable String companyId,
      @Nullable String agentName,
      boolean saveAccount,
      @Nullable String agentGroup,
      @Nullable String description,
      @NonNull String deviceId,
      @NonNull Continuation<? super Boolean> continuation
   ) throws CodedException {
      // Defaults autoLogin to true.
      return registerAgentWithType(accountId, password, companyId, agentName, saveAccount, agentGroup, description, true, deviceId, continuation);
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is erased, so the cast is unchecked and the throw compiles without a throws clause for
      // checked types. The declared RuntimeException is never returned; it only lets callers write
      // throw sneakyThrow(e) so the compiler sees that branch end.
      throw (T) thrown;
   }
}
