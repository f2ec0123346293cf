/*
 * Wraps one native network client, held as a long handle from RSNetCLLJNI.NewRSNetCL, and forwards
 * almost every call to RSNetCLLJNI with that handle as the first argument. The handle lives from a
 * constructor until delete(), which frees the native object and zeroes the field. The nested enums
 * map names to int codes; only MESSAGE_TYPE and LOG_LEVEL are converted with getCode() inside this
 * class. StatusCodes lists result values. GetAudioData and GetTimeStamp work only on Java byte
 * arrays, and RegisterLogCallback is static and needs no handle.
 */
package com.raltetix.rsnetcl;

import androidx.annotation.Keep;

import java.util.Arrays;

import app.core.Logger2;
import app.core.ResultCodes;

@Keep
public class RSNetCLL {
    /**
     * Native client address. It is 0 when the native side supplied 0 or after delete() has freed
     * the client. Only Disjoin() and DisjoinOnException() test it for 0; every other wrapper
     * passes it to native code whatever its value. transient keeps it out of Java serialization.
     */
    private transient long nativeRSNetCL = 0;

    /**
     * These codes are passed to RSNetCLLJNI.WriteData by the Write methods. They differ from
     * STEP_TYPE codes for the same names (VIDEO is 9 here and 8 there), so codes from the two
     * enums must not be swapped.
     */
    @Keep
    public enum MESSAGE_TYPE {
        BINARY(11),
        VIDEO(9),
        AUDIO(8),
        TEXT(10);

        private int code;

