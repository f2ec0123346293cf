package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.SourceDebugExtension;
import javax.inject.Inject;

@SourceDebugExtension({"SMAP\nTwofactorOtpTokenCheckParams.kt\nKotlin\n*S Kotlin\n*F\n+ 1 TwofactorOtpTokenCheckParams.kt\ncom/raltetix/data/params/TwofactorOtpTokenCheckParams\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,29:1\n1#2:30\n*E\n"})
public final class TwofactorOtpTokenCheckParams extends RequestBuilder<TwofactorOtpTokenCheckParams> {
    @Nullable
    private String bizId;

    @Nullable
    private final AesCrypto encryptor;

    @Nullable
    private String token;

    @Nullable
    private String webId;

    @Inject
    public TwofactorOtpTokenCheckParams(@Nullable AesCrypto bVar) {
        this.encryptor = bVar;
    }

    @Override
    public void addParams() throws CodedException {
        if (isEncrypted() && this.encryptor != null) {
            getParams().put("wi", this.encryptor.encrypt(this.webId));
        } else {
            getParams().put("WebID", this.webId);
        }
        String str2 = this.bizId;
        if (str2 != null) {
            getParams().put("bizid", str2);
        }
        getParams().put("token", this.token);
    }

    @Nullable
    public final String getBizId() {
        return this.bizId;
    }

    @Override
    @NonNull
    public TwofactorOtpTokenCheckParams self() {
        return this;
    }

    @Nullable
    public final String getToken() {
        return this.token;
    }

    @Nullable
    public final AesCrypto getEncryptor() {
        return this.encryptor;
    }

    @Nullable
    public final String getWebId() {
        return this.webId;
    }

    public final void setBizId(@Nullable String str) {
        this.bizId = str;
    }

    public final void setToken(@Nullable String str) {
        this.token = str;
    }

    public final void setWebId(@Nullable String str) {
        this.webId = str;
    }

}
