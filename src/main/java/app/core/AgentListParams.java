/*
 * Collects agent-list request fields through setters and, when buildParams runs, writes them as
 * string entries into the map from getParams. Credentials go in only when both web ID and password
 * are set. They are either encrypted through the injected AesCrypto under short keys or written as
 * plain values. Four keys are always written, even when their value is null. The other optional
 * fields and the two paging numbers are added only when set, so setters must be called before
 * buildParams for their values to appear.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import javax.inject.Inject;

@SourceDebugExtension(value={"SMAP\nAgentListParams.kt\nKotlin\n*S Kotlin\n*F\n+ 1 AgentListParams.kt\ncom/raltetix/data/params/AgentListParams\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,51:1\n1#2:52\n*E\n"})
public final class AgentListParams extends RequestBuilder<AgentListParams> {
    @Nullable
    private String agentGroupId;
    @Nullable
    private String bizId;
    @Nullable
    private String ctype;
    // Optional cipher. When it is null, credentials are sent in plain form even if useEncryption()
    // returns true.
    @Nullable
    private final AesCrypto cipher;
    @Nullable
    private String idType;
    @Nullable
    private String ltype;
    @Nullable
    private Integer page;
    @Nullable
    private Integer pageSize;
    @Nullable
    private String searchText;
    @Nullable
    private String userKey;
    @Nullable
    private String webId;
    @Nullable
    private String webPass;
    @NonNull
    private String xml;

    // Injected constructor. ltype, xml and ctype start at fixed defaults ("1", "1", "3"), which
    // callers may overwrite before building.
    @Inject
    public AgentListParams(@Nullable AesCrypto cipher) {
        super();
        this.cipher = cipher;
        this.ltype = "1";
        this.xml = "1";
        this.ctype = "3";
    }

    @Override
    public void buildParams() throws CodedException {
        // Both credentials must be non-null. If either is missing, no credential entry of any kind
        // is written.
        if(this.webId != null && this.webPass != null) {
            // On the encrypted path each value is encrypted separately and stored under WI and WP.
            // Otherwise the plain values go under WebID and WebPass.
            if(this.useEncryption() && cipher != null) {
                Map map = this.getParams();
                AesCrypto cipher = this.cipher;
                String v = cipher == null ? null : cipher.encrypt(this.webId);
                map.put("WI", v);
                map = this.getParams();
                cipher = this.cipher;
                v = cipher == null ? null : cipher.encrypt(this.webPass);
                map.put("WP", v);
            }
            else {
                this.getParams().put("WebID", this.webId);
                this.getParams().put("WebPass", this.webPass);
            }
        }

        // These four entries are put unconditionally, so a null userKey, ltype or ctype is still
        // passed to put as a null value.
        this.getParams().put("USERKEY", this.userKey);
        this.getParams().put("LTYPE", this.ltype);
        this.getParams().put("XML", this.xml);
        this.getParams().put("CTYPE", this.ctype);
        // From here on each field is added only when non-null, so an unset optional filter leaves
        // its key absent.
        String s1 = this.idType;
        if(s1 != null) {
            this.getParams().put("IDTYPE", s1);
        }

        s1 = this.bizId;
        if(s1 != null) {
            this.getParams().put("BizID", s1);
        }

        String searchText = this.searchText;
        if(searchText != null) {
            this.getParams().put("searchText", searchText);
        }

        searchText = this.agentGroupId;
        if(searchText != null) {
            this.getParams().put("agentGroupId", searchText);
        }

        // Paging numbers are written as decimal strings: pageSize 20 becomes "20" and page 3
        // becomes "3".
        Integer pageSize = this.pageSize;
        if(pageSize != null) {
            this.getParams().put("pageSize", String.valueOf(pageSize.intValue()));
        }

        pageSize = this.page;
        if(pageSize != null) {
            this.getParams().put("page", String.valueOf(pageSize.intValue()));
        }
    }

    public final void setWebId(@Nullable String webId) {
        this.webId = webId;
    }

    public final void setLtype(@Nullable String ltype) {
        this.ltype = ltype;
    }

    public final void setWebPass(@Nullable String webPass) {
        this.webPass = webPass;
    }

    public final void setUserKey(@Nullable String userKey) {
        this.userKey = userKey;
    }

    public final void setPage(@Nullable Integer page) {
        this.page = page;
    }

    // xml must be non-null. Intrinsics rejects a null argument here, unlike the other setters.
    public final void setXml(@NonNull String xml) {
        Intrinsics.checkNotNullParameter(xml, "<set-?>");
        this.xml = xml;
    }

    @Nullable
    public final String getAgentGroupId() {
        return this.agentGroupId;
    }

    public final void setAgentGroupId(@Nullable String agentGroupId) {
        this.agentGroupId = agentGroupId;
    }

    @Nullable
    public final String getBizId() {
        return this.bizId;
    }

    public final void setBizId(@Nullable String bizId) {
        this.bizId = bizId;
    }

    @Nullable
    public final String getCtype() {
        return this.ctype;
    }

    public final void setCtype(@Nullable String ctype) {
        this.ctype = ctype;
    }

    @Nullable
    public final String getIdType() {
        return this.idType;
    }

    public final void setIdType(@Nullable String idType) {
        this.idType = idType;
    }

    // Returns this instance, typed as AgentListParams for the RequestBuilder type parameter.
    @Override
    @NonNull
    public AgentListParams self() {
        return this;
    }

    @Nullable
    public final String getLtype() {
        return this.ltype;
    }

    @Nullable
    public final Integer getPage() {
        return this.page;
    }

    @Nullable
    public final Integer getPageSize() {
        return this.pageSize;
    }

    public final void setPageSize(@Nullable Integer pageSize) {
        this.pageSize = pageSize;
    }

    @Nullable
    public final String getSearchText() {
        return this.searchText;
    }

    public final void setSearchText(@Nullable String searchText) {
        this.searchText = searchText;
    }

    @Nullable
    public final String getUserKey() {
        return this.userKey;
    }

    @Nullable
    public final AesCrypto getCipher() {
        return this.cipher;
    }

    @Nullable
    public final String getWebId() {
        return this.webId;
    }

    @Nullable
    public final String getWebPass() {
        return this.webPass;
    }

    @NonNull
    public final String getXml() {
        return this.xml;
    }
}
