package app.core;

import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Locale;

/**
 * This device's id and address as the web service sees them. The id takes the place of the
 * network card address the service asks for (apps cannot read the real one): the first twelve hex
 * digits of the Android id, written like a MAC address ("AA:BB:CC:DD:EE:FF").
 */
public final class DeviceIdProvider {
    private DeviceIdProvider() {
    }

    public static String getDeviceId() {
        String androidId = Settings.Secure.getString(AppSettings.getInstance().context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String hex = ((androidId == null ? "" : androidId.replaceAll("[^0-9a-fA-F]", "")) + "000000000000")
                .substring(0, 12).toUpperCase(Locale.ROOT);
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            id.append(i == 0 ? "" : ":").append(hex, i, i + 2);
        }
        return id.toString();
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback; empty when there is
     * none.
     */
    public static String getLocalIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Logger2.error(e);
        }
        return "";
    }

    /**
     * Whether two addresses name the same card, whatever separators and letter case they use.
     */
    public static boolean isSameMacAddress(String mac1, String mac2) {
        if (mac1 == null || mac2 == null) {
            return false;
        }
        String a = mac1.replaceAll("[^0-9a-fA-F]", "");
        return !a.isEmpty() && a.equalsIgnoreCase(mac2.replaceAll("[^0-9a-fA-F]", ""));
    }
}
