package webservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Stand-in for the product's web service (a server that commands other machines, so not rebuilt): an HTTP server on
 * 127.0.0.1 that answers the app's requests from a small data file (users, groups, agents) and checks what it is
 * sent. Replies are XML: a root element whose children are the keys the app's response models read.
 */
public class WebServiceStub {
    public static final String APP_INFO = "/remoteview/command/app/appinfo.aspx";
    /** The access check before a control or command, and the command call (the viewer-wait URL). */
    public static final String ACCESS_CHECK = "/remoteview/command/viewer/viewer_accessid_check.aspx",
            AGENT_CALL = "/remoteview/command/viewer/viewer_agent_call.aspx";
    /**
     * Result codes: 100 success; 881 the access token has expired; 200 a login failed; 300 an unknown agent; 400 no
     * licence left; 500 a program the agent cannot run.
     */
    static final String OK = "100", TOKEN_EXPIRED = "881", LOGIN_FAILED = "200", UNKNOWN_AGENT = "300", LICENCE_FAILED = "400",
            NOT_RUN = "500";

    private final JsonObject data;
    private HttpServer server;
    /** Issued access tokens and the user each belongs to; refreshing one replaces it. */
    private final Map<String, JsonObject> tokens = new LinkedHashMap<>();
    /** Ids of the users signed in through an SSO provider or SAML2 page; they log in with no password. */
    private final Set<String> ssoUsers = new HashSet<>();
    /** Every request received, path and parameters, for tests to check what the app sent. */
    public final List<Map<String, String>> received = new ArrayList<>();
    /** The port of the RX relay (RelayStub) that /viewers/waitInfo names. */
    public int relayPort;
    /** The push server (an MQTT broker, TLS) the access check names, as host:port; mobile agents answer through it. */
    public String pushServer;
    /** Agreement polls answered so far, by agent guid (an agent's "agreeAfter" polls wait before its "agree"). */
    private final Map<String, Integer> agreePolls = new LinkedHashMap<>();
    /** The result of an unforced /viewers/waitOk (8050: the agent is already under remote control). */
    public String waitOkResult = OK;

    public WebServiceStub(Reader data) {
        this.data = new Gson().fromJson(data, JsonObject.class);
    }

