/*
 * Gathers static helpers for the agent screens. Two of them start background threads that call
 * AgentService with the session's user info and session key, while tryConnectAgent makes its check
 * on the caller's thread. Public static flags pass state between these helpers and the screens:
 * loading tracks the background calls, activeFlag keeps the last access result, and busy,
 * agentSelected and pendingRequestCode steer click handling. A click on an active agent is sent as
 * a Message to a Handler of the hosting activity. The other helpers pick a drawable for an agent,
 * open the login screen and build an encoded packet string.
 */
package app.core;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.raltetix.data.UserInfoVO;

import control.Util;
import control.Converter;

import decorder.model.AgentInfo;

import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.agent.AgentInfoActivity;
import raltetix.androidViewer.agentLogin.AgentLoginActivity;
import raltetix.androidViewer5x.agentList.AgentListActivity;

public class AgentActions implements ResolutionConstants {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_ZERO = 0;
    public static final int MODE_FOUR = 4;
    public static final int MODE_FIVE = 5;
    public static final int MODE_SIX = 6;

    public static final int STATUS_CODE_A = 7;
    public static final int STATUS_CODE_B = 8;
    public static final int STATUS_CODE_C = 9;
    public static final int STATUS_CODE_D = 10;
    public static final int STATUS_CODE_E = 12;
    public static final int STATUS_CODE_F = 99;
    public static final int STATUS_CODE_G = 98;
    public static final int STATUS_CODE_H = 100;

    /**
     * Holds the request code of the latest click that was not dropped because busy was set.
     */
    public static int pendingRequestCode;
    /**
     * When true, handleAgentClick returns at once without touching any other flag.
     */
    public static boolean busy;
    public static boolean agentSelected;
    /**
     * Holds the result of the last checkAgentAccess call made by checkAgentStateAsync.
     */
    public static boolean activeFlag;
    /**
     * Raised on the calling thread before either background thread starts, and cleared at the end
     * of its run only when the service call returns without throwing.
     */
    public static boolean loading;

    /** 상담사 정보를 비동기로 전송 */
    public static Thread sendAgentInfoAsync(final AgentInfo info) {
        // Raising the flag here, before start, means a caller that reads loading right after this
        // returns already sees true.
        loading = true;

        Thread t = new Thread() {
            @Override public void run() {
                UserInfoVO userInfo = AppSession.getInstance().userInfo;
                // Any result of validateAccess is discarded, and the literal "3" is passed as its
                // last argument; a caller that needs to wait for completion can join the returned
                // Thread.
                AgentService.INSTANCE.validateAccess(
                        info.guid,
                        userInfo.userId,
                        AppSession.getInstance().appProperty.getSessionKey(),
                        info.pGrpId,
                        "3"
                );
                loading = false;
            }
        };
        t.start();
        return t;
    }

    /** 상담사가 접속 가능상태인지를 확인을 위해 비동기 처리 */
    public static Thread checkAgentStateAsync(final AgentInfo info) {
        loading = true;
        Thread t = new Thread() {
            @Override
            public void run() {
                UserInfoVO userInfo = AppSession.getInstance().userInfo;
                activeFlag = AgentService.INSTANCE.checkAgentAccess(
                        userInfo.accountId,
                        info.guid,
                        userInfo.userId,
                        AppSession.getInstance().appProperty.getSessionKey()
                );
                if (activeFlag) {
                    // Marks the cached list entry for this guid as active, so isActive and
                    // getAgentIconRes then report it as reachable. A false result leaves the entry
                    // unchanged, and findAgent must find the guid because its result is
                    // dereferenced.
                    AgentListManager.findAgent(info.guid).isActive = "1";
                }
                loading = false;
            }
        };
        t.start();
        return t;
    }

    /** 접속 시도 */
    public static boolean tryConnectAgent(RVCommonActivity activity, AgentInfo info) {
        // Runs on the caller's thread. Returns false when checkDeviceStatus answers false or
        // throws CodedException, and in the second case leaves the error code and formatted
        // message in AppConfig. userId is passed as both the second and the fourth argument.
        boolean result = false;
        UserInfoVO userInfo = AppSession.getInstance().userInfo;
        // Name and group id are stored before the check, so they are saved even when the check
        // fails.
        AgentInfoStore.getInstance(activity).save(info.agentName, info.pGrpId);
        try {
            result = AgentService.INSTANCE.checkDeviceStatus(
                    userInfo.accountId,
                    userInfo.userId,
                    info.guid,
                    userInfo.userId,
                    AppSession.getInstance().appProperty.getSessionKey(),
                    false
            );
        } catch (CodedException exception) {
            AppConfig.errorCode = exception.getErrorCode();
            AppConfig.errorMessage = exception.getFormattedMessage();
        }
        return result;
    }

