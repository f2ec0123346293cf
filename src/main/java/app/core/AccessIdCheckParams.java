/*
 * Collects the fields of an access-id check request through setters, and fillParams writes them
 * into the parameter map from RequestBuilder's paramStore. The access id and password gate a
 * credential block. When both are set, they are written together with any MAC address and command
 * IP. These are either encrypted by the injected crypto object under short keys, or stored as raw
 * values under longer keys. The other optional fields follow when non-null, then the client type,
 * device fields, app version and, if the session flags it, a virtual-PC marker. Setters must run
 * before fillParams, because it reads the fields at call time.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.Map;
import javax.inject.Inject;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.SourceDebugExtension;

@SourceDebugExtension("SMAP\nAccessIdCheckParams.kt\nKotlin\n*S Kotlin\n*F\n+ 1 AccessIdCheckParams.kt\ncom/example/data/params/AccessIdCheckParams\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,76:1\n1#2:77\n*E\n")
public final class AccessIdCheckParams extends RequestBuilder<AccessIdCheckParams> {

    /**
     * Crypto object that fillParams uses for the credential, MAC and IP values; when it is null,
     * the raw-value branch is taken even if encryption is requested.
     */
    @Nullable
    private final AesCrypto params;

    @Nullable
    private String accessId;

    @Nullable
    private String accessPwd;

    @Nullable
    private String guid;

    @Nullable
    private String idType;

    @Nullable
    private String cmdIp;

    @Nullable
    private String macAddr;

    @Nullable
    private String logKey;

    @Nullable
    private String userKey;

    @Nullable
    private String work;

    @Nullable
    private String accessAuthType;

    /**
     * Injected constructor; a null crypto is accepted and only changes which branch fillParams
     * takes.
     */
    @Inject
    public AccessIdCheckParams(@Nullable AesCrypto crypto) {
        this.params = crypto;
    }

    public final void setLogKey(@Nullable String str) {
        this.logKey = str;
    }

    public final void setMacAddr(@Nullable String str) {
        this.macAddr = str;
    }

    public final void setUserKey(@Nullable String str) {
        this.userKey = str;
    }

    public final void setWork(@Nullable String str) {
        this.work = str;
    }

    @Override
    public void fillParams() throws CodedException {
        // If either the id or the password is null, none of the credential, MAC or command-IP
        // entries are written, even when the MAC and IP fields are set.
        if (this.accessId != null && this.accessPwd != null) {
            // Both conditions must hold for the encrypted keys, because encrypt is called on the
            // crypto object; isEncrypted alone is not enough.
            if (isEncrypted() && this.params != null) {
                paramStore().put("AI", this.params.encrypt(this.accessId));
                paramStore().put("AP", this.params.encrypt(this.accessPwd));
                if (this.macAddr != null) {
                    // The MAC address is encrypted once, and the same ciphertext goes under both
                    // keys, each wrapped in a one-element list.
                    String strEncrypt = this.params.encrypt(this.macAddr);
                    paramStore().put("MAddrs", CollectionsKt.listOf(strEncrypt));
                    paramStore().put("MAddr", CollectionsKt.listOf(strEncrypt));
                }
                if (this.cmdIp != null) {
                    String strEncrypt2 = this.params.encrypt(this.cmdIp);
                    paramStore().put("CIPS", CollectionsKt.listOf(strEncrypt2));
                    // Unlike the MAC keys, the singular IP key receives the bare string, while the
                    // plural key gets a one-element list.
                    paramStore().put("CIP", strEncrypt2);
                }
            } else {
                // Mirrors the encrypted branch with different key names, storing the values
                // unencrypted.
                paramStore().put("accessid", this.accessId);
                paramStore().put("accesspwd", this.accessPwd);
                if (this.macAddr != null) {
                    paramStore().put("MACADDRS", CollectionsKt.listOf(this.macAddr));
                    paramStore().put("MACADDR", CollectionsKt.listOf(this.macAddr));
                }
                if (this.cmdIp != null) {
                    paramStore().put("CMDIPS", CollectionsKt.listOf(this.cmdIp));
                    paramStore().put("CMDIP", this.cmdIp);
                }
            }
        }
        // Fields from here on are written whether or not credentials were set, each only when
        // non-null.
        if (this.guid != null) {
            paramStore().put("GUID", this.guid);
        }
        if (this.work != null) {
            paramStore().put("work", this.work);
        }
        if (this.userKey != null) {
            paramStore().put("USERKEY", this.userKey);
        }
        if (this.idType != null) {
            paramStore().put("IDTYPE", this.idType);
        }
        if (this.logKey != null) {
            paramStore().put("LOGKEY", this.logKey);
        }
        if (this.accessAuthType != null) {
            paramStore().put("accessAuthType", this.accessAuthType);
        }
        // The client type is a fixed value written on every call that reaches this point.
        paramStore().put("CTYPE", "3");
        Map<String, Object> mapParamStore = paramStore();
        String str = ((AppConfig.ConfigDefaults) null).manufacturer;
        // A null device value becomes an empty string so the key is still written; model and OS
        // version use the same fallback.
        if (str == null) {
            str = "";
        }
        mapParamStore.put("MANUFACTURER", str);
        Map<String, Object> mapParamStore2 = paramStore();
        String str2 = ((AppConfig.ConfigDefaults) null).model;
        if (str2 == null) {
            str2 = "";
        }
        mapParamStore2.put("MODEL", str2);
        Map<String, Object> mapParamStore3 = paramStore();
        String str3 = ((AppConfig.ConfigDefaults) null).osVersion;
        if (str3 == null) {
            str3 = "";
        }
        mapParamStore3.put("OSVERSION", str3);
        paramStore().put("APPVERSION", "8.5.0.7");
        // The marker is added only when the session flag equals 1; any other value leaves the key
        // absent rather than writing 0.
        if (AppSession.getInstance().appProperty.virtualPc == 1) {
            paramStore().put("VIRTUALPC", "1");
        }
    }

    @Nullable
    public final String getAccessAuthType() {
        return this.accessAuthType;
    }

    @Nullable
    public final String getAccessId() {
        return this.accessId;
    }

    @Nullable
    public final String getAccessPwd() {
        return this.accessPwd;
    }

    @Nullable
    public final String getCmdIp() {
        return this.cmdIp;
    }

    @Nullable
    public final String getGuid() {
        return this.guid;
    }

    @Nullable
    public final String getIdType() {
        return this.idType;
    }

    @Nullable
    public final String getLogKey() {
        return this.logKey;
    }

    @Nullable
    public final String getMacAddr() {
        return this.macAddr;
    }

    @Nullable
    public final AesCrypto getCrypto() {
        return this.params;
    }

    @Nullable
    public final String getUserKey() {
        return this.userKey;
    }

    @Nullable
    public final String getWork() {
        return this.work;
    }

    public final void setAccessAuthType(@Nullable String str) {
        this.accessAuthType = str;
    }

    public final void setAccessId(@Nullable String str) {
        this.accessId = str;
    }

    public final void setAccessPwd(@Nullable String str) {
        this.accessPwd = str;
    }

    public final void setGuid(@Nullable String str) {
        this.guid = str;
    }

    public final void setIdType(@Nullable String str) {
        this.idType = str;
    }

    public final void setCmdIp(@Nullable String str) {
        this.cmdIp = str;
    }

    /**
     * Returns this instance as its own type, so builder calls typed by RequestBuilder keep the
     * subclass type when chained.
     */
    @Override
    @NonNull
    public AccessIdCheckParams self() {
        return this;
    }
}