    public static WebServiceStub fromFile(Path file) throws IOException {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new WebServiceStub(r);
        }
    }

    /** Starts on 127.0.0.1 and the given port (0: a free one); returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** Makes every token issued so far expire, so that the next call with one is answered 881. */
    public void expireTokens() {
        tokens.clear();
    }

    private void handle(HttpExchange ex) throws IOException {
        if (sso(ex, ex.getRequestURI().getPath())) return;
        if (ex.getRequestURI().getPath().equals("/collector/el")) {
            // The error-log collector: keeps the client header and the multipart body, answers 200.
            Map<String, String> logged = new LinkedHashMap<>();
            logged.put("path", "/collector/el");
            logged.put("X-Client-Info", ex.getRequestHeaders().getFirst("X-Client-Info"));
            logged.put("body", new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (received) {
                received.add(logged);
            }
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String requestBody = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // JSON bodies: the RX viewer's calls and the app's rating; JSON replies also for the managed-mode forms and the
        // agent's e-mail code.
        boolean jsonBody = ex.getRequestURI().getPath().matches("/(viewers|v2/services/api/mobiles)/.*");
        boolean json = jsonBody || ex.getRequestURI().getPath().matches("/api/applyform/.*|/api/accesscode/send");
        if (jsonBody) {
            JsonObject o = requestBody.isEmpty() ? new JsonObject() : new Gson().fromJson(requestBody, JsonObject.class);
            o.entrySet().forEach(e -> p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
        } else {
            parseForm(requestBody, p);
        }
        String token = ex.getRequestHeaders().getFirst("X-AUTH-TOKEN");
        if (token != null) p.put("X-AUTH-TOKEN", token);
        String path = ex.getRequestURI().getPath();
        Map<String, String> logged = new LinkedHashMap<>(p);
        logged.put("path", path);
        synchronized (received) {
            received.add(logged);
        }
        // The login reply names the address the app reached as the web server of every later URL.
        p.put("Host", ex.getRequestHeaders().getFirst("Host"));
        Map<String, String> reply;
        try {
            reply = answer(path.replaceFirst("^/v2/", "/"), p);
        } catch (RuntimeException e) {
            reply = result(LOGIN_FAILED, String.valueOf(e.getMessage()));
        }
        if (reply == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] body = (json ? toJson(reply) : toXml(reply)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", json ? "application/json; charset=utf-8" : "application/xml; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Map<String, String> answer(String path, Map<String, String> p) {
        if (path.equalsIgnoreCase(APP_INFO)) return login(p);
        if (path.equals("/api/token/refresh")) return refresh(p);
        JsonObject user = caller(p);
        if (user == null) {
            return p.containsKey("X-AUTH-TOKEN") ? result(TOKEN_EXPIRED, "Token expired") : result(LOGIN_FAILED, "Not logged in");
        }
        if (path.equalsIgnoreCase(ACCESS_CHECK)) return accessCheck(user, p);
        if (path.equalsIgnoreCase(AGENT_CALL)) return agentCall(p);
        switch (path) {
            case "/api/agent/option": return result(OK, null);
            case "/api/group/list": return groupList(first(p, "agentGroupId"), first(p, "searchText"));
            case "/api/agent/list": return agentList(p, first(p, "agentGroupId").isEmpty() ? "0" : first(p, "agentGroupId"));
            case "/api/agent/list5x": return agentList5x(p);
            case "/api/agent/check": return agentCheck(p);
            case "/api/agent/activate": return activate(p);
            case "/api/agent/remotestop": return remoteStop(p);
            case "/api/applyform/list": return requests(p);
            case "/api/applyform/check": return requestCheck(user, first(p, "agentId"));
            case "/api/applyform/approvers": return approvers(user, p);
            case "/api/applyform/write": return writeRequest(user, p);
            case "/api/agent/agree": return agreement(p);
            case "/api/vpro/list": return agentList(new LinkedHashMap<>(), null);
            case "/services/api/vpro/power_on": case "/services/api/vpro/power_off": case "/services/api/vpro/power_reset":
                return vProPower(path.substring(path.lastIndexOf('_') + 1), p);
            case "/api/otp/check": return codeCheck(user, "otp", first(p, "token"));
            case "/api/accesscode/send": return accessCodeSent(user);
            case "/api/accesscode/check": return codeCheck(user, "emailCode", first(p, "authCode"));
            case "/api/twofactor/email/send": return result(OK, null);
            case "/api/twofactor/email/check": return codeCheck(user, "emailCode", first(p, "token"));
            case "/viewers/wait": case "/viewers/authenticate": case "/viewers/waitInfo": return viewers(path, user, p);
            case "/viewers/waitOk": return result("true".equals(p.get("forceWait")) ? OK : waitOkResult, null);
            case "/viewers/connect": case "/api/viewer/connected": case "/api/viewer/disconnected":
            case "/services/api/mobiles/rating": // the user's stars after a session, kept in received
                return result(OK, null);
            default: return null;
        }
    }

    private Map<String, String> login(Map<String, String> p) {
        String company = first(p, "BizID"), id = plain(p, "WebID", "WI"), pass = plain(p, "WebPass", "WP");
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("company").getAsString().equals(company) && u.get("id").getAsString().equals(id)) {
                boolean sso = pass.isEmpty() && "Y".equals(p.get("oAuthLogin")) && ssoUsers.contains(id);
                if (!u.get("password").getAsString().equals(pass) && !sso) break;
                Map<String, String> r = result(OK, null);
                String token = UUID.randomUUID().toString();
                tokens.put(token, u);
                r.put("webserver", p.get("Host"));
                r.put("useToken", "1");
                r.put("userKey", u.get("userKey").getAsString());
                r.put("accessToken", token);
                r.put("sessionKey", UUID.randomUUID().toString()); // this login's session, named in the viewer's reports
                r.put("refreshToken", "R-" + u.get("userKey").getAsString());
                r.put("userEmail", u.get("email").getAsString());
                r.put("appVersion", "8.5.0.7");
                r.put("newAgentGroupListUrl", "/api/group/list");
                r.put("newAgentListUrl", "/api/agent/list");
                // A 5.x server names its 5.x list too; the app then opens that list and the classic session.
                if (u.has("server5x")) r.put("agentListUrl", "/api/agent/list5x");
                r.put("agentCheckUrl", "/api/agent/check");
                r.put("activeUrl", "/api/agent/activate");
                // Managed mode: control needs an approved request (the user's "managed" flag in the data).
                if (u.has("managed")) r.put("permissionCheck", "1");
                r.put("checkApplyFormUrl", "/api/applyform/check");
                r.put("agentApplyFormListUrl", "/api/applyform/list");
                r.put("searchApproverUrl", "/api/applyform/approvers");
                r.put("writeApplyFormUrl", "/api/applyform/write");
                r.put("remoteStop", "/api/agent/remotestop");
                r.put("agentConnectOptionUrl", "/api/agent/option");
                r.put("agentConnectAgreeUrl", "/api/agent/agree");
                r.put("agentVrponUrl", "/api/vpro/list");
                r.put("refreshTokenUri", "/api/token/refresh");
                r.put("twoFactorTokenCheckUrl", "/api/otp/check");
                r.put("sendAccessCodeUrl", "/api/accesscode/send");
                r.put("checkAccessCodeUrl", "/api/accesscode/check");
                if (u.has("loginType")) { // a second factor: 3 Google OTP, 4 e-mail code
                    r.put("keepLogin", "1");
                    r.put("loginType", u.get("loginType").getAsString());
                    r.put("twofactorEmailSendUrl", "/api/twofactor/email/send");
                    r.put("twofactorEmailCheckUrl", "/api/twofactor/email/check");
                }
                return r;
            }
        }
        return result(LOGIN_FAILED, "The company ID, user ID or password is incorrect.");
    }

    private Map<String, String> refresh(Map<String, String> p) {
        String refresh = first(p, "refresh_token");
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (("R-" + u.get("userKey").getAsString()).equals(refresh)) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, u);
                Map<String, String> r = result(OK, null);
                r.put("accessToken", token);
                return r;
            }
        }
        return result(LOGIN_FAILED, "Unknown refresh token");
    }

    /**
     * SSO: POST .../oauth2/app/login/{provider} and GET .../saml2/app/login/{registrationId} are the sign-in pages; as
     * the provider signs in the user the data names for it, each page hands the app the login result through its
     * JavaScript bridge "MobileAppResult". POST .../saml2/registrationId ({"email"}) answers JSON: the registration of
     * the e-mail's domain, or a failure. GET .../saml2/logout/{registrationId} signs that registration's user out.
     */
    private boolean sso(HttpExchange ex, String path) throws IOException {
        if (!path.matches(".*/(oauth2/app/login|saml2/app/login|saml2/logout)/.+|.*/saml2/registrationId")) return false;
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = "text/html; charset=utf-8", reply;
        int at;
        if ((at = path.indexOf("/oauth2/app/login/")) >= 0) {
            JsonObject sso = data.getAsJsonObject("sso");
            String provider = path.substring(at + 18);
            reply = page("oauthLoginResult", signIn(sso != null && sso.has(provider) ? sso.get(provider).getAsString() : null));
        } else if ((at = path.indexOf("/saml2/app/login/")) >= 0) {
            JsonObject reg = registration("registrationId", path.substring(at + 17));
            reply = page("samlLoginResult", signIn(reg == null ? null : reg.get("user").getAsString()));
        } else if ((at = path.indexOf("/saml2/logout/")) >= 0) {
            JsonObject reg = registration("registrationId", path.substring(at + 14));
            if (reg != null) ssoUsers.remove(reg.get("user").getAsString());
            reply = "<html><body>Signed out.</body></html>";
        } else { // saml2/registrationId
            String email = new Gson().fromJson(body, JsonObject.class).get("email").getAsString();
            JsonObject reg = registration("domain", email.substring(email.indexOf('@') + 1));
            JsonObject r = new JsonObject();
            r.addProperty("resultCode", Integer.parseInt(reg == null ? LOGIN_FAILED : OK));
            if (reg != null) {
                r.addProperty("registrationId", reg.get("registrationId").getAsString());
                r.addProperty("logoutUrl", "http://" + ex.getRequestHeaders().getFirst("Host") + "/saml2/logout/"
                        + reg.get("registrationId").getAsString());
            }
            type = "application/json; charset=utf-8";
            reply = r.toString();
        }
        Map<String, String> logged = new LinkedHashMap<>();
        logged.put("path", path);
        if (!body.isEmpty()) logged.put("body", body);
        synchronized (received) {
            received.add(logged);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
        return true;
    }

    /** Signs the user in (null: the provider knows no one) and gives the login result: web id (encrypted) and company. */
    private JsonObject signIn(String id) {
        JsonObject r = new JsonObject();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("id").getAsString().equals(id)) {
                ssoUsers.add(id);
                r.addProperty("resultCode", OK);
                r.addProperty("WI", crypt(Cipher.ENCRYPT_MODE, id));
                r.addProperty("bizId", u.get("company").getAsString());
                return r;
            }
        }
        r.addProperty("resultCode", LOGIN_FAILED);
        r.addProperty("errorMessage", "The sign-in failed.");
        return r;
    }

    private static String page(String bridgeMethod, JsonObject result) {
        return "<html><body><script>MobileAppResult." + bridgeMethod + "('" + result + "');</script></body></html>";
    }

    /** The SAML2 registration whose field has the value given (domain or registration id), else null. */
    private JsonObject registration(String field, String value) {
        JsonArray regs = data.getAsJsonArray("saml2");
        for (JsonElement e : regs == null ? new JsonArray() : regs) {
            if (e.getAsJsonObject().get(field).getAsString().equalsIgnoreCase(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A value as sent plainly (plainName), else the encrypted one (encName) decrypted. */
    private String plain(Map<String, String> p, String plainName, String encName) {
        return p.get(plainName) != null ? p.get(plainName) : crypt(Cipher.DECRYPT_MODE, first(p, encName));
    }

    /**
     * The app's field cipher (AES/CBC/PKCS5Padding, text key and IV, Base64 text) with the data's "aes" key and iv;
     * with none, values pass as they are.
     */
    private String crypt(int mode, String text) {
        JsonObject aes = data.getAsJsonObject("aes");
        if (aes == null || text.isEmpty()) return text;
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(mode, new SecretKeySpec(aes.get("key").getAsString().getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(aes.get("iv").getAsString().getBytes(StandardCharsets.UTF_8)));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(c.doFinal(Base64.getDecoder().decode(text.replace(' ', '+'))), StandardCharsets.UTF_8);
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalArgumentException("Undecipherable value", e);
        }
    }

    /** The user a request comes from: by its access token, else by its user key. */
    private JsonObject caller(Map<String, String> p) {
        String token = p.get("X-AUTH-TOKEN");
        if (token != null) return tokens.get(token);
        String key = first(p, "userKey", "USERKEY", "userkey");
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("userKey").getAsString().equals(key)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The sub-groups of a group (of the root "0" when blank; every group when null) whose name holds the search text. */
    private Map<String, String> groupList(String parent, String search) {
        Map<String, String> r = result(OK, null);
        List<JsonObject> groups = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            if ((parent == null || g.get("parent").getAsString().equals(parent.isEmpty() ? "0" : parent))
                    && g.get("name").getAsString().toLowerCase().contains(search.toLowerCase())) groups.add(g);
        }
        r.put("ROOT_GROUP", "0");
        r.put("FULL_LIST_SIZE", String.valueOf(groups.size()));
        int n = 0;
        for (JsonObject g : groups) {
            int count = 0, online = 0;
            for (JsonObject a : agentsIn(g.get("id").getAsString(), "")) {
                count++;
                if ("1".equals(a.get("status").getAsString())) online++;
            }
            r.put("GROUP" + n++, "GRPID=" + g.get("id").getAsString() + ";PGRPID=" + g.get("parent").getAsString()
                    + ";GRPNAME=<![CDATA[" + g.get("name").getAsString() + "]]>;AGENT_COUNT=" + count
                    + ";AGENT_ONLINE_COUNT=" + online);
        }
        return r;
    }

    /** Agents of a group (every group when null) whose name holds the search text, in data order. */
    private List<JsonObject> agentsIn(String group, String search) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("agents")) {
            JsonObject a = e.getAsJsonObject();
            boolean inGroup = group == null || a.get("group").getAsString().equals(group);
            if (inGroup && a.get("name").getAsString().toLowerCase().contains(search.toLowerCase())) out.add(a);
        }
        return out;
    }

    /** The agents of a group (the root "0" when the app asks with a blank one; every group when null), paged. */
    private Map<String, String> agentList(Map<String, String> p, String group) {
        List<JsonObject> agents = agentsIn(group, first(p, "searchText"));
        int size = parseInt(first(p, "pageSize"), 10), page = Math.max(1, parseInt(first(p, "page"), 1));
        Map<String, String> r = result(OK, null);
        r.put("ROOT_GROUP", "0");
        r.put("USE_VRVD_VIEWER_MODE", "true");
        r.put("USE_MOBILE_SUPPORT", "true");
        r.put("FULL_LIST_SIZE", String.valueOf(agents.size()));
        int n = 0;
        for (int i = (page - 1) * size; i < Math.min(agents.size(), page * size); i++) {
            r.put("LIST" + n++, agentString(agents.get(i)));
        }
        return r;
    }

    /** The 5.x list: every group with its counts, and the agents whose name holds searchText, in one reply. */
    private Map<String, String> agentList5x(Map<String, String> p) {
        Map<String, String> r = groupList(null, "");
        r.remove("ROOT_GROUP");
        r.put("GRPNUM", r.remove("FULL_LIST_SIZE"));
        List<JsonObject> agents = agentsIn(null, first(p, "searchText"));
        r.put("COUNT", String.valueOf(agents.size()));
        r.put("VIRTUALCOUNT", "0");
        for (int i = 0; i < agents.size(); i++) {
            r.put("LIST" + i, agentString(agents.get(i)) + "retrystate=" + opt(agents.get(i), "retry", "3") + ";");
        }
        return r;
    }

    private static String agentString(JsonObject a) {
        return "guid=" + a.get("guid").getAsString() + ";agentname=" + a.get("name").getAsString()
                + ";status=" + a.get("status").getAsString() + ";osname=" + a.get("os").getAsString()
                + ";remoteip=" + a.get("ip").getAsString() + ";localip=" + a.get("ip").getAsString()
                + ";expired=" + a.get("expired").getAsString() + ";pgrpid=" + a.get("group").getAsString()
                + ";macaddr=" + a.get("mac").getAsString() + ";pflags=" + opt(a, "pflags", "7")
                + ";isactive=" + opt(a, "active", "1") + ";extend=" + opt(a, "extend", "0")
                + ";iswol=" + opt(a, "iswol", "0") + ";usewol=" + opt(a, "usewol", "0")
                + ";version=" + opt(a, "version", "8.5.0.1") + ";isremote=" + opt(a, "remote", "0")
                + ";isremotestop=" + opt(a, "remoteStop", "0") + ";useaccessauth=" + opt(a, "useAccessAuth", "")
                + ";accessauthtype=" + opt(a, "accessAuthType", "") + ";";
    }

    /** Licence activation of an inactive agent: takes one of the data's free licences ("licences"), if one is left. */
    private synchronized Map<String, String> activate(Map<String, String> p) {
        JsonObject a = agent(first(p, "GUID"));
        if (a == null) return result(UNKNOWN_AGENT, "The agent does not exist.");
        if (!"1".equals(opt(a, "active", "1"))) {
            int free = parseInt(opt(data, "licences", "0"), 0);
            if (free <= 0) return result(LICENCE_FAILED, "No licence is left to activate the agent.");
            data.addProperty("licences", free - 1);
            a.addProperty("active", "1");
        }
        return result(OK, null);
    }

    /** The control requests (the data's "requests") made for the agent or group asked. */
    private Map<String, String> requests(Map<String, String> p) {
        JsonArray out = new JsonArray();
        JsonArray all = data.getAsJsonArray("requests");
        for (JsonElement e : all == null ? new JsonArray() : all) {
            JsonObject q = e.getAsJsonObject();
            if (opt(q, "agent", "").equals(first(p, "search.agentId")) || opt(q, "group", "-").equals(first(p, "search.agentGroupId"))) out.add(q);
        }
        Map<String, String> r = result(OK, null);
        r.put("count", String.valueOf(out.size()));
        r.put("approvals", out.toString());
        return r;
    }

    /**
     * Whether the user may control the agent: anyone but a "managed" user may; a managed user by the agent's last
     * request: none 522, waiting ("WAIT") 521, refused ("DENY") 525, else granted.
     */
    private Map<String, String> requestCheck(JsonObject user, String guid) {
        if (!user.has("managed")) return result(OK, null);
        String status = null;
        JsonArray all = data.getAsJsonArray("requests");
        for (JsonElement e : all == null ? new JsonArray() : all) {
            if (opt(e.getAsJsonObject(), "agent", "").equals(guid)) status = opt(e.getAsJsonObject(), "status", "");
        }
        if (status == null) return result("522", "No request for control of the agent.");
        if (status.equals("WAIT")) return result("521", "The request waits for its approvers.");
        return status.equals("DENY") ? result("525", "The request was refused.") : result(OK, null);
    }

    /** The caller's colleagues (same company) whose name or id holds searchName: the approvers one may ask. */
    private Map<String, String> approvers(JsonObject user, Map<String, String> p) {
        JsonArray out = new JsonArray();
        String name = first(p, "searchName").toLowerCase();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u == user || !u.get("company").equals(user.get("company"))) continue;
            if (!u.get("id").getAsString().contains(name) && !opt(u, "name", "").toLowerCase().contains(name)) continue;
            JsonObject a = new JsonObject();
            a.addProperty("id", u.get("userKey").getAsString());
            a.addProperty("name", opt(u, "name", u.get("id").getAsString()));
            a.addProperty("department", opt(u, "department", ""));
            a.addProperty("email", u.get("email").getAsString());
            out.add(a);
        }
        Map<String, String> r = result(OK, null);
        r.put("users", out.toString());
        r.put("totalCount", String.valueOf(out.size()));
        r.put("page", "1");
        return r;
    }

    /** A new control request, waiting for its approvers; it fails without an approver or a purpose. */
    private synchronized Map<String, String> writeRequest(JsonObject user, Map<String, String> p) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (p.getOrDefault("approverIds", "").contains(e.getAsJsonObject().get("userKey").getAsString()))
                names.add(opt(e.getAsJsonObject(), "name", e.getAsJsonObject().get("id").getAsString()));
        }
        if (names.isEmpty() || first(p, "purpose").isEmpty()) return result(LOGIN_FAILED, "An approver and a purpose are needed.");
        JsonObject q = new JsonObject();
        q.addProperty("agent", first(p, "targetAgentIds").replaceAll("[\\[\\] ]", ""));
        q.addProperty("group", first(p, "targetAgentGroupIds").replaceAll("[\\[\\] ]", ""));
        q.addProperty("startTime", parseLong(first(p, "startTimestamp")));
        q.addProperty("endTime", parseLong(first(p, "endTimestamp")));
        q.addProperty("approveTime", 0);
        q.addProperty("approver", String.join(", ", names));
        q.addProperty("applicant", opt(user, "name", user.get("id").getAsString()));
        q.addProperty("purpose", first(p, "purpose"));
        q.addProperty("status", "WAIT");
        if (!data.has("requests")) data.add("requests", new JsonArray());
        data.getAsJsonArray("requests").add(q);
        return result(OK, null);
    }

    /** Ends the remote session another viewer holds on the agent. */
    private synchronized Map<String, String> remoteStop(Map<String, String> p) {
        JsonObject a = agent(first(p, "guid", "GUID"));
        if (a == null) return result(UNKNOWN_AGENT, "The agent does not exist.");
        a.addProperty("remote", "0");
        return result(OK, null);
    }

    /** A second-factor check against the user's code in the data ("otp", "emailCode"); a right one gives new tokens. */
    private Map<String, String> codeCheck(JsonObject user, String name, String code) {
        if (code.isEmpty() || !code.equals(opt(user, name, ""))) return result(LOGIN_FAILED, "Wrong code.");
        Map<String, String> r = result(OK, null);
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        r.put("accessToken", token);
        r.put("refreshToken", "R-" + user.get("userKey").getAsString());
        return r;
    }

    /**
     * An agent's sign-in by e-mail code: the code (the user's "emailCode", which the check then wants) goes to the
     * user's e-mail address, which the reply names.
     */
    private Map<String, String> accessCodeSent(JsonObject user) {
        Map<String, String> r = result(OK, null);
        r.put("email", user.get("email").getAsString());
        return r;
    }

    private static String opt(JsonObject a, String name, String otherwise) {
        return a.has(name) ? a.get(name).getAsString() : otherwise;
    }

    /** An access id was sent and it, with the password, is not the agent's ("accessId", "accessPassword"). */
    private static boolean wrongAccess(JsonObject a, String id, String password) {
        return !id.isEmpty() && !(id.equals(opt(a, "accessId", "")) && password.equals(opt(a, "accessPassword", "")));
    }

    private boolean known(Map<String, String> p) {
        return agent(first(p, "GUID", "guid")) != null;
    }

    /**
     * The access check: the agent's session details (the agreement wait of its "agreeTime", 0: none; its address
     * 127.0.0.1 and the data's "port"; the daemon, the relay the viewer names to the agent, on 127.0.0.1), or a
     * failure for an unknown agent or, where an access id is sent, one that is not the agent's with its password (for
     * the explorer, the user's own id and password pass too: its standby check sends those).
     */
    private Map<String, String> accessCheck(JsonObject user, Map<String, String> p) {
        if (!known(p)) return result(UNKNOWN_AGENT, "The agent does not exist.");
        JsonObject a = agent(first(p, "GUID"));
        String id = plain(p, "accessid", "AI"), password = plain(p, "accesspwd", "AP");
        boolean own = first(p, "work").startsWith("REMOTEEXPLORER") && id.equals(user.get("id").getAsString())
                && password.equals(user.get("password").getAsString());
        if (wrongAccess(a, id, password) && !own) return result(LOGIN_FAILED, "Wrong access id or password.");
        Map<String, String> r = result(OK, null);
        r.put("LOGKEY", "LK-" + first(p, "GUID"));
        r.put("ROLE", "2");
        r.put("REMOTEIP", "127.0.0.1");
        r.put("REMOTEPORT", opt(a, "port", ""));
        r.put("DAEMONIP", "127.0.0.1");
        r.put("REMOTEAGREETIME", opt(a, "agreeTime", "0"));
        r.put("REMOTEAGREECHECKTIME", "1");
        r.put("AGENTMAC", a.get("mac").getAsString());
        if (a.has("lockTime")) r.put("LOCKTIME", a.get("lockTime").getAsString());
        if (a.has("lockType")) r.put("LOCKTYPE", a.get("lockType").getAsString());
        if (a.has("inputLock")) r.put("AGENT_INPUT_LOCK", a.get("inputLock").getAsString());
        if (a.has("videoControlMode")) r.put("USE_VIDEO_CONTROL_MODE", a.get("videoControlMode").getAsString());
        if (pushServer != null) {
            r.put("PUSHSERVER_ADDRESS", pushServer.split(":")[0]);
            r.put("PUSHSERVER_PORT", pushServer.split(":")[1]);
        }
        return r;
    }

    /**
     * The RX viewer's calls (JSON both ways): the session settings (the agreement wait of the agent's "agreeTime"), the
     * room and viewer of an agent (its access id and password checked where sent), and the relay: RelayStub on
     * 127.0.0.1 and relayPort.
     */
    private Map<String, String> viewers(String path, JsonObject user, Map<String, String> p) {
        String guid = first(p, "guid");
        if (!path.equals("/viewers/waitInfo") && !known(p)) return result(UNKNOWN_AGENT, "The agent does not exist.");
        Map<String, String> r = result(OK, null);
        if (path.equals("/viewers/wait")) {
            r.put("fpsDefault", "15");
            r.put("fpsMin", "5");
            r.put("fpsMid", "10");
            r.put("fpsMax", "20");
            r.put("fpsUltra", "30");
            JsonObject a = agent(guid);
            if (a.has("viewerTimeoutSeconds")) { // the company's limit on a session with this agent
                r.put("useViewerTimeout", "true");
                r.put("viewerTimeoutSeconds", a.get("viewerTimeoutSeconds").getAsString());
                r.put("timeoutNotifyBeforeSeconds", "1");
            }
            if (a.has("lockTime")) { // the session timeout: idle minutes, then the agent's lockType ("1" lock, "2" log off)
                r.put("useRemoteSessionTimeout", "true");
                r.put("useAutoScreenLock", "true");
                r.put("remoteSessionTimeoutMinute", a.get("lockTime").getAsString());
                r.put("remoteSessionTimeoutAction", opt(a, "lockType", "1"));
            }
            r.put("remoteAgreeTime", opt(a, "agreeTime", "0"));
            r.put("remoteAgreeCheckTime", "1");
            r.put("viewerhostConnectSuccessUrl", "/api/viewer/connected");
            r.put("viewerhostDisconnectSuccessUrl", "/api/viewer/disconnected");
        } else if (path.equals("/viewers/authenticate")) {
            JsonObject a = agent(guid);
            if (wrongAccess(a, first(p, "accessId"), first(p, "accessPwd"))) return result(LOGIN_FAILED, "Wrong access id or password.");
            r.put("logkey", "LK-" + guid);
            r.put("roomId", "RM-" + guid);
            r.put("viewerId", "VW-" + user.get("userKey").getAsString());
        } else {
            String relay = "[{\"host\":\"127.0.0.1\",\"serverId\":\"GW-1\",\"viewerPort\":" + relayPort + "}]";
            r.put("multiGatewayServers", relay);
            r.put("multiPushServers", relay);
            r.put("usePushServer", "false");
            r.put("logkey", first(p, "logKey"));
        }
        return r;
    }

    private JsonObject agent(String guid) {
        for (JsonElement e : data.getAsJsonArray("agents")) {
            if (e.getAsJsonObject().get("guid").getAsString().equals(guid)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * The agreement poll (guid: the agent's guid or the log key the access check gave for it): "-1" while the remote
     * user has not answered (the agent's first "agreeAfter" polls), then the agent's "agree": "1" agreed, "0" refused.
     */
    private Map<String, String> agreement(Map<String, String> p) {
        JsonObject a = agent(first(p, "guid").replaceFirst("^LK-", ""));
        if (a == null) return result(UNKNOWN_AGENT, "The agent does not exist.");
        int polls = agreePolls.merge(a.get("guid").getAsString(), 1, Integer::sum);
        return result(polls <= parseInt(opt(a, "agreeAfter", "0"), 0) ? "-1" : opt(a, "agree", "1"), null);
    }

    /**
     * A command packet sent through the viewer-wait URL (cmddata: Base64 of [command][user id][local ip][value]...,
     * numbers 4 bytes little-endian, strings after their length), carried out on the agent's data: 5010 answers a
     * small JPEG of the agent's screen (its "color") as RESULTDATA [5010][length][JPEG], a mobile agent's (extend 80)
 * through the push server on <guid>/console; 5006 logoff (0) and shutdown
     * (2) put the agent offline, restart (1) leaves it as it comes back; 3005 uninstalls it (it leaves the data);
     * 5025 (Wake-on-LAN, [MAC][IP]) brings it online, work RWAKEONLANALL every agent that uses Wake-on-LAN. A program
     * to run (work PROCESSEXECUTE, [command][user id][ip][program]) must be one the agent has ("programs"). A call whose
     * cmddata is no packet is a command by its work name alone.
     */
    private Map<String, String> agentCall(Map<String, String> p) {
        JsonObject a = agent(first(p, "GUID", "guid"));
        if (a == null) return result(UNKNOWN_AGENT, "The agent does not exist.");
        ByteBuffer packet;
        try {
            packet = ByteBuffer.wrap(Base64.getMimeDecoder().decode(first(p, "cmddata").replace("\0", "").trim()))
                    .order(ByteOrder.LITTLE_ENDIAN);
        } catch (IllegalArgumentException e) {
            packet = ByteBuffer.allocate(0);
        }
        int command = packet.remaining() >= 4 ? packet.getInt() : 0;
        Map<String, String> r = result(OK, null);
        if ("PROCESSEXECUTE".equals(p.get("work"))) {
            skipUserAndIp(packet);
            byte[] program = new byte[packet.getInt()];
            packet.get(program);
            if (!a.has("programs") || !a.getAsJsonArray("programs").contains(new JsonPrimitive(new String(program, StandardCharsets.UTF_8))))
                return result(NOT_RUN, "The program could not be run.");
        } else if (command == 5010 && "80".equals(opt(a, "extend", "0"))) {
            push(a.get("guid").getAsString() + "/console", screenshot(opt(a, "color", "3366cc")));
        } else if (command == 5010) {
            byte[] jpeg = screenshot(opt(a, "color", "3366cc"));
            r.put("RESULTDATA", Base64.getEncoder().encodeToString(ByteBuffer.allocate(8 + jpeg.length)
                    .order(ByteOrder.LITTLE_ENDIAN).putInt(5010).putInt(jpeg.length).put(jpeg).array()));
        } else if (command == 5006) {
            skipUserAndIp(packet);
            if (packet.getInt() != 1) a.addProperty("status", "0");
        } else if (command == 3005) {
            data.getAsJsonArray("agents").remove(a);
        } else if (command == 5025) {
            for (JsonElement e : data.getAsJsonArray("agents")) {
                JsonObject other = e.getAsJsonObject();
                if (other == a || (first(p, "work").startsWith("RWAKEONLANALL") && "1".equals(opt(other, "usewol", "0"))))
                    other.addProperty("status", "1");
            }
        }
        return r;
    }

    /** A mobile agent's answer (its JPEG) on the push server's topic, where the app listens for it. */
    private void push(String topic, byte[] message) {
        try {
            MqttClient client = new MqttClient("ssl://" + pushServer, "mobile-agent", new MemoryPersistence());
            client.connect();
            client.publish(topic, message, 1, false);
            client.disconnect();
            client.close();
        } catch (MqttException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Past a command packet's [user id][ip], each after its length. */
    private static void skipUserAndIp(ByteBuffer packet) {
        for (int i = 0; i < 2; i++) packet.position(packet.position() + 4 + packet.getInt(packet.position()));
    }

    /**
     * vPro power (on, off, reset) of agent "guid" through the gateway agent the app sends as "userKey", which must be
     * online; the AMT login id and password (sent as "mac" and "ip", the names the app's request gives them) must be
     * the agent's "amtId" and "amtPassword". On and off change the agent's status.
     */
    private Map<String, String> vProPower(String action, Map<String, String> p) {
        JsonObject a = agent(first(p, "guid")), gateway = agent(first(p, "userKey"));
        if (a == null || gateway == null) return vProFailure(UNKNOWN_AGENT, "The agent does not exist.");
        if (!"1".equals(gateway.get("status").getAsString())) return vProFailure(UNKNOWN_AGENT, "The gateway is offline.");
        if (!first(p, "mac").equals(opt(a, "amtId", "")) || !first(p, "ip").equals(opt(a, "amtPassword", "")))
            return vProFailure(LOGIN_FAILED, "Wrong AMT login id or password.");
        if (!action.equals("reset")) a.addProperty("status", action.equals("on") ? "1" : "0");
        return result(OK, null);
    }

    /** A failed vPro power reply: its text goes under MESSAGE, where the app reads it. */
    private static Map<String, String> vProFailure(String code, String message) {
        Map<String, String> r = result(code, null);
        r.put("MESSAGE", message);
        return r;
    }

    /** The agent's screen as the stand-in shows it: a 64x48 JPEG in the colour rgb (hex). */
    public static byte[] screenshot(String rgb) {
        BufferedImage screen = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 64; x++) screen.setRGB(x, y, Integer.parseInt(rgb, 16));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        try {
            ImageIO.write(screen, "jpg", jpeg);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return jpeg.toByteArray();
    }

    private Map<String, String> agentCheck(Map<String, String> p) {
        JsonObject a = agent(first(p, "guid", "GUID"));
        if (a == null) return result(UNKNOWN_AGENT, "The agent does not exist.");
        Map<String, String> r = result(OK, null);
        r.put("STATUS", a.get("status").getAsString());
        r.put("EXPIRED", a.get("expired").getAsString());
        // The check's agent text has its keys in upper case (the app reads STATUS and ISREMOTE from it as such).
        r.put("AGENT", java.util.regex.Pattern.compile("(^|;)[a-z]+=").matcher(agentString(a)).replaceAll(m -> m.group().toUpperCase()));
        return r;
    }

    private static Map<String, String> result(String code, String message) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("resultCode", code);
        if (message != null) r.put("errorMessage", message);
        return r;
    }

    private static String first(Map<String, String> p, String... names) {
        for (String n : names) {
            if (p.get(n) != null) return p.get(n);
        }
        return "";
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** A reply as JSON; a value that is a JSON array stays one. */
    static String toJson(Map<String, String> reply) {
        JsonObject o = new JsonObject();
        reply.forEach((k, v) -> o.add(k, v.startsWith("[") ? new Gson().fromJson(v, JsonArray.class) : new JsonPrimitive(v)));
        return o.toString();
    }

    static String toXml(Map<String, String> reply) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><RESULT>");
        for (Map.Entry<String, String> e : reply.entrySet()) {
            sb.append('<').append(e.getKey()).append('>').append(escape(e.getValue())).append("</").append(e.getKey()).append('>');
        }
        return sb.append("</RESULT>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Runs the stand-in alone: java webservice.WebServiceStub [port] [data.json]. */
    public static void main(String[] args) throws IOException {
        WebServiceStub stub = args.length > 1 ? fromFile(Path.of(args[1]))
                : new WebServiceStub(new InputStreamReader(WebServiceStub.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8));
        System.out.println("web service stand-in on 127.0.0.1:" + stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }
}