    /** 상담사의 상태값 및 플랫폼 타입별로 아이콘소스 */
    public static int getAgentIconRes(AgentInfo info) {
        // Starts from the locked off icon and narrows the choice by expired first, then by extend,
        // powerState, status, isActive and isRemote; expired, extend and isActive must be
        // non-null. Example: expired "0", extend "51", powerState 2 and isActive "1" give
        // icon_wol_off, while expired "2" with powerState 0 and status 0 keeps
        // icon_agent_off_lock.
        int result = raltetix.AndroidViewer.R.drawable.icon_agent_off_lock;
        String status = info.expired;
        String typeCode = info.extend;
        int osType = info.powerState;
        boolean sessionCode = status.equals("0");
        // An empty expired value is handled the same as "0".
        if (sessionCode || status.equals("")) {
            if (typeCode.equals("51") && osType == 1) {
                if (status.equals("1")) {
                    result = raltetix.AndroidViewer.R.drawable.icon_wol_on_expired;
                } else {
                    if (info.isActive.equals("1")) {
                        result = raltetix.AndroidViewer.R.drawable.icon_wol_on;
                    } else {
                        result = raltetix.AndroidViewer.R.drawable.icon_wol_on_lock;
                    }
                }
            } else if (typeCode.equals("51") && osType == 2) {
                if (status.equals("1")) {
                    result = raltetix.AndroidViewer.R.drawable.icon_wol_off_expired;
                } else {
                    if (info.isActive.equals("1")) {
                        result = raltetix.AndroidViewer.R.drawable.icon_wol_off;
                    } else {
                        result = raltetix.AndroidViewer.R.drawable.icon_wol_off_lock;
                    }
                }
            } else if (typeCode.equals("52")) { //powerOn
                // Extend "52" picks the power-on icon whatever the power state or activity.
                result = raltetix.AndroidViewer.R.drawable.icon_wol_power_on;
            } else {
                // Agents with power 1 or status 1 get the "on" icons. Other agents get
                // icon_agent_off when active and keep the locked default otherwise.
                if (osType == 1 || info.status == 1) {
                    if (info.isActive.equals("1")) {
                        if (info.isRemote.equals("1")) {
                            result = raltetix.AndroidViewer.R.drawable.icon_agent_remote;
                        } else {
                            result = raltetix.AndroidViewer.R.drawable.icon_agent_on;
                        }
                    } else {
                        result = raltetix.AndroidViewer.R.drawable.icon_agent_on_lock;
                    }
                } else if (info.isActive.equals("1")) {
                    result = raltetix.AndroidViewer.R.drawable.icon_agent_off;
                }
            }
        } else {
            // Expired "1" picks an expired icon by power state and status alone; isActive is not
            // checked.
            if (status.equals("1")) {
                if (osType == 1 || info.status == 1) {
                    result = raltetix.AndroidViewer.R.drawable.icon_agent_on_expired;
                } else {
                    result = raltetix.AndroidViewer.R.drawable.icon_agent_off_expired;
                }
            } else if (status.equals("2")) {
                if (osType == 1 || info.status == 1) {
                    result = raltetix.AndroidViewer.R.drawable.icon_agent_on_lock;
                }
            } else {
                // Any expired value other than "0", "", "1" or "2" returns 0 instead of a drawable
                // id.
                result = 0;
            }
        }
        return result;
    }

    /** 문자열 처리 */
    private static String encodeBase64(byte src[]) {
        // Each byte is widened to a char by a plain cast. Util.ap_base64encode_binary then fills a
        // buffer sized by Util.ap_base64encode_len for the input length, and every char of that
        // buffer is appended to the returned String.
        char[] toByte = new char[src.length];
        for (int i = 0; i < src.length; i++) {
            toByte[i] = (char) src[i];
        }
        int eLen = Util.ap_base64encode_len(src.length);
        char[] encode = new char[eLen];
        Util.ap_base64encode_binary(encode, toByte, src.length);
        String token = "";
        for (int i = 0; i < eLen; i++) {
            token += encode[i];
        }
        return token;

    }

