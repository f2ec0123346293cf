package com.raltetix.rsnetcl;

import androidx.annotation.Keep;

/**
 * Native methods of the RSNet client library (libRSNetCL), as RSNetCLL calls them. Every method
 * but NewRSNetCL and RegisterLogCallback takes the handle NewRSNetCL returned.
 *
 * Callbacks are called on the handler object by method name:
 * <ul>
 * <li>RegisterReadCallback: {@code void name(int messageType, byte[] data, long userTag)} for each
 * message read from the room (messageType is an RSNetCLL.MESSAGE_TYPE code).</li>
 * <li>RegisterEventCallback, in order: join {@code void name(Member[] members)} once after a
 * successful Join, with the members already in the room; disjoin {@code void name(int reason)}
 * when this client has left or lost the room (an RSNetCLL.DISCONNECT_TYPE code); connection
 * {@code void name(Member member)} when a member joins; disconnect
 * {@code void name(Member member, int reason)} when a member leaves; step
 * {@code void name(int step)} (RSNetCLL.STEP_TYPE); qos {@code void name(int qosLevel)};
 * state {@code void name(int state)} (RSNetCLL.CONNECTION_STATE).</li>
 * <li>RegisterExceptionCallback: {@code void name(int errorCode)}.</li>
 * <li>RegisterLogCallback: {@code void name(String method, String source, int line, int level,
 * String log)}.</li>
 * </ul>
 */
@Keep
public final class RSNetCLLJNI {
    static {
        System.loadLibrary("RSNetCL");
    }

    private RSNetCLLJNI() {
    }

    public static native long NewRSNetCL();

    public static native long NewRSNetCL(int rxtxMode, int qosType);

    public static native void DeleteRSNetCL(long client);

    public static native String Version(long client);

    public static native int StrError(long client, int errorNum, byte[] errorStr, int errorStrLen);

    public static native int GetLastErrorStr(long client, int errorLocation, byte[] errorStr, int returnStrLength);

    public static native String RoomID(long client);

    public static native String UserID(long client);

    public static native long UserTag(long client);

    public static native String UserInfo(long client);

    public static native int GetLastError(long client);

    public static native void SetAudioRecord(long client, boolean state);

    public static native void SetVideoRecord(long client, boolean state);

    public static native void SetTimeout(long client, int joinTimeout, int writeTimeout);

    public static native int QosLevel(long client);

    public static native int GetConnectionType(long client);

    public static native void SetQosLevel(long client, int qosLevel);

    public static native void RegisterLogCallback(Object handler, String callbackFunc, int logLevel);

    public static native int Join(long client, String roomID, String userID, String userInfo, byte protocolVersion, String protocolName, String serverAddress);

    public static native int Join(long client, String roomID, String userID, String userInfo, byte protocolVersion, String protocolName, String serverAddress, boolean logout);

    public static native int Join(long client, String roomID, String userID, String userInfo, byte protocolVersion, String protocolName, String serverAddress, boolean logout, int oneToOneTarget);

    public static native int AsyncJoin(long client, String roomID, String userID, String initiater, byte protocolVersion, String protocolName, String serverAddress);

    public static native int AsyncJoin(long client, String roomID, String userID, String initiater, byte protocolVersion, String protocolName, String serverAddress, boolean logout);

    public static native int AsyncJoin(long client, String roomID, String userID, String initiater, byte protocolVersion, String protocolName, String serverAddress, boolean logout, int oneToOneTarget);

    public static native int AsyncJoin(long client, String roomID, String userID, String initiater, byte protocolVersion, String protocolName, String serverAddress, boolean logout, int oneToOneTarget, Object callbackHandler, String callbackFunc);

    public static native int AwaitAsyncJoin(long client);

    public static native int WriteText(long client, byte orderType, String text);

    public static native int WriteText(long client, byte orderType, String text, int lengthError);

    public static native int WriteText(long client, byte orderType, String text, int offset, int length);

    public static native int WriteText(long client, byte orderType, String text, int offset, int length, long[] packet);

    public static native int WriteData(long client, int messageType, byte orderType, byte[] data, boolean reliable);

    public static native int WriteData(long client, int messageType, byte orderType, byte[] data, int length, boolean reliable);

    public static native int WriteData(long client, int messageType, byte orderType, byte[] data, int offset, int length, boolean reliable);

    public static native int WriteData(long client, int messageType, byte orderType, byte[] data, int offset, int length, long[] packet, boolean reliable);

    public static native int Disjoin(long client);

    public static native int Disjoin(long client, int nonBlock);

    public static native int Disjoin(long client, int nonBlock, int timeout);

    public static native int Disjoin(long client, int nonBlock, int timeout, boolean gracefulish);

    public static native void RegisterEventCallback(long client, Object handler, String joinCallbackFunc, String disjoinCallbackFunc,
                                                    String connectionCallbackFunc, String disconnectCallbackFunc,
                                                    String stepCallbackFunc, String qosCallbackFunc, String stateCallbackFunc);

    public static native void RegisterExceptionCallback(long client, Object handler, String callbackFunc);

    public static native void RegisterReadCallback(long client, Object handler, String callbackFunc);

    public static native void SetEnableAudioCodec(long client, boolean flag);

    public static native void SetAEC(long client, boolean activate);

    public static native void SetSocket(long client, int sockHandle);

    public static native void SetStunServers(long client, String[] stunServerArray, int[] stunPortArray, int stunServerArrayLength);

    public static native void SetStunServer(long client, String stunServer, int stunPort);
}
