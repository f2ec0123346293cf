/*
 * Holds a proxy endpoint (IP, port, ID and password) as an immutable value, with Kotlin data-class
 * style copy, equality and hashing, and writes it out as bytes. Only the four proxy fields take
 * part in equals, hashCode, toString and copy. userName, password, retryCount and connectTimeout
 * are set to empty strings and zero when the object is built, and they appear only in toBytes. The
 * mask constructor and copyDefaults take a bit mask that chooses, for each argument, between the
 * value passed in and a default or existing value.
 */
package app.core;

import com.raltetix.jni.ByteUtilKt;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProxyNetworkInfo {
    @NotNull
    private final String proxyIP;
    private final int proxyPort;
    @NotNull
    private final String proxyID;
    @NotNull
    private final String proxyPass;
    @NotNull
    private final String userName;
    @NotNull
    private final String password;
    /**
     * No code here assigns retryCount or connectTimeout, so both stay 0 but are still written by
     * toBytes.
     */
    private int retryCount;
    private int connectTimeout;

    /**
     * Mask 15 sets bits 1, 2, 4 and 8, so every argument takes its default: empty strings and port
     * 0.
     */
    public ProxyNetworkInfo() {
        this(null, 0, null, null, 15, null);
    }

    // Uses the default value for every argument whose bit is set in the mask.
    public ProxyNetworkInfo(String proxyIP, int proxyPort, String proxyID, String proxyPass, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : proxyIP, (mask & 2) != 0 ? 0 : proxyPort, (mask & 4) != 0 ? "" : proxyID, (mask & 8) != 0 ? "" : proxyPass);
    }

    public ProxyNetworkInfo(@NotNull String proxyIP, int proxyPort, @NotNull String proxyID, @NotNull String proxyPass) {
        Intrinsics.checkNotNullParameter(proxyIP, "proxyIP");
        Intrinsics.checkNotNullParameter(proxyID, "proxyID");
        Intrinsics.checkNotNullParameter(proxyPass, "proxyPass");
        this.proxyIP = proxyIP;
        this.proxyPort = proxyPort;
        this.proxyID = proxyID;
        this.proxyPass = proxyPass;
        // userName and password are always empty, because no constructor accepts them.
        this.userName = "";
        this.password = "";
    }

    /**
     * Each set mask bit replaces that argument with the value from info. For example, mask 2
     * ignores the port passed in and keeps info.proxyPort, while the IP, ID and pass arguments are
     * used as given. The marker argument is never read, and the result is a new object built by
     * copy.
     */
    public static ProxyNetworkInfo copyDefaults(ProxyNetworkInfo info, String proxyIP, int proxyPort, String proxyID, String proxyPass, int mask, Object marker) {
        if ((mask & 1) != 0) {
            proxyIP = info.proxyIP;
        }
        if ((mask & 2) != 0) {
            proxyPort = info.proxyPort;
        }
        if ((mask & 4) != 0) {
            proxyID = info.proxyID;
        }
        if ((mask & 8) != 0) {
            proxyPass = info.proxyPass;
        }
        return info.copy(proxyIP, proxyPort, proxyID, proxyPass);
    }

    @NotNull
    public final String getProxyIP() {
        return this.proxyIP;
    }

    public final int getProxyPort() {
        return this.proxyPort;
    }

    @NotNull
    public final String getProxyID() {
        return this.proxyID;
    }

    @NotNull
    public final String getProxyPass() {
        return this.proxyPass;
    }

    @NotNull
    public final ProxyNetworkInfo copy(@NotNull String proxyIP, int proxyPort, @NotNull String proxyID, @NotNull String proxyPass) {
        Intrinsics.checkNotNullParameter(proxyIP, "proxyIP");
        Intrinsics.checkNotNullParameter(proxyID, "proxyID");
        Intrinsics.checkNotNullParameter(proxyPass, "proxyPass");
        // The new object goes through the four-argument constructor, so it again gets empty
        // userName and password and zero counters.
        return new ProxyNetworkInfo(proxyIP, proxyPort, proxyID, proxyPass);
    }

    @Override
    @NotNull
    public String toString() {
        // The label reads NetWorkInfo and, like equals and hashCode, covers only the four proxy
        // fields.
        return "NetWorkInfo(proxyIP=" + this.proxyIP + ", proxyPort=" + this.proxyPort + ", proxyID=" + this.proxyID + ", proxyPass=" + this.proxyPass + ")";
    }

    @Override
    public int hashCode() {
        // Folds IP, port, ID and pass in that order with the usual multiplier 31, so objects that
        // are equal under equals give the same hash.
        return (((((this.proxyIP.hashCode() * 31) + this.proxyPort) * 31) + this.proxyID.hashCode()) * 31) + this.proxyPass.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProxyNetworkInfo)) {
            return false;
        }
        ProxyNetworkInfo proxyNetworkInfo = (ProxyNetworkInfo) obj;
        if (!Intrinsics.areEqual(this.proxyIP, proxyNetworkInfo.proxyIP)) {
            return false;
        }
        if (this.proxyPort != proxyNetworkInfo.proxyPort) {
            return false;
        }
        if (!Intrinsics.areEqual(this.proxyID, proxyNetworkInfo.proxyID)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.proxyPass, proxyNetworkInfo.proxyPass)) {
            return false;
        }
        return true;
    }

    // Serialized in this order: userName, connectTimeout, password, retryCount, proxyIP, proxyPort, proxyID, proxyPass.
    @NotNull
    public final byte[] toBytes() {
        // Strings go through toLengthBytes and ints through toBytesLittleEndian. Each plus returns
        // a new array, so the result is these parts joined in the listed order, and a reader must
        // parse them in the same order.
        return ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(ByteUtilKt.toLengthBytes(this.userName), ByteUtilKt.toBytesLittleEndian(this.connectTimeout)),
                ByteUtilKt.toLengthBytes(this.password)), ByteUtilKt.toBytesLittleEndian(this.retryCount)), ByteUtilKt.toLengthBytes(this.proxyIP)),
                ByteUtilKt.toBytesLittleEndian(this.proxyPort)), ByteUtilKt.toLengthBytes(this.proxyID)), ByteUtilKt.toLengthBytes(this.proxyPass));
    }

    /**
     * These getters return the same fields as getProxyIP and the other plain getters.
     */
    @NotNull
    public final String getProxyIPText() {
        return this.proxyIP;
    }

    public final int getProxyPortValue() {
        return this.proxyPort;
    }

    @NotNull
    public final String getProxyIdText() {
        return this.proxyID;
    }

    @NotNull
    public final String getProxyPassText() {
        return this.proxyPass;
    }
}
