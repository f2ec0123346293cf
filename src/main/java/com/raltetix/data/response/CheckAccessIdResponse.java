/*
 * Holds the settings returned when an access ID is checked: identity and role, lock and
 * screen-lock options, viewer, remote and daemon endpoints, push and MQTT settings, and agent
 * restrictions. Every value stays a string, so ports, seconds and flags must be converted by
 * whoever reads them. Fields with initial values keep them until the parser assigns the matching
 * key.
 */
package com.raltetix.data.response;

import app.core.ParserKey;

public class CheckAccessIdResponse extends BaseResponse {


    @ParserKey("ID")
    public String accessId;

    @ParserKey("DISPLAYNAME")
    public String displayName;

    @ParserKey("SSL")
    public String ssl;

    @ParserKey("ROLE")
    public String role;

    /**
     * Like the other ports here, this is held as text and must be parsed before it can be used as
     * a number.
     */
    @ParserKey("PUSHSERVER_PORT")
    public String pushServerPort;

    @ParserKey("LOCKTIME")
    public String lockTime;

    @ParserKey("LOCKTYPE")
    public String lockType;

    @ParserKey("SERVERREC")
    public String serverRec;

    /**
     * The three screen-lock fields each start at "0", so a response without them still leaves
     * non-null text.
     */
    @ParserKey("USE_AUTO_SCREEN_LOCK")
    public String useAutoScreenLock = "0";

    @ParserKey("USE_SCREEN_LOCK_TYPE")
    public String useScreenLockType = "0";

    @ParserKey("SCREEN_LOCK_TYPE")
    public String screenLockType = "0";

    @ParserKey("RVOEMTYPE")
    public String rvOemType;

    @ParserKey("RVOEMOPTS")
    public String rvOemOptions;

    @ParserKey("VIEWER_MODE")
    public String viewerMode = "vrvd"; //default vrvd

    @ParserKey("REMOTEPORT")
    public String remotePort;

    @ParserKey("REMOTEIP")
    public String remoteIp;

    @ParserKey("REMOTEAGREETIME")
    public String remoteAgreeTime;

    @ParserKey("LOGKEY")
    public String logKey;

    @ParserKey("PUSHSERVER_ADDRESS")
    public String pushServerAddress;

    @ParserKey("DAEMONPORT")
    public String daemonPort;

    @ParserKey("DAEMONIP")
    public String daemonIp;

    @ParserKey("REMOTEAGREECHECKTIME")
    public String remoteAgreeCheckTime;

    @ParserKey("AMTLOUT")
    public String amtLout;

    @ParserKey("AMTIP")
    public String amtIp;

    /**
     * String.valueOf(-1) gives "-1", a starting value distinct from the "0" defaults used
     * elsewhere in this class.
     */
    @ParserKey("USE_WATERMARK")
    public String useWatermark = String.valueOf(-1);

    @ParserKey("AGENTMAC")
    public String agentMac;

    @ParserKey("SIPDATA3")
    public String sipData3;

    @ParserKey("USE_VIDEO_CONTROL_MODE")
    public String useVideoControlMode;

    @ParserKey("USE_VIEWER_TIMEOUT")
    public String useViewerTimeout;

    /**
     * Both this and the notify-before value are text and need conversion before they can be
     * compared.
     */
    @ParserKey("VIEWER_TIMEOUT_SECONDS")
    public String viewerTimeoutSeconds;

    @ParserKey("VIEWER_TIMEOUT_NOTIFY_BEFORE_SECONDS")
    public String viewerTimeoutNotifyBeforeSeconds;

    @ParserKey("FORCEDSCREENLOCKSET")
    public String forcedScreenLockSet;

    @ParserKey("CONNECT_SSL_TYPE")
    public String connectSslType;

    @ParserKey("FILELIMITSIZE")
    public String fileLimitSize;

    @ParserKey("AGENTGUID")
    public String agentGuid;

    //MQTT Query
    @ParserKey("MQTT_CONNECT_URI_TYPE")
    public String mqttConnectUriType;

    @ParserKey("VIEWER_HOST_CONNECT_SUCCESS_URL")
    public String viewerHostConnectSuccessUrl;

    @ParserKey("RMTCALLCONNECT_PAGE")
    public String rmtCallConnectPage;

    /**
     * The whole list is kept as a single string; this class does no splitting.
     */
    @ParserKey("DAEMONLIST")
    public String daemonList;

    @ParserKey("RMTCALLDISCONNECT_PAGE")
    public String rmtCallDisconnectPage;


    @ParserKey("AGENT_INPUT_LOCK")
    public String agentInputLock;

    @ParserKey("AGENT_EXECUTE_RESTRICTION")
    public String agentExecuteRestriction;

    @ParserKey("REMOTE_END_ACTION_TYPE")
    public String remoteEndActionType;

    @ParserKey("AGENT_URL_BLOCK")
    public String agentUrlBlock;

}