    /** Handler로 보낼 메시지 생성 */
    public static Message createMessage(Object obj) {
        // Message.obtain reuses a Message from the global pool when one is free; only obj is set,
        // so what and the arg fields keep their defaults.
        Message msg = Message.obtain();
        msg.obj = obj;
        return msg;
    }

    /** 빌드 패킷 */
    public static String buildPacket(int code, String FuncCode, String funcData) {
        // Layout, with F and D as byte lengths from getBytes in the platform charset: code, F, the
        // FuncCode bytes, D, the funcData bytes, then the constant 4000. Each integer takes four
        // bytes from Converter.getBytesFromIntLE, for 16 + F + D bytes in all. Example: "AB" and
        // "xyz" give 21 bytes, with "AB" at offsets 8–9, the length 3 at 10, "xyz" at 14–16 and
        // 4000 at 17–20.
        byte[] connData = new byte[4 + FuncCode.getBytes().length + 4 + funcData.getBytes().length + 4 + 4];
        System.arraycopy(Converter.getBytesFromIntLE(code), 0, connData, 0, 4);
        System.arraycopy(Converter.getBytesFromIntLE(FuncCode.getBytes().length), 0, connData, 4, 4);
        System.arraycopy(FuncCode.getBytes(), 0, connData, 8, FuncCode.getBytes().length);
        System.arraycopy(Converter.getBytesFromIntLE(funcData.getBytes().length), 0, connData, 4 + FuncCode.getBytes().length + 4, 4);
        System.arraycopy(funcData.getBytes(), 0, connData, 4 + FuncCode.getBytes().length + 4 + 4, funcData.getBytes().length);
        System.arraycopy(Converter.getBytesFromIntLE(4000), 0, connData, 4 + FuncCode.getBytes().length + 4 + funcData.getBytes().length + 4, 4);
        return encodeBase64(connData);
    }


    public static boolean isActive(AgentInfo info) {
        // Only the exact string "1" counts as active, and a null isActive throws.
        return info.isActive.equals("1");
    }

    public static boolean isNotEmptyOrZero(String s){
        // isNotEmptyOrZero(null) returns true; only "" and "0" return false.
        return !"".equals(s) && !"0".equals(s);
    }

    public static void startAgentLogin(RVCommonActivity activity, int requestCode, AgentInfo info, int funcMode) {
        Intent agentInfo = new Intent(activity, AgentLoginActivity.class);
        agentInfo.putExtra("COMPUTERNAME", info.agentName);
        agentInfo.putExtra("GUID", info.guid);
        agentInfo.putExtra("BACKPAGE", "false");
        agentInfo.putExtra("FUNCTION_MODE", funcMode); //이 화면으로 넘어오게된 출처 지정.
        // CLEAR_TOP together with SINGLE_TOP reuses a login screen already in the task and closes
        // the screens above it, so no second copy is stacked.
        agentInfo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // A negative request code starts the screen without asking for a result.
        if (requestCode < 0) {
            activity.startActivity(agentInfo);
        } else {
            activity.startActivityForResult(agentInfo, requestCode);
        }
        activity.startRightSlideAnimation();
    }

    /** 상담사를 클릭 하였을 때 처리 */
    public static void handleAgentClick(RVCommonActivity activity, int requestCode, AgentInfo info) {
        // A click that arrives while busy is dropped before pendingRequestCode changes.
        if(busy){
            return;
        }
        pendingRequestCode = requestCode;
        if (AgentActions.isActive(info)) {
            agentSelected = true;

            // Only an AgentInfoActivity or an AgentListActivity host works here; any other
            // RVCommonActivity throws ClassCastException. The info object travels as msg.obj.
            Handler handler = (activity instanceof AgentInfoActivity)?
                    ((AgentInfoActivity) activity).getOtpHandler():
                    ((AgentListActivity) activity).connectHandler;
            handler.sendMessage(AgentActions.createMessage(info));

        } else {
            // An inactive agent gets a dialog instead. The codes 200 and 201 are passed along with
            // the computer_active_ok and more_settings strings, and agentSelected stays as it was.
            activity.showAlertDialog(null,
                    activity.getResources().getString(raltetix.AndroidViewer.R.string.computer_active_msg),
                    0, raltetix.AndroidViewer.R.string.computer_active_ok, 200,
                    raltetix.AndroidViewer.R.string.more_settings, 201);
        }
    }

}
