package app.core;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import javax.inject.Inject;

@SourceDebugExtension(value={"SMAP\nAgentListParams.kt\nKotlin\n*S Kotlin\n*F\n+ 1 AgentListParams.kt\ncom/raltetix/data/params/AgentListParams\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,51:1\n1#2:52\n*E\n"})
public final class AgentListParams extends RequestBuilder<AgentListParams> {
    @Nullable2
    private String agentGroupId;
    @Nullable2
    private String bizId;
    @Nullable2
    private String ctype;
    @Nullable2
    private final AesCrypto cipher;
    @Nullable2
    private String idType;
    @Nullable2
    private String ltype;
    @Nullable2
    private Integer page;
    @Nullable2
    private Integer pageSize;
    @Nullable2
    private String searchText;
    @Nullable2
    private String userKey;
    @Nullable2
    private String webId;
    @Nullable2
    private String webPass;
    @NonNull2
    private String xml;

    @Inject
    public AgentListParams(@Nullable2 AesCrypto cipher) {
        super();
        this.cipher = cipher;
        // Defaults are sent unless changed through the setters. xml can never become null because
        // setXml rejects null.
        this.ltype = "1";
        this.xml = "1";
        this.ctype = "3";
    }

    @Override
    public void buildParams() throws CodedException {
        // Credentials are sent only when both id and password are set. One without the other sends
        // neither.
        if(this.webId != null && this.webPass != null) {
            // Encrypted values go under WI and WP, otherwise the plain values go under WebID and
            // WebPass. The two pairs are never both sent.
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

        // These four keys are always put, even when the value is null, for example when no user
        // key was set.
        this.getParams().put("USERKEY", this.userKey);
        this.getParams().put("LTYPE", this.ltype);
        this.getParams().put("XML", this.xml);
        this.getParams().put("CTYPE", this.ctype);
        String s1 = this.idType;
        // The optional fields from here on are put only when non-null, so unset ones are absent
        // from the map.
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

        Integer pageSize = this.pageSize;
        if(pageSize != null) {
            // Sent as decimal text, for example a page size of 20 becomes "20".
            this.getParams().put("pageSize", String.valueOf(pageSize.intValue()));
        }

        pageSize = this.page;
        if(pageSize != null) {
            this.getParams().put("page", String.valueOf(pageSize.intValue()));
        }
    }

    public final void setWebId(@Nullable2 String webId) {
        this.webId = webId;
    }

    public final void setLtype(@Nullable2 String ltype) {
        this.ltype = ltype;
    }

    public final void setWebPass(@Nullable2 String webPass) {
        this.webPass = webPass;
    }

    public final void setUserKey(@Nullable2 String userKey) {
        this.userKey = userKey;
    }

    public final void setPage(@Nullable2 Integer page) {
        this.page = page;
    }

    public final void setXml(@NonNull2 String xml) {
        Intrinsics.checkNotNullParameter(xml, "<set-?>");
        this.xml = xml;
    }

    @Nullable2
    public final String getAgentGroupId() {
        return this.agentGroupId;
    }

    public final void setAgentGroupId(@Nullable2 String agentGroupId) {
        this.agentGroupId = agentGroupId;
    }

    @Nullable2
    public final String getBizId() {
        return this.bizId;
    }

    public final void setBizId(@Nullable2 String bizId) {
        this.bizId = bizId;
    }

    @Nullable2
    public final String getCtype() {
        return this.ctype;
    }

    public final void setCtype(@Nullable2 String ctype) {
        this.ctype = ctype;
    }

    @Nullable2
    public final String getIdType() {
        return this.idType;
    }

    public final void setIdType(@Nullable2 String idType) {
        this.idType = idType;
    }

    @Override
    @NonNull2
    public AgentListParams self() {
        return this;
    }

    @Nullable2
    public final String getLtype() {
        return this.ltype;
    }

    @Nullable2
    public final Integer getPage() {
        return this.page;
    }

    @Nullable2
    public final Integer getPageSize() {
        return this.pageSize;
    }

    public final void setPageSize(@Nullable2 Integer pageSize) {
        this.pageSize = pageSize;
    }

    @Nullable2
    public final String getSearchText() {
        return this.searchText;
    }

    public final void setSearchText(@Nullable2 String searchText) {
        this.searchText = searchText;
    }

    @Nullable2
    public final String getUserKey() {
        return this.userKey;
    }

    @Nullable2
    public final AesCrypto getCipher() {
        return this.cipher;
    }

    @Nullable2
    public final String getWebId() {
        return this.webId;
    }

    @Nullable2
    public final String getWebPass() {
        return this.webPass;
    }

    @NonNull2
    public final String getXml() {
        return this.xml;
    }
}
