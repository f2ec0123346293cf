/*
 * Mutable builder that keeps request fields set through its setters and copies them into the
 * parent's parameter map under wire key names when buildParams runs. Web id and ip are encrypted
 * under short keys only when useEncryption is true and an encryptor was injected; otherwise they
 * are sent in plain text under longer keys. GUID, work and cmddata are written every time, while
 * the other fields are written only when set. buildParams reads the fields at the moment it is
 * called, so the setters must be called before it.
 */
package app.core;

import java.util.Locale;
import java.util.Map;
import org.jetbrains.annotations.NotNull;
import javax.inject.Inject;

public final class ViewerWaitParams extends RequestBuilder<ViewerWaitParams> {
    @Nullable
    private String cmdData;
    @Nullable
    private final AesCrypto encryptor;
    @Nullable
    private String engineType;
    @Nullable
    private String guid;
    @Nullable
    private String idType;
    @Nullable
    private String ip;
    @Nullable
    private String logKey;
    @Nullable
    private String roomGuid;
    @Nullable
    private String userKey;
    @Nullable
    private String viewerGuid;
    @Nullable
    private String webId;
    @Nullable
    private String work;

    @Inject
    public ViewerWaitParams(@Nullable AesCrypto encryptor) {
        super();
        this.encryptor = encryptor;
    }

    @Override
    @NotNull
    public ViewerWaitParams self() {
        return this;
    }

    @Override
    public void buildParams() throws CodedException {
        Map map;
        // With encryption on, web id and ip are sent encrypted under short keys
        if ((useEncryption()) && (this.encryptor != null)) {
            if (this.webId != null) {
                getParams().put("WI", this.encryptor.encrypt(this.webId));
            }

            if (this.ip != null) {
                getParams().put("CIP", this.encryptor.encrypt(this.ip));
            }
        } else {
            if (this.webId != null) {
                getParams().put("WebID", this.webId);
            }

            if (this.ip != null) {
                getParams().put("CMDIP", this.ip);
            }
        }

        // These three keys are put even when their fields are null, unlike the keys below. A null
        // field therefore still writes its key, with a null value.
        getParams().put("GUID", this.guid);
        getParams().put("work", this.work);
        getParams().put("cmddata", this.cmdData);
        // Optional keys are only added here and never removed. If a field is cleared after an
        // earlier build, its old entry stays in the map unless the map is cleared elsewhere.
        if (this.logKey != null) {
            getParams().put("LOGKEY", this.logKey);
        }

        if (this.userKey != null) {
            getParams().put("USERKEY", this.userKey);
        }

        if (this.idType != null) {
            getParams().put("IDTYPE", this.idType);
        }

        if (this.roomGuid != null) {
            getParams().put("roomGuid", this.roomGuid);
        }

        if (this.viewerGuid != null) {
            getParams().put("viewerGuid", this.viewerGuid);
        }

        if (this.engineType != null) {
            map = getParams();
            String engineType = this.engineType;
            // Uppercasing uses the default locale, so the result depends on the device. For
            // example, "tv" becomes "TV", but under a Turkish locale "i" becomes a dotted capital
            // I.
            String upperEngineType = engineType.toUpperCase(Locale.getDefault());
            map.put("engineType", upperEngineType);
        }
    }

    @Nullable
    public final String getCmdData() {
        return this.cmdData;
    }

    @Nullable
    public final AesCrypto getEncryptor() {
        return this.encryptor;
    }

    @Nullable
    public final String getEngineType() {
        return this.engineType;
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
    public final String getIp() {
        return this.ip;
    }

    @Nullable
    public final String getLogKey() {
        return this.logKey;
    }

    @Nullable
    public final String getRoomGuid() {
        return this.roomGuid;
    }

    @Nullable
    public final String getUserKey() {
        return this.userKey;
    }

    @Nullable
    public final String getViewerGuid() {
        return this.viewerGuid;
    }

    @Nullable
    public final String getWebId() {
        return this.webId;
    }

    @Nullable
    public final String getWork() {
        return this.work;
    }

    /**
     * Each setter stores its value as given, with no checks, and the value only reaches the map on
     * the next buildParams call.
     */
    public final void setCmdData(@Nullable String arg1) {
        this.cmdData = arg1;
    }

    public final void setEngineType(@Nullable String arg1) {
        this.engineType = arg1;
    }

    public final void setGuid(@Nullable String arg1) {
        this.guid = arg1;
    }

    public final void setIdType(@Nullable String arg1) {
        this.idType = arg1;
    }

    public final void setIp(@Nullable String arg1) {
        this.ip = arg1;
    }

    public final void setLogKey(@Nullable String arg1) {
        this.logKey = arg1;
    }

    public final void setRoomGuid(@Nullable String arg1) {
        this.roomGuid = arg1;
    }

    public final void setUserKey(@Nullable String arg1) {
        this.userKey = arg1;
    }

    public final void setViewerGuid(@Nullable String arg1) {
        this.viewerGuid = arg1;
    }

    public final void setWebId(@Nullable String arg1) {
        this.webId = arg1;
    }

    public final void setWork(@Nullable String arg1) {
        this.work = arg1;
    }
}
