/*
 * Turns client requests into little-endian binary packets and returns them as Base64 text. Each
 * packet starts with a 4-byte command code followed by a chain of fields. Each string is written
 * as a 4-byte byte count and then its UTF-8 bytes, and each number as a 4-byte little-endian int.
 * Field values come from the global AppSession, AppConfig, AgentHolder and DeviceIdProvider
 * objects, so those must be filled in before any builder runs. Each method computes the exact
 * packet size first, fills a fresh array at running offsets, then encodes it, so the size formula
 * and the write order must always change together.
 */
package app.core;

import android.util.Base64;

import com.raltetix.data.HostPort;

import control.Converter;
import control.Util;

import java.nio.charset.Charset;
import kotlin.text.Charsets;
import kotlin.jvm.internal.Intrinsics;
import androidx.annotation.NonNull;

/**
 * Holds no fields besides INSTANCE, so each call works only on its locals and on the global
 * objects it reads.
 */
public final class PacketBuilder {
    @NonNull
    public static final PacketBuilder INSTANCE = new PacketBuilder();

    /**
     * Private so that INSTANCE is the only object of this class.
     */
    private PacketBuilder() {
    }

    /**
     * Builds a generic request from the command, user id, local IP, an optional value, the device
     * id and extra text. The value slot depends on the runtime type of value. A String is written
     * as a length and its bytes, an Integer as a bare 4-byte int, and null or any other type
     * writes nothing. An Integer equal to -1 is treated as absent and also omitted, so -1 can
     * never be sent. No tag in the packet marks which form was written.
     */
    @NonNull
    public final String getRequestData(int command, @Nullable Object value, @Nullable String extra) {
        String textValue = null;
        int intValue;
        if (value != null) {
            if (value instanceof String) {
                textValue = (String) value;
                intValue = -1;
            } else if (value instanceof Integer) {
                intValue = ((Number) value).intValue();
            } else {
                intValue = -1;
            }
        } else {
            intValue = -1;
        }
        Logger2.debug("getRequestData : " + intValue);
        // Colons in the device id become '-' here, while the connect and keep-alive builders
        // remove them entirely.
        String macAddress = DeviceIdProvider.getDeviceId().replace(":", "-");
        String localIp = AppConfig.localIp;
        String userId = AppSession.getInstance().userInfo.userId;
        // A missing user id is sent as an empty string (length 0). In the other two builders a
        // null user id makes the Kotlin check throw NullPointerException instead.
        if (userId == null) {
            userId = "";
        }
        String extraText = extra == null ? "" : extra;
        Charset charset = Charsets.UTF_8;
        byte[] userIdBytes = userId.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(userIdBytes, "this as java.lang.String).getBytes(charset)");
        // The local IP has no fallback, so a null AppConfig.localIp makes this check throw before
        // anything is written.
        Intrinsics.checkNotNullExpressionValue(localIp, "localIp");
        byte[] localIpBytes = localIp.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(localIpBytes, "this as java.lang.String).getBytes(charset)");
        byte[] textValueBytes = null;
        if (textValue != null) {
            textValueBytes = textValue.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(textValueBytes, "this as java.lang.String).getBytes(charset)");
        }
        Intrinsics.checkNotNullExpressionValue(macAddress, "macAddress");
        byte[] macBytes = macAddress.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(macBytes, "this as java.lang.String).getBytes(charset)");
        byte[] extraBytes = extraText.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(extraBytes, "this as java.lang.String).getBytes(charset)");
        // The value is written as a length-prefixed string, a plain int, or omitted.
        int valueLength;
        if (textValueBytes != null) {
            valueLength = textValueBytes.length + 4;
        } else {
            valueLength = intValue != -1 ? 4 : 0;
        }
        int packetLength = userIdBytes.length + 8 + (localIpBytes.length + 4) + valueLength + (macBytes.length + 4) + (extraBytes.length + 4);
        byte[] packet = new byte[packetLength];
        // Only the first four bytes of each getBytesFromIntLE result are copied.
        System.arraycopy(Converter.getBytesFromIntLE(command), 0, packet, 0, 4);
        System.arraycopy(Converter.getBytesFromIntLE(userIdBytes.length), 0, packet, 4, 4);
        System.arraycopy(userIdBytes, 0, packet, 8, userIdBytes.length);
        // offset tracks the next free byte, and each field advances it by exactly what the size
        // formula counted, so the last copy ends at packetLength.
        int offset = userIdBytes.length + 8;
        System.arraycopy(Converter.getBytesFromIntLE(localIpBytes.length), 0, packet, offset, 4);
        offset += 4;
        System.arraycopy(localIpBytes, 0, packet, offset, localIpBytes.length);
        offset += localIpBytes.length;
        // This is the same three-way choice that set valueLength, and the two must stay in step or
        // the array is over- or under-filled.
        if (textValueBytes != null) {
            System.arraycopy(Converter.getBytesFromIntLE(textValueBytes.length), 0, packet, offset, 4);
            offset += 4;
            System.arraycopy(textValueBytes, 0, packet, offset, textValueBytes.length);
            offset += textValueBytes.length;
        } else if (intValue != -1) {
            System.arraycopy(Converter.getBytesFromIntLE(intValue), 0, packet, offset, 4);
            offset += 4;
        }
        System.arraycopy(Converter.getBytesFromIntLE(macBytes.length), 0, packet, offset, 4);
        offset += 4;
        System.arraycopy(macBytes, 0, packet, offset, macBytes.length);
        offset += macBytes.length;
        System.arraycopy(Converter.getBytesFromIntLE(extraBytes.length), 0, packet, offset, 4);
        offset += 4;
        System.arraycopy(extraBytes, 0, packet, offset, extraBytes.length);
        // Each byte is widened to a char for the Util encoder. The cast sign-extends, so a byte
        // such as 0xC3 from a UTF-8 sequence becomes the char U+FFC3, not U+00C3.
        char[] packetChars = new char[packetLength];
        for (int index = 0; index < packetLength; index++) {
            packetChars[index] = (char) packet[index];
        }
        // Util sizes the output buffer, and the loop below copies all ap_base64encode_len chars of
        // it into the returned string.
        int ap_base64encode_len = Util.ap_base64encode_len(packetLength);
        char[] encodedChars = new char[ap_base64encode_len];
        Util.ap_base64encode_binary(encodedChars, packetChars, packetLength);
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < ap_base64encode_len; index++) {
            sb.append(encodedChars[index]);
        }
        return sb.toString();
    }

    /**
     * Builds the connect packet under command code 5007. After the command come login id, local
     * IP, requestType, daemon host, daemon port, a single marker byte and guid. Then come a 4-byte
     * option word (1127 when optionEnabled, else 0), device id, log key, a 1-byte flag, the int 3,
     * the protocol version, the enabled flag and three settings values. The packet ends with the
     * viewer mode, three screen-lock ints parsed from strings, and the optional value only when it
     * is not -1. Strings are length-prefixed as elsewhere.
     */
    @NonNull
    public final String buildConnectPacket(boolean optionEnabled, @NonNull String guid, int requestType) {
        byte[] viewerModeData;
        byte[] flagBytes;
        Intrinsics.checkNotNullParameter(guid, "guid");
        String localIp = DeviceIdProvider.getLocalIp();
        AppSession rtData = AppSession.getInstance();
        // The device id is sent with its colons removed, so six colon-separated pairs become 12
        // bytes.
        String mac16Upper = DeviceIdProvider.getDeviceId().replace(":", "");
        Intrinsics.checkNotNullExpressionValue(mac16Upper, "rtData.mac16Upper");
        Charset charset = Charsets.UTF_8;
        byte[] macBytes = mac16Upper.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(macBytes, "this as java.lang.String).getBytes(charset)");
        String loginId = rtData.userInfo.userId;
        Intrinsics.checkNotNullExpressionValue(loginId, "rtData.userInfo.userId");
        byte[] loginIdBytes = loginId.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(loginIdBytes, "this as java.lang.String).getBytes(charset)");
        // Host and port come from the session's daemon settings through HostPort. The host is
        // written length-prefixed and the port as a plain int.
        HostPort hostPort = new HostPort(rtData.serverInfo.daemonIp, rtData.serverInfo.daemonPort);
        byte[] hostBytes = hostPort.getHost().getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(hostBytes, "this as java.lang.String).getBytes(charset)");
        byte[] guidBytes = guid.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(guidBytes, "this as java.lang.String).getBytes(charset)");
        // An empty log key is replaced by "", so the field is still written as a zero-length
        // string. The keep-alive builder has no such fallback.
        String logkey = AgentHolder.getInstance().getSession().logKey;
        if (TextUtils2.isEmpty(logkey)) {
            logkey = "";
        }
        Intrinsics.checkNotNullExpressionValue(logkey, "logkey");
        byte[] logkeyBytes = logkey.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(logkeyBytes, "this as java.lang.String).getBytes(charset)");
        String viewerMode = rtData.agentOptions.getViewerMode();
        Intrinsics.checkNotNullExpressionValue(viewerMode, "rtData.agentConnectOption.viewerMode");
        byte[] viewerModeBytes = viewerMode.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(viewerModeBytes, "this as java.lang.String).getBytes(charset)");
        int loginIdEnd = loginIdBytes.length + 8;
        Intrinsics.checkNotNullExpressionValue(localIp, "localIp");
        byte[] localIpBytes = localIp.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(localIpBytes, "this as java.lang.String).getBytes(charset)");
        // The fixed constants in the sum are 4 for requestType, 5 for the port plus marker byte,
        // and 4 for the option word. After those, 25 covers the flag byte and six ints, and 12
        // covers the three screen-lock ints. Example: a 3-byte login id, 8-byte IP, 9-byte host,
        // 36-byte guid, 12-byte device id, empty log key and 4-byte viewer mode give 11 + 12 + 4 +
        // 13 + 5 + 40 + 4 + 16 + 4 + 25 + 8 + 12 = 154 bytes, plus 4 when the optional value is
        // set.
        int packetLength = loginIdEnd + (localIpBytes.length + 4) + 4 + (hostBytes.length + 4) + 5 + (guidBytes.length + 4) + 4 + (macBytes.length + 4) + (logkeyBytes.length + 4) + 25 + (viewerModeBytes.length + 4) + 12;
        // The array is sized here, so this check and the one before the final write must see the
        // same getOptionalValue result.
        if (rtData.agentOptions.getOptionalValue() != -1) {
            packetLength += 4;
        }
        byte[] packet = new byte[packetLength];
        System.arraycopy(Converter.getBytesFromIntLE(5007), 0, packet, 0, 4);
        System.arraycopy(Converter.getBytesFromIntLE(loginIdBytes.length), 0, packet, 4, 4);
        System.arraycopy(loginIdBytes, 0, packet, 8, loginIdBytes.length);
        // From here each field gets its own offset derived from the previous one. Adding a field
        // means shifting every later offset and adding its size to packetLength.
        int ipLengthOffset = loginIdBytes.length + 8;
        byte[] ipBytesForLength = localIp.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(ipBytesForLength, "this as java.lang.String).getBytes(charset)");
        System.arraycopy(Converter.getBytesFromIntLE(ipBytesForLength.length), 0, packet, ipLengthOffset, 4);
        int ipOffset = ipLengthOffset + 4;
        byte[] ipBytesForCopy = localIp.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(ipBytesForCopy, "this as java.lang.String).getBytes(charset)");
        byte[] ipBytesCopyLength = localIp.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(ipBytesCopyLength, "this as java.lang.String).getBytes(charset)");
        System.arraycopy(ipBytesForCopy, 0, packet, ipOffset, ipBytesCopyLength.length);
        byte[] ipBytesForOffset = localIp.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(ipBytesForOffset, "this as java.lang.String).getBytes(charset)");
        int typeOffset = ipOffset + ipBytesForOffset.length;
        System.arraycopy(Converter.getBytesFromIntLE(requestType), 0, packet, typeOffset, 4);
        int hostLengthOffset = typeOffset + 4;
        System.arraycopy(Converter.getBytesFromIntLE(hostBytes.length), 0, packet, hostLengthOffset, 4);
        int hostOffset = hostLengthOffset + 4;
        System.arraycopy(hostBytes, 0, packet, hostOffset, hostBytes.length);
        int portOffset = hostOffset + hostBytes.length;
        System.arraycopy(Converter.getBytesFromIntLE(hostPort.getPort()), 0, packet, portOffset, 4);
        int markerOffset = portOffset + 4;
        // Only one byte is written, the low byte of the little-endian encoding of 1, which is
        // 0x01.
        System.arraycopy(new byte[]{Converter.getBytesFromIntLE(1)[0]}, 0, packet, markerOffset, 1);
        int guidLengthOffset = markerOffset + 1;
        System.arraycopy(Converter.getBytesFromIntLE(guidBytes.length), 0, packet, guidLengthOffset, 4);
        int guidOffset = guidLengthOffset + 4;
        System.arraycopy(guidBytes, 0, packet, guidOffset, guidBytes.length);
        int optionOffset = guidOffset + guidBytes.length;
        // Only the 4-byte option word depends on optionEnabled, so the packet length is the same
        // either way.
        if (optionEnabled) {
            System.arraycopy(Converter.getBytesFromIntLE(1127), 0, packet, optionOffset, 4);
        } else {
            System.arraycopy(Converter.getBytesFromIntLE(0), 0, packet, optionOffset, 4);
        }
        int macLengthOffset = optionOffset + 4;
        System.arraycopy(Converter.getBytesFromIntLE(macBytes.length), 0, packet, macLengthOffset, 4);
        int macOffset = macLengthOffset + 4;
        System.arraycopy(macBytes, 0, packet, macOffset, macBytes.length);
        int logkeyLengthOffset = macOffset + macBytes.length;
        System.arraycopy(Converter.getBytesFromIntLE(logkeyBytes.length), 0, packet, logkeyLengthOffset, 4);
        int logkeyOffset = logkeyLengthOffset + 4;
        System.arraycopy(logkeyBytes, 0, packet, logkeyOffset, logkeyBytes.length);
        int settingsOffset = logkeyOffset + logkeyBytes.length;
        // Both branches pick the same viewer-mode bytes, and only the flag byte differs: 1 when
        // isFlagSet is true, 0 otherwise.
        if (AppSession.getInstance().agentOptions.isFlagSet()) {
            viewerModeData = viewerModeBytes;
            flagBytes = Converter.getBytesFromIntLE(1);
        } else {
            viewerModeData = viewerModeBytes;
            flagBytes = Converter.getBytesFromIntLE(0);
        }
        System.arraycopy(new byte[]{flagBytes[0]}, 0, packet, settingsOffset, 1);
        // The block after the flag byte uses fixed offsets from settingsOffset. It holds +1 the
        // int 3, +5 the protocol version, +9 enabled as 1 or 0, and +13, +17 and +21 the three
        // settings values. Then come +25 the viewer-mode length and +29 its bytes.
        System.arraycopy(Converter.getBytesFromIntLE(3), 0, packet, settingsOffset + 1, 4);
        System.arraycopy(Converter.getBytesFromIntLE(ProtocolConstants.protocolVersion), 0, packet, settingsOffset + 5, 4);
        System.arraycopy(Converter.getBytesFromIntLE(AppSession.getInstance().getSettings().enabled ? 1 : 0), 0, packet, settingsOffset + 9, 4);
        System.arraycopy(Converter.getBytesFromIntLE(AppSession.getInstance().getSettings().primaryValue), 0, packet, settingsOffset + 13, 4);
        System.arraycopy(Converter.getBytesFromIntLE(AppSession.getInstance().getSettings().secondaryValue), 0, packet, settingsOffset + 17, 4);
        System.arraycopy(Converter.getBytesFromIntLE(AppSession.getInstance().getSettings().tertiaryValue), 0, packet, settingsOffset + 21, 4);
        System.arraycopy(Converter.getBytesFromIntLE(viewerModeData.length), 0, packet, settingsOffset + 25, 4);
        byte[] viewerModeCopy = viewerModeData;
        System.arraycopy(viewerModeCopy, 0, packet, settingsOffset + 29, viewerModeCopy.length);
        int screenLockOffset = settingsOffset + 29 + viewerModeCopy.length;
        // The three screen-lock fields are stored as strings and parsed here. A null throws
        // NullPointerException from the check and a non-numeric string throws
        // NumberFormatException, and either aborts the whole packet.
        String useAutoScreenLock = AgentHolder.getInstance().getSession().useAutoScreenLock;
        Intrinsics.checkNotNullExpressionValue(useAutoScreenLock, "GetInstance().webAccessInfo.useAutoScreenLock");
        System.arraycopy(Converter.getBytesFromIntLE(Integer.parseInt(useAutoScreenLock)), 0, packet, screenLockOffset, 4);
        int screenTypeOffset = screenLockOffset + 4;
        String useAutoScreenType = AgentHolder.getInstance().getSession().useScreenLockType;
        Intrinsics.checkNotNullExpressionValue(useAutoScreenType, "GetInstance().webAccessInfo.useAutoScreenType");
        System.arraycopy(Converter.getBytesFromIntLE(Integer.parseInt(useAutoScreenType)), 0, packet, screenTypeOffset, 4);
        int lockTypeOffset = screenTypeOffset + 4;
        String screenLockType = AgentHolder.getInstance().getSession().screenLockType;
        Intrinsics.checkNotNullExpressionValue(screenLockType, "GetInstance().webAccessInfo.screenLockType");
        System.arraycopy(Converter.getBytesFromIntLE(Integer.parseInt(screenLockType)), 0, packet, lockTypeOffset, 4);
        int optionalOffset = lockTypeOffset + 4;
        // When the optional value is -1 nothing is written here. packetLength left out these 4
        // bytes, so the packet ends at optionalOffset.
        if (rtData.agentOptions.getOptionalValue() != -1) {
            System.arraycopy(Converter.getBytesFromIntLE(rtData.agentOptions.getOptionalValue()), 0, packet, optionalOffset, 4);
        }
        StringBuilder sb = new StringBuilder();
        // AppConfig.useAndroidBase64() chooses between two encoders. Android Base64 with flag 0
        // (DEFAULT) wraps lines at 76 characters and adds a trailing newline. The Util path is the
        // same one the other two builders use.
        if (AppConfig.useAndroidBase64()) {
            sb = new StringBuilder(Base64.encodeToString(packet, 0));
        } else {
            char[] packetChars = new char[packetLength];
            for (int index = 0; index < packetLength; index++) {
                packetChars[index] = (char) packet[index];
            }
            int ap_base64encode_len = Util.ap_base64encode_len(packetLength);
            char[] encodedChars = new char[ap_base64encode_len];
            Util.ap_base64encode_binary(encodedChars, packetChars, packetLength);
            for (int index = 0; index < ap_base64encode_len; index++) {
                sb.append(encodedChars[index]);
            }
        }
        // The result is decoded again only to log its first int, the command code. Any decoding
        // failure is printed and ignored, so the returned string is unaffected.
        try {
            Logger2.info("readComm : " + Converter.readIntLittleEndian(Base64.decode(sb.toString(), 0), 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "base64String.toString()");
        return result;
    }

    /**
     * Builds the keep-alive packet under command code 5008. It writes the same fields as the
     * connect packet up to guid, then skips the option word. It continues with device id, log key,
     * protocol version and the int 1, with no settings or screen-lock block. It always uses the
     * Util encoder.
     */
    @NonNull
    public final String buildKeepAlivePacket(@NonNull String guid, int requestType) {
        Intrinsics.checkNotNullParameter(guid, "guid");
        String localIp = DeviceIdProvider.getLocalIp();
        AppSession rtData = AppSession.getInstance();
        String mac16Upper = DeviceIdProvider.getDeviceId().replace(":", "");
        Intrinsics.checkNotNullExpressionValue(mac16Upper, "rtData.mac16Upper");
        Charset charset = Charsets.UTF_8;
        byte[] macBytes = mac16Upper.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(macBytes, "this as java.lang.String).getBytes(charset)");
        String loginId = rtData.userInfo.userId;
        Intrinsics.checkNotNullExpressionValue(loginId, "rtData.userInfo.userId");
        byte[] loginIdBytes = loginId.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(loginIdBytes, "this as java.lang.String).getBytes(charset)");
        HostPort hostPort = new HostPort(rtData.serverInfo.daemonIp, rtData.serverInfo.daemonPort);
        byte[] hostBytes = hostPort.getHost().getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(hostBytes, "this as java.lang.String).getBytes(charset)");
        byte[] guidBytes = guid.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(guidBytes, "this as java.lang.String).getBytes(charset)");
        // The log key is not defaulted here, so a null value makes this check throw.
        String logkey = AgentHolder.getInstance().getSession().logKey;
        Intrinsics.checkNotNullExpressionValue(logkey, "GetInstance().webAccessInfo.logkey");
        byte[] logkeyBytes = logkey.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(logkeyBytes, "this as java.lang.String).getBytes(charset)");
        int loginIdEnd = loginIdBytes.length + 8;
        Intrinsics.checkNotNullExpressionValue(localIp, "localIp");
        byte[] localIpBytes = localIp.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(localIpBytes, "this as java.lang.String).getBytes(charset)");
        // The trailing 8 covers the protocol version and the int 1. With the field sizes from the
        // connect example this gives 11 + 12 + 4 + 13 + 5 + 40 + 16 + 4 + 8 = 113 bytes.
        int packetLength = loginIdEnd + (localIpBytes.length + 4) + 4 + (hostBytes.length + 4) + 5 + (guidBytes.length + 4) + (macBytes.length + 4) + (logkeyBytes.length + 4) + 8;
        byte[] packet = new byte[packetLength];
        System.arraycopy(Converter.getBytesFromIntLE(5008), 0, packet, 0, 4);
        System.arraycopy(Converter.getBytesFromIntLE(loginIdBytes.length), 0, packet, 4, 4);
        System.arraycopy(loginIdBytes, 0, packet, 8, loginIdBytes.length);
        int ipLengthOffset = loginIdBytes.length + 8;
        byte[] ipBytesForLength = localIp.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(ipBytesForLength, "this as java.lang.String).getBytes(charset)");
        System.arraycopy(Converter.getBytesFromIntLE(ipBytesForLength.length), 0, packet, ipLengthOffset, 4);
        int ipOffset = ipLengthOffset + 4;
        byte[] ipBytesForCopy = localIp.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(ipBytesForCopy, "this as java.lang.String).getBytes(charset)");
        byte[] ipBytesCopyLength = localIp.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(ipBytesCopyLength, "this as java.lang.String).getBytes(charset)");
        System.arraycopy(ipBytesForCopy, 0, packet, ipOffset, ipBytesCopyLength.length);
        byte[] ipBytesForOffset = localIp.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(ipBytesForOffset, "this as java.lang.String).getBytes(charset)");
        int typeOffset = ipOffset + ipBytesForOffset.length;
        System.arraycopy(Converter.getBytesFromIntLE(requestType), 0, packet, typeOffset, 4);
        int hostLengthOffset = typeOffset + 4;
        System.arraycopy(Converter.getBytesFromIntLE(hostBytes.length), 0, packet, hostLengthOffset, 4);
        int hostOffset = hostLengthOffset + 4;
        System.arraycopy(hostBytes, 0, packet, hostOffset, hostBytes.length);
        int portOffset = hostOffset + hostBytes.length;
        System.arraycopy(Converter.getBytesFromIntLE(hostPort.getPort()), 0, packet, portOffset, 4);
        int markerOffset = portOffset + 4;
        System.arraycopy(new byte[]{Converter.getBytesFromIntLE(1)[0]}, 0, packet, markerOffset, 1);
        int guidLengthOffset = markerOffset + 1;
        System.arraycopy(Converter.getBytesFromIntLE(guidBytes.length), 0, packet, guidLengthOffset, 4);
        int guidOffset = guidLengthOffset + 4;
        System.arraycopy(guidBytes, 0, packet, guidOffset, guidBytes.length);
        int macLengthOffset = guidOffset + guidBytes.length;
        System.arraycopy(Converter.getBytesFromIntLE(macBytes.length), 0, packet, macLengthOffset, 4);
        int macOffset = macLengthOffset + 4;
        System.arraycopy(macBytes, 0, packet, macOffset, macBytes.length);
        int logkeyLengthOffset = macOffset + macBytes.length;
        System.arraycopy(Converter.getBytesFromIntLE(logkeyBytes.length), 0, packet, logkeyLengthOffset, 4);
        int logkeyOffset = logkeyLengthOffset + 4;
        System.arraycopy(logkeyBytes, 0, packet, logkeyOffset, logkeyBytes.length);
        // The last two ints follow the log key directly, without their own offset variables: first
        // the protocol version, then 1.
        System.arraycopy(Converter.getBytesFromIntLE(ProtocolConstants.protocolVersion), 0, packet, logkeyOffset + logkeyBytes.length, 4);
        System.arraycopy(Converter.getBytesFromIntLE(1), 0, packet, logkeyOffset + logkeyBytes.length + 4, 4);
        // This uses the same byte-to-char widening and Util encoding as getRequestData, so bytes
        // of 0x80 and above reach the encoder sign-extended.
        char[] packetChars = new char[packetLength];
        for (int index = 0; index < packetLength; index++) {
            packetChars[index] = (char) packet[index];
        }
        int ap_base64encode_len = Util.ap_base64encode_len(packetLength);
        char[] encodedChars = new char[ap_base64encode_len];
        Util.ap_base64encode_binary(encodedChars, packetChars, packetLength);
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < ap_base64encode_len; index++) {
            sb.append(encodedChars[index]);
        }
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "base64String.toString()");
        return result;
    }
}
