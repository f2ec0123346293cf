/*
 * Sends remote commands to a selected agent through AgentService and reports failures to the user.
 * The static sendQuery path packs session, device and host data into a length-prefixed binary
 * record with buildQueryPayload, Base64-encodes it and passes it to startSharing. The instance
 * path sendCommand maps a type code to a command name and calls registerDevice. Both paths read
 * the shared AppSession, AgentHolder and AppConfig singletons and write failure details into
 * AppConfig.errorMessage and errorCode. On a failed registration, sendCommand posts
 * showMessageTask to the main thread, which shows AppConfig.getErrorMessage in a dialog with an OK
 * button.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.raltetix.data.HostPort;

import control.Converter;
import control.Util;

import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

import raltetix.AndroidViewer.R;

public class AgentQueryClient {

    /**
     * Command type codes. sendCommand maps them to a command name, and sendQuery writes the value
     * into the payload. Codes 3, 4 and 5 all map to the reboot command; 2, 7 and any unlisted
     * value keep the explorer command.
     */
    public static final int typeExplorer = 1;
    public static final int typeChat = 2;
    public static final int typeReboot = 3;
    public static final int typeRebootOtp = 4;
    public static final int typeShutdown = 5;
    public static final int typeScreenshot = 6;
    public static final int typeNotify = 7;
    private final String LOG_TAG = "REHttpQuery";

    /**
     * Cleared by the constructor and by showResult once a dialog is about to be shown.
     */
    private boolean inProgress = false;
    /**
     * Reset to false at the start of each sendCommand call and set to true only when that call
     * succeeds; wasSuccessful reports it.
     */
    private boolean succeeded = false;
    /**
     * Used to build dialogs and read string resources. When it is null, showResult and
     * showMessageTask only log and show nothing.
     */
    private Context context = null;

    private final String COMMAND_EXPLORER = "REMOTEEXPLORER";
    private final String COMMAND_REBOOT = "SYSTEMREBOOT";
    private final String COMMAND_SCREENSHOT = "GETSCREENSHOT";
    private final String CAPTURE_PATH = "/mnt/sdcard/download/capture";

    private String message = "";
    private String[] extraArgs = null;

    /**
     * Returns true only if the payload builds and startSharing reports success. On a
     * CodedException it returns false and leaves the failure details in AppConfig for the caller
     * to show.
     */
    public static boolean sendQuery(boolean isOtp, String command, int type) {
        String selectedAgentGuid = AppSession.getInstance().getAgentInfo().guid;

        Logger.info("REHttpQuery", "Agent GUID: " + selectedAgentGuid);


        String mQuery = null;
        try {
            // If the payload cannot be built, the exception is printed and the method returns
            // false.
            mQuery = buildQueryPayload(isOtp, command, type);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return false;
        }

        // These identifiers travel to startSharing as separate arguments next to the Base64
        // payload.
        var did = DeviceIdProvider.getDeviceId();
        var authId = AppSession.getInstance().userInfo.authId;
        var engCode = AgentHolder.getInstance().getSession().logKey;
        var deviceName = AppConfig.getDeviceName(AppSession.getInstance().getContext());

        try {
            // The fixed name REMOTEEXPLORER is passed here whatever the command argument is; the
            // command itself travels inside the payload.
            return AgentService.INSTANCE.startSharing(selectedAgentGuid, authId, "REMOTEEXPLORER", mQuery,
                    did, engCode, deviceName, "0", null, null, null);
        } catch (CodedException e) {
            // The generic message is set first so that it stands for any CodedException. For an
            // AgentResponseException it is replaced by the agent's own message, and the response's
            // result is converted to an int for errorCode.
            AppConfig.errorMessage = "cannot connect to agent";
            if (e instanceof AgentResponseException) {
                var response = ((AgentResponseException) e).getResponse();
                AppConfig.errorMessage = response.errorMessage;
                AppConfig.errorCode = TextUtils2.parseIntWithRadix(response.result, 0, 10);
            }
            return false;

        }
    }

    public AgentQueryClient(Context context) {
        this.context = context;
        inProgress = false;
    }

    /**
     * Builds, but does not show, a dialog builder for the stored context with the given title,
     * content and display mode.
     */
    private InputDialog.Builder createDialog(String title, String message, int mode) {
        InputDialog.Builder builder = new InputDialog.Builder(context);
        builder.setMode(0);
        builder.setTitle(title);
        builder.setContent(message);
        builder.setMode(mode);
        return builder;
    }

    /**
     * A new formatter is created on each call, so no formatter instance is shared between threads.
     * The pattern gives a four-digit year, month, day, an underscore, then hours, minutes and
     * seconds.
     */
    private String formatTimestamp() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Widens each byte to an unsigned char (0 to 255) so CharArrayCodec sees byte values rather
     * than signed numbers. The output array is sized with compressedLength before compress fills
     * it. Each compressed char is then narrowed back to its low 8 bits.
     */
    public static byte[] encodePayload(String str) {
        byte[] original = str.getBytes();
        char[] charArrayToCompress = new char[original.length];
        for (int i = 0; i < original.length; i++)
            charArrayToCompress[i] = Converter.getUnsignedChar(original[i]);
        int compressedSize = CharArrayCodec.compressedLength(charArrayToCompress);
        char[] compressedData = new char[compressedSize];
        CharArrayCodec.compress(compressedData, charArrayToCompress);
        byte[] ret = new byte[compressedSize];
        for (int i = 0; i < compressedSize; i++)
            ret[i] = (byte)(compressedData[i]);
        return ret;
    }

    /**
     * Lays out the record as a fixed 4-byte header field, then these fields in order: auth ID,
     * device ID, type, host, port, a single byte, command, server log key, agent session log key,
     * protocol version and a final constant. Each string is preceded by its 4-byte length. The
     * UnknownHostException declared here reaches sendQuery, which then returns false.
     */
    private static String buildQueryPayload(boolean isOtp, String command, int type) throws UnknownHostException {
        final int TypeLen = 4;
        final int VersionLen = 4;

        String did = DeviceIdProvider.getDeviceId();

        AppSession appSession = AppSession.getInstance();

        byte[] sessEngCode = appSession.serverInfo.logKey.getBytes();
        byte[] authId = appSession.userInfo.authId.getBytes();
        HostPort hostPort = new HostPort(appSession.serverInfo.daemonIp, appSession.serverInfo.daemonPort);
        byte[] hostIP = hostPort.getHost().getBytes();
        byte[] appId = command.getBytes();
        byte[] agentName = AgentHolder.getInstance().getSession().logKey.getBytes();

        // There are eleven 4-byte fields plus one single byte, 45 bytes in all, before the strings
        // are added. Example: a 5-byte auth ID, 16-byte device ID, 8-byte host, 14-byte command
        // and two 8-byte log keys give 45 + 59 = 104 bytes.
        int size = TypeLen + VersionLen + authId.length +
                (VersionLen + did.getBytes().length) + VersionLen +
                (VersionLen + hostIP.length) + VersionLen + 1 +
                (VersionLen + appId.length) +
                (VersionLen + sessEngCode.length) +
                (VersionLen + agentName.length) +
                TypeLen + VersionLen;

        byte[] queryBuffer = new byte[size];

        int idx = 0, copyLen;

        copyLen = TypeLen;
        // The first 4-byte field is the fixed value 5008. Every int field goes through
        // getBytesFromIntLE and takes VersionLen or TypeLen bytes, both of which are 4.
        byte bytesFromIntLE[] = Converter.getBytesFromIntLE(5008);
        System.arraycopy(bytesFromIntLE, 0, queryBuffer, idx, copyLen);
        idx += copyLen;

        copyLen = VersionLen;
        int authIdLenAsInt = authId.length;
        byte bytesFromIntLE2[] = Converter.getBytesFromIntLE(authIdLenAsInt);
        System.arraycopy(bytesFromIntLE2,0, queryBuffer, idx, copyLen);
        idx += copyLen;

        System.arraycopy(authId, 0, queryBuffer, idx, authId.length);
        idx += authId.length;

        copyLen = VersionLen;
        byte bytesFromIntLE3[] = Converter.getBytesFromIntLE(did.getBytes().length);
        System.arraycopy(bytesFromIntLE3, 0, queryBuffer, idx, copyLen);
        idx += copyLen;

        // The length prefixes count the bytes from getBytes, not the chars, so multi-byte
        // characters in the device ID are counted correctly.
        System.arraycopy(did.getBytes(), 0, queryBuffer, idx, did.getBytes().length);
        idx += did.getBytes().length;

        System.arraycopy(Converter.getBytesFromIntLE(type), 0, queryBuffer, idx, VersionLen);
        idx += VersionLen;

        System.arraycopy(Converter.getBytesFromIntLE(hostIP.length), 0, queryBuffer, idx, VersionLen);
        idx += VersionLen;

        System.arraycopy(hostIP, 0, queryBuffer, idx, hostIP.length);
        idx += hostIP.length;

        System.arraycopy(Converter.getBytesFromIntLE(hostPort.getPort()), 0, queryBuffer, idx, VersionLen);
        idx += VersionLen;

        // The expression works out to 4 - 4 + 1 = 1, so only element 0 of the encoding of 1 is
        // written. This matches the lone "+ 1" in the size sum.
        copyLen = TypeLen - VersionLen + 1; // will be '1'
        byte bytesFromIntLE4[] = Converter.getBytesFromIntLE(1);
        byte[] oneByteArray = new byte[] { bytesFromIntLE4[0] };
        System.arraycopy(oneByteArray, 0, queryBuffer, idx, copyLen);
        idx += copyLen;

        copyLen = VersionLen;
        byte bytesFromIntLE4_b[] = Converter.getBytesFromIntLE(appId.length);
        System.arraycopy(bytesFromIntLE4_b, 0, queryBuffer, idx, copyLen);
        idx += copyLen;

        System.arraycopy(appId, 0, queryBuffer, idx, appId.length);
        idx += appId.length;

        copyLen = VersionLen;
        byte bytesFromIntLE5[] = Converter.getBytesFromIntLE(sessEngCode.length);
        System.arraycopy(bytesFromIntLE5, 0, queryBuffer, idx, copyLen);
        idx += copyLen;

        System.arraycopy(sessEngCode, 0, queryBuffer, idx, sessEngCode.length);
        idx += sessEngCode.length;

        copyLen = VersionLen;
        byte bytesFromIntLE6[] = Converter.getBytesFromIntLE(agentName.length);
        System.arraycopy(bytesFromIntLE6, 0, queryBuffer, idx, copyLen);
        idx += copyLen;

        System.arraycopy(agentName, 0, queryBuffer, idx, agentName.length);
        idx += agentName.length;

        // The protocol version and the constant 1 close the record. idx is not advanced after the
        // last copy because nothing follows it, and the loop below reuses idx.
        byte bytesFromIntLE7[] = Converter.getBytesFromIntLE(ProtocolConstants.protocolVersion);
        System.arraycopy(bytesFromIntLE7, 0, queryBuffer, idx, VersionLen);
        idx += VersionLen;

        copyLen = TypeLen;
        byte bytesFromIntLE8[] = Converter.getBytesFromIntLE(1);
        System.arraycopy(bytesFromIntLE8, 0, queryBuffer, idx, copyLen);

        // The bytes are copied into a char array because Util's Base64 routine takes chars.
        char[] charBuffer = new char[size];
        for (idx = 0; idx < size; ++idx)
            charBuffer[idx] = (char)(queryBuffer[idx]);

        // The output buffer is sized by Util.ap_base64encode_len. Every char in that buffer is
        // then appended to the returned string.
        int base64EncodedSize = Util.ap_base64encode_len(size);

        char[] base64CharBuffer = new char[base64EncodedSize];
        Util.ap_base64encode_binary(base64CharBuffer, charBuffer, size);

        String base64EncodedBuffer = "";
        for (char c : base64CharBuffer) {
             base64EncodedBuffer += c;
        }

        return base64EncodedBuffer;
    }

    /**
     * A null or empty value gives an empty string; otherwise every colon is removed, so "AA:BB:CC"
     * becomes "AABBCC".
     */
    private String removeColons(String value) {
        String newValue = "";
        if (value != null && value.length() > 0) {
            return value.replace(":", "");
        }
        return newValue;
    }

    /**
     * Clears inProgress and shows a dialog with the message and an OK button. This must run on the
     * main thread, which is why showMessageTask calls it through mainHandler.
     */
    private void showResult(String message) {

        if (context == null) {
            Logger.info("REHttpQuery", "mContext is null, Error:" + message);
            return;
        }
        inProgress = false;
        InputDialog.Builder builder = createDialog(null, message, 0);
        builder.setConfirm(context.getString(R.string.re_common_ok), 0);
        builder.create(1).show();
    }

    /**
     * Reads the current error text from AppConfig when it runs, not when it is posted, so it shows
     * whatever the failed call stored.
     */
    private Runnable showMessageTask = new Runnable() {
        @Override
        public void run() {
            if(context == null) {
                Logger.error("REHttpQuery", "mContext is null");
                return;
            }
            showResult(AppConfig.getErrorMessage(context));
        }
    };

    /**
     * Bound to the main looper so that posted tasks can create dialogs from any calling thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    private void postShowTask() {
        mainHandler.post(showMessageTask);
    }

    /**
     * Only the command name chosen from the type reaches registerDevice; the type code itself is
     * not sent. For example, typeShutdown and typeReboot both send SYSTEMREBOOT.
     */
    public boolean sendCommand(int type, boolean isOtp) {

        String command = COMMAND_EXPLORER;
        switch (type) {
            case typeExplorer:
                command = COMMAND_EXPLORER;
                break;
            case typeShutdown:
            case typeRebootOtp:
            case typeReboot:
                command = COMMAND_REBOOT;
                break;
            case typeScreenshot:
                command = COMMAND_SCREENSHOT;
                break;
            default:
        }

        succeeded = false;

        // A nonzero AppConfig.sessionState counts as success at once, without contacting the
        // agent.
        boolean isOk = AppConfig.sessionState != 0;
        if (isOk) {
            succeeded = true;
            return isOk;
        }

        // If either the holder or the service is missing, the method returns false without showing
        // a dialog or setting error fields.
        if (AgentHolder.getInstance() == null)
            return isOk;

        AgentService sender = AgentService.INSTANCE;
        if (sender == null) {
            return isOk;
        }

        AppSession appSession = AppSession.getInstance();


        try {

            String mAgentGuid = appSession.getAgentInfo().guid;
            String mAuthId = appSession.userInfo.userId;
            String deviceName = appSession.userInfo.userPass;

            // With isOtp set, the suffix is appended, so the reboot command becomes
            // SYSTEMREBOOTOTP.
            String commandText = command;
            if (isOtp) {
                commandText += "OTP";
            }

            String debugKeyword = AppConfig.getDeviceName(appSession.getContext());
            String did = DeviceIdProvider.getDeviceId();
            isOk = sender.registerDevice(mAgentGuid, mAuthId, deviceName, commandText, debugKeyword, did, "3",
                    AppSettings.getInstance().getDeviceID("-"),
                    AppConfig.localIp,
                    null, appSession.getAgentInfo().accessAuthType);
        } catch (CodedException e) {
            // Only an AgentResponseException fills errorCode and errorMessage; any other
            // CodedException leaves them unchanged. In both cases isOk stays false and the failure
            // dialog follows.
            if (e instanceof AgentResponseException) {
                AgentResponseException authException = (AgentResponseException) e;
                AppConfig.errorCode = authException.getErrorCode();
                AppConfig.errorMessage = authException.getResponse().errorMessage;
            }
        }

        if (!isOk) {
            postShowTask();
            return isOk;
        }

        succeeded = true;

        return isOk;
    }

    /**
     * Returns the fixed CAPTURE_PATH string.
     */
    public String getCapturePath() {
        return CAPTURE_PATH;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Reflects only the most recent sendCommand call.
     */
    public boolean wasSuccessful() {
        return succeeded;
    }

    public boolean isInProgress() {
        return inProgress;
    }
}