        private MESSAGE_TYPE(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * Even codes are the connected states and odd codes the disconnected ones, P2P first and then
     * relay.
     */
    @Keep
    public enum CONNECTION_STATE {
        CONNECTED_P2P(0),
        DISCONNECTED_P2P(1),
        CONNECTED_RELAY(2),
        DISCONNECTED_RELAY(3);

        private int state;

        private CONNECTION_STATE(int state) {
            this.state = state;
        }

        public int getState() {
            return this.state;
        }
    }

    /**
     * Codes run from 0 to 12 with no gaps in declaration order, so each code equals the constant's
     * ordinal().
     */
    @Keep
    public enum STEP_TYPE {
        UNKNOWN(0),
        CONNECT(1),
        CONNACK(2),
        PHASESPACE_SYNC_REQ(3),
        PHASESPACE_SYNC_RESP(4),
        PHASESPACE_IN(5),
        PHASESPACE_OUT(6),
        BINARY(7),
        VIDEO(8),
        AUDIO(9),
        TEXT(10),
        PING_REQ(11),
        PING_RESP(12);

        private int code;

        private STEP_TYPE(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    @Keep
    public enum RXTX_TYPE {
        NONE(0), WR(1), WONLY(2), RONLY(3);

        private int code;

        private RXTX_TYPE(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    @Keep
    public enum QOS_TYPE {
        LEVEL1(1),
        LEVEL2(2),
        LEVEL3(3),
        LEVEL4(4),
        LEVEL5(5),
        LEVEL6(6);

        private int code;

        private QOS_TYPE(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }

        /**
         * QosLevel 에 해당하는 FPS, 알 수 없는 레벨이면 60
         */
        public static int getFpsFromQosLevel(int qosLevel) {
            // Levels 1 to 6 map to 35 - 5 * level frames per second; level 3, for example, gives
            // 35 - 15 = 20. Any other value, such as 0, 7 or a negative number, falls through to
            // 60, the highest rate.
            if (qosLevel == LEVEL1.getCode()) {
                return 30;
            } else if (qosLevel == LEVEL2.getCode()) {
                return 25;
            } else if (qosLevel == LEVEL3.getCode()) {
                return 20;
            } else if (qosLevel == LEVEL4.getCode()) {
                return 15;
            } else if (qosLevel == LEVEL5.getCode()) {
                return 10;
            } else if (qosLevel == LEVEL6.getCode()) {
                return 5;
            }
            return 60;
        }
    }

    /**
     * Codes rise with severity from VERBOSE 0 to ERROR 4; RegisterLogCallback passes the chosen
     * code to native code.
     */
    @Keep
    public enum LOG_LEVEL {
        VERBOSE(0),
        DEBUG(1),
        INFO(2),
        WARNING(3),
        ERROR(4);

        private int code;

        private LOG_LEVEL(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * DisjoinOnException() passes 0 as nonBlock, which is the same value as NON_BLOCK's code.
     */
    @Keep
    public enum DISJOIN_TYPE {
        NON_BLOCK(0),
        BLOCK(1),
        TIMEOUT(2);

        private int code;

        private DISJOIN_TYPE(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    @Keep
    public enum DISCONNECT_TYPE {
        UNKNOWN(0),
        REQUEST_USER(1),
        FORCE_USER(2),
        FORCE_SERVER(3),
        TIMEOUT(4);

        private int code;

        private DISCONNECT_TYPE(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    @Keep
    static public enum COMMAND_TYPE {
        JOIN(0),
        DISJOIN(1),
        WRITE(2),
        READ(3);

        private int code;

        private COMMAND_TYPE(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * HEAD is 1 and TAIL is 0. The Write methods take the order as a byte supplied by the caller
     * rather than as this enum.
     */
    @Keep
    public enum ORDER_TYPE {
        WHOLE(Integer.MAX_VALUE),
        HEAD(1),
        TAIL(0);

        private int code;

        private ORDER_TYPE(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * RSNetCL 결과 및 오류 코드
     */
    public static class StatusCodes {

        /**
         * These fields are static but not final, so they are not compile-time constants and cannot
         * serve as switch case labels; compare results against them with if and ==. CODE_ZERO and
         * RSNC_SUCCESS share the value 0.
         */
        public static int CODE_MINUS_151 = -151;
        public static int CODE_MINUS_161 = -161;
        public static int CODE_ZERO = 0;

        public static int CODE_31342 = 31342;
        public static int CODE_36101 = 36101;
        public static int CODE_36103 = 36103;
        public static int CODE_36123 = 36123;
        public static int CODE_36113 = 36113;
        public static int CODE_34216 = 34216;
        public static int CODE_36134 = 36134;
        public static int CODE_35132 = 35132;
        public static int CODE_36185 = 36185;
        public static int CODE_34112 = 34112;

        public static int RSNC_SUCCESS = 0;
        public static int REQ_RECONNECT_ERROR = 20;
        public static int REQ_OTHERSERVER_ERROR = 21;
        public static int CODE_100 = 100;
        public static int CODE_110 = 110;
        public static int CODE_120 = 120;
        public static int SOCKET_ERROR = -1;
        public static int UDPSOCKET_ERROR = -2;
        public static int CODE_MINUS_5 = -5;
        /**
         * TIMEOUT (-6) and TIMEDOUT (-41) are different codes despite their similar names.
         */
        public static int TIMEOUT = -6;
        public static int CODE_MINUS_7 = -7;
        public static int CODE_MINUS_10 = -10;
        public static int CODE_MINUS_11 = -11;
        public static int CODE_MINUS_12 = -12;
        public static int CODE_MINUS_13 = -13;
        public static int CODE_MINUS_22 = -22;
        public static int CODE_MINUS_23 = -23;
        public static int CODE_MINUS_24 = -24;
        public static int FILEWRITE_ERROR = -31;
        public static int TIMEDOUT = -41;
        public static int SEND_ERROR = -101;
        public static int RECV_ERROR = -111;
        public static int CONNECT_STEP_ERROR = -121;
        public static int CONNECT_MAKE_RECVTHREAD_ERROR = -122;
        public static int RX_ECDH_ERROR = -131;
        public static int RX_ECDSADEC_ERROR = -141;

    }

    /**
     * Only place where the handle is set. The public constructors pass in whatever NewRSNetCL
     * returned, and it is stored as given, so a 0 here produces an object that Disjoin() reports
     * as NOT_CONNECTED.
     */
    protected RSNetCLL(long cPtr) {
        Logger2.log("RSNetCLL create." + cPtr);
        this.nativeRSNetCL = cPtr;
    }

    /**
     * 클라이언트 객체생성
     */
    public RSNetCLL() {
        this(RSNetCLLJNI.NewRSNetCL());
    }

    /**
     * 클라이언트 객체생성
     */
    public RSNetCLL(int rxtxMode, int qosType) {
        // rxtxMode and qosType go to NewRSNetCL without checks in Java.
        this(RSNetCLLJNI.NewRSNetCL(rxtxMode, qosType));
    }

    /**
     * RSNetCL 클라이언트 객체 소멸자
     */
    public synchronized void delete() {
        Logger2.log("RSNetCLL delete." + (nativeRSNetCL));
        // Because the method is synchronized, two concurrent calls cannot both free the client:
        // the first frees it and stores 0, and the second sees 0 and only logs. Other methods do
        // not lock, so they are not ordered against this one.
        if (nativeRSNetCL != 0) {
            RSNetCLLJNI.DeleteRSNetCL(this.nativeRSNetCL);
            // Zeroing after the native free prevents a second delete() from freeing the same
            // address and lets Disjoin() return NOT_CONNECTED afterwards.
            this.nativeRSNetCL = 0;
        }
    }

    /**
     * SDK Client Version
     */
    public String Version() {
        return RSNetCLLJNI.Version(this.nativeRSNetCL);
    }

    /**
     * 오류코드에 해당하는 오류 문구를 errorStr 에 채운다.
     */
    public int StrError(int errorNum, byte errorStr[], int errorStrLen) {
        // Native code writes the message into the caller-owned errorStr array, with errorStrLen
        // passed as its length; the int result comes straight from native code.
        return RSNetCLLJNI.StrError(this.nativeRSNetCL, errorNum, errorStr, errorStrLen);
    }

    public int GetLastErrorStr(int errorLocation, byte[] errorStr, int returnStrLength) {
        // Uses the same caller-buffer pattern as StrError, keyed by errorLocation instead of an
        // error number.
        return RSNetCLLJNI.GetLastErrorStr(nativeRSNetCL, errorLocation, errorStr, returnStrLength);
    }

    public String RoomID() {
        return RSNetCLLJNI.RoomID(this.nativeRSNetCL);
    }

    public String UserID() {
        return RSNetCLLJNI.UserID(this.nativeRSNetCL);
    }

    public long UserTag() {
        return RSNetCLLJNI.UserTag(this.nativeRSNetCL);
    }

    public String UserInfo() {
        return RSNetCLLJNI.UserInfo(this.nativeRSNetCL);
    }

    /**
     * 마지막 에러 코드
     */
    public int GetLastError() {
        return RSNetCLLJNI.GetLastError(nativeRSNetCL);
    }

    /**
     * @param state On : true, Off : false
     */
    public void SetAudioRecord(boolean state) {
        RSNetCLLJNI.SetAudioRecord(nativeRSNetCL, state);
    }

    /**
     * @param state On : true, Off : false
     */
    public void SetVideoRecord(boolean state) {
        RSNetCLLJNI.SetVideoRecord(nativeRSNetCL, state);
    }

    /**
     * 타임아웃 설정
     */
    public void SetTimeout(int joinTimeout, int writeTimeout) {
        RSNetCLLJNI.SetTimeout(nativeRSNetCL, joinTimeout, writeTimeout);
    }

    /**
     * 현재 QosLevel
     */
    public int QosLevel() {
        // The returned level can be passed to QOS_TYPE.getFpsFromQosLevel; level 2, for example,
        // becomes 25 fps.
        return RSNetCLLJNI.QosLevel(nativeRSNetCL);
    }

    public int GetConnectionType() {
        return RSNetCLLJNI.GetConnectionType(this.nativeRSNetCL);
    }

    public void SetQosLevel(int qosLevel) {
        RSNetCLLJNI.SetQosLevel(this.nativeRSNetCL, qosLevel);
    }

    public static void RegisterLogCallback(Object handler, String callbackFunc, RSNetCLL.LOG_LEVEL logLevel) {
        // Because the method is static and takes no handle, it can run before any client exists.
        // The enum is turned into its code, so WARNING is sent as 3.
        RSNetCLLJNI.RegisterLogCallback(handler, callbackFunc, logLevel.getCode());
    }

    /**
     * Join 과정
     */
    public int Join(final String roomID, final String userID, final String userInfo,
                    final byte protocolVersion, final String protocolName, final String serverAddress) {
        // The three Join overloads differ only by adding logout and then oneToOneTarget, and each
        // forwards every argument unchanged after the handle.
        return RSNetCLLJNI.Join(nativeRSNetCL, roomID, userID, userInfo, protocolVersion, protocolName, serverAddress);
    }

    public int Join(final String roomID, final String userID, final String userInfo,
                    final byte protocolVersion, final String protocolName, final String serverAddress,
                    final boolean logout) {
        return RSNetCLLJNI.Join(nativeRSNetCL, roomID, userID, userInfo, protocolVersion, protocolName, serverAddress, logout);
    }

    public int Join(final String roomID, final String userID, final String userInfo,
                    final byte protocolVersion, final String protocolName, final String serverAddress,
                    final boolean logout, final int oneToOneTarget) {
        return RSNetCLLJNI.Join(nativeRSNetCL, roomID, userID, userInfo, protocolVersion, protocolName, serverAddress, logout, oneToOneTarget);
    }

    /**
     * 비동기 Join
     */
    public int AsyncJoin(final String roomID, final String userID, final String initiater, final byte protocolVersion, final String protocolName, final String serverAddress) {
        // The four AsyncJoin overloads add, in turn, logout, oneToOneTarget, and a handler object
        // with a callback function name, all forwarded as given. AwaitAsyncJoin() works on the
        // same handle.
        return RSNetCLLJNI.AsyncJoin(nativeRSNetCL, roomID, userID, initiater, protocolVersion, protocolName, serverAddress);
    }

    public int AsyncJoin(final String roomID, final String userID, final String initiater, final byte protocolVersion, final String protocolName, final String serverAddress,
                         final boolean logout) {
        return RSNetCLLJNI.AsyncJoin(nativeRSNetCL, roomID, userID, initiater, protocolVersion, protocolName, serverAddress, logout);
    }

    public int AsyncJoin(final String roomID, final String userID, final String initiater, final byte protocolVersion, final String protocolName, final String serverAddress,
                         final boolean logout, final int oneToOneTarget) {
        return RSNetCLLJNI.AsyncJoin(nativeRSNetCL, roomID, userID, initiater, protocolVersion, protocolName, serverAddress, logout, oneToOneTarget);
    }

    public int AsyncJoin(final String roomID, final String userID, final String initiater, final byte protocolVersion, final String protocolName, final String serverAddress,
                         final boolean logout, final int oneToOneTarget, final Object callbackHandler, final String callbackFunc) {
        // This is the only Join variant that takes a handler object and a callback function name;
        // both are passed through unchanged.
        return RSNetCLLJNI.AsyncJoin(nativeRSNetCL, roomID, userID, initiater, protocolVersion, protocolName, serverAddress, logout, oneToOneTarget, callbackHandler, callbackFunc);
    }

    /**
     * 비동기 Join 대기
     */
    public int AwaitAsyncJoin() {
        return RSNetCLLJNI.AwaitAsyncJoin(this.nativeRSNetCL);
    }

    /**
     * 텍스트 모드의 데이터 전송함수
     */
    public int WriteText(byte orderType, String text) {
        // Text goes to the native WriteText entry rather than WriteData, and there is no dropable
        // form. The other overloads add lengthError, an offset and length pair, and finally a
        // long[] packet array, all forwarded unchanged.
        return RSNetCLLJNI.WriteText(this.nativeRSNetCL, orderType, text);
    }

    public int WriteText(byte orderType, String text, int lengthError) {
        return RSNetCLLJNI.WriteText(this.nativeRSNetCL, orderType, text, lengthError);
    }

    public int WriteText(byte orderType, String text, int offset, int length) {
        return RSNetCLLJNI.WriteText(this.nativeRSNetCL, orderType, text, offset, length);
    }

    public int WriteText(byte orderType, String text, int offset, int length, long[] packet) {
        return RSNetCLLJNI.WriteText(this.nativeRSNetCL, orderType, text, offset, length, packet);
    }

    /**
     * 바이너리 모드의 데이터 전송함수
     */
    public int WriteBinary(byte orderType, byte[] data) {
        // Every Write method for binary, audio and video calls RSNetCLLJNI.WriteData with a
        // MESSAGE_TYPE code and a final boolean. That boolean is false in the plain methods and
        // true only in the Dropable variants. Each family has four shapes: whole array, with a
        // length, with an offset and length, and with those plus a long[] packet array.
        return RSNetCLLJNI.WriteData(nativeRSNetCL, MESSAGE_TYPE.BINARY.getCode(), orderType, data, false);
    }

    public int WriteBinary(byte orderType, byte[] data, int length) {
        return RSNetCLLJNI.WriteData(nativeRSNetCL, MESSAGE_TYPE.BINARY.getCode(), orderType, data, length, false);
    }

    public int WriteBinary(byte orderType, byte[] data, int offset, int length) {
        return RSNetCLLJNI.WriteData(nativeRSNetCL, MESSAGE_TYPE.BINARY.getCode(), orderType, data, offset, length, false);
    }

    public int WriteBinary(byte orderType, byte[] data, int offset, int length, long[] packet) {
        return RSNetCLLJNI.WriteData(nativeRSNetCL, MESSAGE_TYPE.BINARY.getCode(), orderType, data, offset, length, packet, false);
    }

    /**
     * 오디오 미디어 전송시 사용
     */
    public int WriteAudio(byte orderType, byte[] data) {
        // Sends with code 8 (AUDIO), in the same four shapes as WriteBinary, with the final flag
        // false.
        return RSNetCLLJNI.WriteData(nativeRSNetCL, MESSAGE_TYPE.AUDIO.getCode(), orderType, data, false);
    }

    public int WriteAudio(byte orderType, byte[] data, int length) {
        return RSNetCLLJNI.WriteData(nativeRSNetCL, MESSAGE_TYPE.AUDIO.getCode(), orderType, data, length, false);
    }

    public int WriteAudio(byte orderType, byte[] data, int offset, int length) {
        return RSNetCLLJNI.WriteData(nativeRSNetCL, MESSAGE_TYPE.AUDIO.getCode(), orderType, data, offset, length, false);
    }

    public int WriteAudio(byte orderType, byte[] data, int offset, int length, long[] packet) {
        return RSNetCLLJNI.WriteData(nativeRSNetCL, MESSAGE_TYPE.AUDIO.getCode(), orderType, data, offset, length, packet, false);
    }

    public int WriteAudioDropable(byte orderType, byte[] data) {
        // Takes the same arguments as WriteAudio; the only difference is that WriteData receives
        // true as its last argument.
        return RSNetCLLJNI.WriteData(nativeRSNetCL, MESSAGE_TYPE.AUDIO.getCode(), orderType, data, true);
    }

    public int WriteAudioDropable(byte orderType, byte[] data, int length) {
        return RSNetCLLJNI.WriteData(nativeRSNetCL, MESSAGE_TYPE.AUDIO.getCode(), orderType, data, length, true);
    }

    public int WriteAudioDropable(byte orderType, byte[] data, int offset, int length) {
        return RSNetCLLJNI.WriteData(nativeRSNetCL, MESSAGE_TYPE.AUDIO.getCode(), orderType, data, offset, length, true);
    }

    public int WriteAudioDropable(byte orderType, byte[] data, int offset, int length, long[] packet) {
        return RSNetCLLJNI.WriteData(nativeRSNetCL, MESSAGE_TYPE.AUDIO.getCode(), orderType, data, offset, length, packet, true);
    }

    /**
     * 비디오 미디어 전송시 사용
     */
    public int WriteVideo(byte orderType, byte[] data) {
        // Sends with code 9 (VIDEO) and the final flag false.
        return RSNetCLLJNI.WriteData(nativeRSNetCL, MESSAGE_TYPE.VIDEO.getCode(), orderType, data, false);
    }

    public int WriteVideo(byte orderType, byte[] data, int length) {
        return RSNetCLLJNI.WriteData(nativeRSNetCL, MESSAGE_TYPE.VIDEO.getCode(), orderType, data, length, false);
    }

    public int WriteVideo(byte orderType, byte[] data, int offset, int length) {
        return RSNetCLLJNI.WriteData(nativeRSNetCL, MESSAGE_TYPE.VIDEO.getCode(), orderType, data, offset, length, false);
    }

    public int WriteVideo(byte orderType, byte[] data, int offset, int length, long[] packet) {
        return RSNetCLLJNI.WriteData(nativeRSNetCL, MESSAGE_TYPE.VIDEO.getCode(), orderType, data, offset, length, packet, false);
    }

    public int WriteVideoDropable(byte orderType, byte[] data) {
        // Same as WriteVideo except that WriteData receives true as its last argument.
        return RSNetCLLJNI.WriteData(nativeRSNetCL, MESSAGE_TYPE.VIDEO.getCode(), orderType, data, true);
    }

    public int WriteVideoDropable(byte orderType, byte[] data, int length) {
        return RSNetCLLJNI.WriteData(nativeRSNetCL, MESSAGE_TYPE.VIDEO.getCode(), orderType, data, length, true);
    }

    public int WriteVideoDropable(byte orderType, byte[] data, int offset, int length) {
        return RSNetCLLJNI.WriteData(nativeRSNetCL, MESSAGE_TYPE.VIDEO.getCode(), orderType, data, offset, length, true);
    }

    public int WriteVideoDropable(byte orderType, byte[] data, int offset, int length, long[] packet) {
        return RSNetCLLJNI.WriteData(nativeRSNetCL, MESSAGE_TYPE.VIDEO.getCode(), orderType, data, offset, length, packet, true);
    }

    /**
     * 12바이트 헤더 뒤의 오디오 데이터
     */
    public byte[] GetAudioData(byte[] packet) {
        // Returns a new array of bytes 12 to the end, so a 20-byte packet yields 8 bytes and a
        // 12-byte packet yields an empty array. A packet shorter than 12 bytes makes copyOfRange
        // throw, and null throws NullPointerException.
        return Arrays.copyOfRange(packet, 12, packet.length);
    }

    /**
     * 앞 8바이트를 big-endian 타임스탬프로 읽는다.
     */
    public long GetTimeStamp(byte[] packet) {
        long timestamp = 0L;
        for (int i = 0; i < 8; i++) {
            // Each step shifts the running value up 8 bits and adds the next byte. & 0xff turns a
            // negative Java byte such as 0xFF into 255 instead of -1. For example, 00 00 00 00 00
            // 00 01 02 gives 1 * 256 + 2 = 258. A first byte of 0x80 or above yields a negative
            // long, and a packet shorter than 8 bytes throws ArrayIndexOutOfBoundsException.
            timestamp = (timestamp << 8) + (packet[i] & 0xff);
        }
        return timestamp;
    }

    /**
     * 접속 종료
     */
    public int Disjoin() {
        // Among the Disjoin overloads, only this one checks the handle. After delete() it returns
        // ResultCodes.NOT_CONNECTED without calling native code.
        if (nativeRSNetCL == 0)
            return ResultCodes.NOT_CONNECTED;

        return RSNetCLLJNI.Disjoin(nativeRSNetCL);
    }

    public int Disjoin(int nonBlock) {
        return RSNetCLLJNI.Disjoin(nativeRSNetCL, nonBlock);
    }

    public int Disjoin(int nonBlock, int timeout) {
        return RSNetCLLJNI.Disjoin(nativeRSNetCL, nonBlock, timeout);
    }

    public int Disjoin(int nonBlock, int timeout, boolean gracefulish) {
        // gracefulish is forwarded unchanged; DisjoinOnException() always passes true for it.
        return RSNetCLLJNI.Disjoin(nativeRSNetCL, nonBlock, timeout, gracefulish);
    }

    public int DisjoinOnException() {
        if (nativeRSNetCL == 0)
            return ResultCodes.NOT_CONNECTED;

        // Passes the fixed arguments nonBlock 0, timeout 0 and gracefulish true, after the same
        // 0-handle check that Disjoin() makes.
        return RSNetCLLJNI.Disjoin(nativeRSNetCL, 0, 0, true);
    }

    public void RegisterEventCallback(Object handler, String joinCallbackFunc, String disjoinCallbackFunc,
                                      String connectionCallbackFunc, String disconnectCallbackFunc,
                                      String stepCallbackFunc, String qosCallbackFunc, String stateCallbackFunc) {
        // One handler object is registered with seven function-name strings, one per event kind,
        // in a single native call tied to this handle.
        RSNetCLLJNI.RegisterEventCallback(nativeRSNetCL, handler, joinCallbackFunc, disjoinCallbackFunc,
                connectionCallbackFunc, disconnectCallbackFunc, stepCallbackFunc, qosCallbackFunc, stateCallbackFunc);
    }

    public void RegisterExceptionCallback(Object handler, String callbackFunc) {
        // Uses the same handler-plus-function-name pattern as RegisterEventCallback, for a single
        // callback.
        RSNetCLLJNI.RegisterExceptionCallback(nativeRSNetCL, handler, callbackFunc);
    }

    public void RegisterReadCallback(Object handler, String callbackFunc) {
        RSNetCLLJNI.RegisterReadCallback(nativeRSNetCL, handler, callbackFunc);
    }

    public void SetEnableAudioCodec(boolean flag) {
        RSNetCLLJNI.SetEnableAudioCodec(nativeRSNetCL, flag);
    }

    public void SetAEC(boolean activate) {
        RSNetCLLJNI.SetAEC(nativeRSNetCL, activate);
    }

    public void SetSocket(int sockHandle) {
        RSNetCLLJNI.SetSocket(nativeRSNetCL, sockHandle);
    }

    /**
     * Stun Serverリストを登録
     */
    public void SetStunServers(String[] stunServerArray, int[] stunPortArray, int stunServerArray_Length) {
        // The two arrays and the count go to native code together; nothing here checks the count
        // against either array's length.
        RSNetCLLJNI.SetStunServers(nativeRSNetCL, stunServerArray, stunPortArray, stunServerArray_Length);
    }

    /**
     * Stun Serverを登録
     */
    public void SetStunServer(String stunServer, int stunPort) {
        // Registers one server and port instead of the array form used by SetStunServers.
        RSNetCLLJNI.SetStunServer(nativeRSNetCL, stunServer, stunPort);
    }

}
