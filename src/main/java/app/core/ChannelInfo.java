/*
 * Immutable value of a ServerLoginInfo, a ProxyNetworkInfo and two flags, isRec and isEncrypt,
 * with data-class style equality, hashing, text form, positional getters component1 to component4,
 * and copy methods. copy builds a new instance; copy$default and the mask constructor let callers
 * omit some arguments, which are then filled from an existing instance or set to false.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ChannelInfo {
    @NonNull
    private final ServerLoginInfo serverLoginInfo;
    @NonNull
    private final ProxyNetworkInfo netWorkInfo;
    private final boolean isRec;
    private final boolean isEncrypt;

    public ChannelInfo(@NonNull ServerLoginInfo serverLoginInfo, @NonNull ProxyNetworkInfo netWorkInfo, boolean isRec, boolean isEncrypt) {
        // Each null argument fails here with an exception naming that parameter, before any field
        // is set.
        Intrinsics.checkNotNullParameter(serverLoginInfo, "serverLoginInfo");
        Intrinsics.checkNotNullParameter(netWorkInfo, "netWorkInfo");
        this.serverLoginInfo = serverLoginInfo;
        this.netWorkInfo = netWorkInfo;
        this.isRec = isRec;
        this.isEncrypt = isEncrypt;
    }

    /**
     * Each set mask bit keeps that field from channelInfo instead of the argument: 1 is
     * serverLoginInfo, 2 is netWorkInfo, 4 is isRec and 8 is isEncrypt. For example, mask 5 keeps
     * the original serverLoginInfo and isRec and takes netWorkInfo and isEncrypt from the
     * arguments.
     */
    public static ChannelInfo copy$default(ChannelInfo channelInfo, ServerLoginInfo serverLoginInfo, ProxyNetworkInfo netWorkInfo, boolean isRec, boolean isEncrypt, int mask, Object marker) {
        if ((mask & 1) != 0) {
            serverLoginInfo = channelInfo.serverLoginInfo;
        }
        if ((mask & 2) != 0) {
            netWorkInfo = channelInfo.netWorkInfo;
        }
        ProxyNetworkInfo resolvedNetWorkInfo = netWorkInfo;
        if ((mask & 4) != 0) {
            isRec = channelInfo.isRec;
        }
        boolean resolvedIsRec = isRec;
        if ((mask & 8) != 0) {
            isEncrypt = channelInfo.isEncrypt;
        }
        return channelInfo.copy(serverLoginInfo, resolvedNetWorkInfo, resolvedIsRec, isEncrypt);
    }

    @NonNull
    public final ServerLoginInfo component1() {
        return this.serverLoginInfo;
    }

    @NonNull
    public final ProxyNetworkInfo component2() {
        return this.netWorkInfo;
    }

    public final boolean component3() {
        return this.isRec;
    }

    public final boolean component4() {
        return this.isEncrypt;
    }

    @NonNull
    public final ChannelInfo copy(@NonNull ServerLoginInfo serverLoginInfo, @NonNull ProxyNetworkInfo netWorkInfo, boolean isRec, boolean isEncrypt) {
        Intrinsics.checkNotNullParameter(serverLoginInfo, "serverLoginInfo");
        Intrinsics.checkNotNullParameter(netWorkInfo, "netWorkInfo");
        return new ChannelInfo(serverLoginInfo, netWorkInfo, isRec, isEncrypt);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof ChannelInfo) {
                ChannelInfo channelInfo = (ChannelInfo) other;
                // All four fields must match; this is the same set hashCode combines, so equal
                // instances hash alike.
                if (!Intrinsics.areEqual(this.serverLoginInfo, channelInfo.serverLoginInfo) || !Intrinsics.areEqual(this.netWorkInfo, channelInfo.netWorkInfo) || this.isRec != channelInfo.isRec || this.isEncrypt != channelInfo.isEncrypt) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @NonNull
    public final ProxyNetworkInfo getNetWorkInfo() {
        return this.netWorkInfo;
    }

    @NonNull
    public final ServerLoginInfo getServerLoginInfo() {
        return this.serverLoginInfo;
    }

    @Override
    public int hashCode() {
        // Combines the fields as ((login*31 + network)*31 + rec)*31 + encrypt, counting each flag
        // as 1 or 0, with int overflow wrapping. For example, field hashes 1 and 2 with isRec true
        // and isEncrypt false give ((31+2)*31+1)*31 = 31744.
        int hashCode = ((this.serverLoginInfo.hashCode() * 31) + this.netWorkInfo.hashCode()) * 31;
        boolean rec = this.isRec;
        int encryptHash = 1;
        int result = (hashCode + (rec ? 1 : 0)) * 31;
        boolean encrypt = this.isEncrypt;
        if (!encrypt) {
            encryptHash = 0;
        }
        return result + encryptHash;
    }

    public final boolean isEncrypt() {
        return this.isEncrypt;
    }

    public final boolean isRec() {
        return this.isRec;
    }

    @Override
    @NonNull
    public String toString() {
        ServerLoginInfo serverLoginInfo = this.serverLoginInfo;
        ProxyNetworkInfo netWorkInfo = this.netWorkInfo;
        boolean isRec = this.isRec;
        boolean isEncrypt = this.isEncrypt;
        return "RC45ChannelInfo(serverLoginInfo=" + serverLoginInfo + ", netWorkInfo=" + netWorkInfo + ", isRec=" + isRec + ", isEncrypt=" + isEncrypt + ")";
    }

    public ChannelInfo(ServerLoginInfo serverLoginInfo, ProxyNetworkInfo netWorkInfo, boolean isRec, boolean isEncrypt, int mask, DefaultConstructorMarker marker) {
        // Only bits 4 and 8 matter here; they force isRec or isEncrypt to false whatever was
        // passed, and both records must still be non-null. For example, mask 12 yields an instance
        // with both flags false.
        this(serverLoginInfo, netWorkInfo, (mask & 4) != 0 ? false : isRec, (mask & 8) != 0 ? false : isEncrypt);
    }
}
