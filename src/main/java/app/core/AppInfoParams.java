/*
 * Gathers login and device values through setters and writes them into the parameter map inherited
 * from RequestBuilder when putParams() runs. The service type picks one of two key layouts. The
 * NATEON branch always uses the short keys and passes the id, password, MAC address and client IP
 * through the encryptor when one exists. The default branch encrypts them only when encryption is
 * enabled and an encryptor exists, and otherwise sends them under plain keys. Fields are read only
 * when putParams() runs, so the setters must be called before it.
 */
package app.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.SourceDebugExtension;
import javax.inject.Inject;

@SourceDebugExtension("SMAP\nAppInfoParams.kt\nKotlin\n*S Kotlin\n*F\n+ 1 AppInfoParams.kt\ncom/example/data/params/AppInfoParams\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,87:1\n1#2:88\n*E\n")
public final class AppInfoParams extends RequestBuilder<AppInfoParams> {
   @Nullable
   private final AesCrypto encryptor;
   @Nullable
   private String webId;
   @Nullable
   private String webPass;
   @Nullable
   private String ctype;
   @Nullable
   private String bizId;
   private boolean isEnabled;
   @Nullable
   private String cip;
   @Nullable
   private String macAddress;
   @Nullable
   private String extraInfo;
   @Nullable
   private String loginType;
   @Nullable
   private String nk;
   @Nullable
   private String ck;
   @Nullable
   private String oAuthLogin;
   @Nullable
   private String fingerprint;

   @Inject
   public AppInfoParams(@Nullable AesCrypto encryptor) {
      this.encryptor = encryptor;
   }

   private final void putNateonParams() throws CodedException {
      // With no encryptor, WI, WP, MAddr and CIP are still put, but with null values rather than
      // the plain text.
      getParams().put("WI", this.encryptor != null ? this.encryptor.encrypt(this.webId) : null);
      getParams().put("WP", this.encryptor != null ? this.encryptor.encrypt(this.webPass) : null);
      getParams().put("CTYPE", this.ctype);
      getParams().put("MModel", ((AppConfig.ConfigDefaults) null).model);
      getParams().put("MosVer", ((AppConfig.ConfigDefaults) null).osVersion);
      getParams().put("MappVer", "8.5.0.7");
      getParams().put("MAddr", this.encryptor != null ? this.encryptor.encrypt(this.macAddress) : null);
      getParams().put("CIP", this.encryptor != null ? this.encryptor.encrypt(this.cip) : null);
      getParams().put("coticket", "");
      // NK, CK and Logintype are added only when set, so an unset value leaves no key at all,
      // unlike CTYPE, which is put even when null.
      if (this.nk != null) {
         getParams().put("NK", this.nk);
      }

      if (this.ck != null) {
         getParams().put("CK", this.ck);
      }

      if (this.loginType != null) {
         getParams().put("Logintype", this.loginType);
      }

   }

   private final void putDefaultParams() throws CodedException {
      // Only one of the two key sets appears: plain WebID, WebPass, MACADDR and CMDIP when
      // encryption is off or no encryptor was injected, and the short encrypted keys otherwise.
      if (!this.isEncryptionEnabled() || this.encryptor == null) {
         getParams().put("WebID", this.webId);
         getParams().put("WebPass", this.webPass);
         getParams().put("MACADDR", this.macAddress);
         getParams().put("CMDIP", this.cip);
      } else {
         getParams().put("WI", this.encryptor.encrypt(this.webId));
         getParams().put("WP", this.encryptor.encrypt(this.webPass));
         getParams().put("MAddr", this.encryptor.encrypt(this.macAddress));
         getParams().put("CIP", this.encryptor.encrypt(this.cip));
      }

      getParams().put("CTYPE", this.ctype);
      getParams().put("BizID", this.bizId);
      String model = ((AppConfig.ConfigDefaults) null).model;
      // A null model or OS version becomes an empty string here, whereas the NATEON branch puts
      // them as they are.
      getParams().put("MModel", model == null ? "" : model);
      String osVersion = ((AppConfig.ConfigDefaults) null).osVersion;
      getParams().put("MosVer", osVersion != null ? osVersion : "");
      getParams().put("MappVer", "8.5.0.7");
      // For the STANDARD server type, both MAC address keys are removed after being put, so
      // neither remains whichever branch above ran.
      if (AppSettings.getInstance().serverType == ServerType.ServerTypeValue.STANDARD) {
         getParams().remove("MACADDR");
         getParams().remove("MAddr");
      }

      // oAuthLogin and fingerprint are put even when they are null.
      getParams().put("oAuthLogin", this.oAuthLogin);
      getParams().put("fingerprint", this.fingerprint);
   }

   @Nullable
   public final String getBizId() {
      return this.bizId;
   }

   @Nullable
   public final String getCtype() {
      return this.ctype;
   }

   @Nullable
   public final String getCk() {
      return this.ck;
   }

   @Nullable
   public final String getExtraInfo() {
      return this.extraInfo;
   }

   @Nullable
   public final String getFingerprint() {
      return this.fingerprint;
   }

   @Override
   @NotNull
   public AppInfoParams getSelf() {
      // Returns this instance, matching the type argument given to RequestBuilder.
      return this;
   }

   @Nullable
   public final String getCip() {
      return this.cip;
   }

   @Nullable
   public final String getLoginType() {
      return this.loginType;
   }

   @Nullable
   public final String getMacAddress() {
      return this.macAddress;
   }

   @Nullable
   public final String getNk() {
      return this.nk;
   }

   @Nullable
   public final String getOAuthLogin() {
      return this.oAuthLogin;
   }

   @Nullable
   public final AesCrypto getEncryptor() {
      return this.encryptor;
   }

   @Nullable
   public final String getWebId() {
      return this.webId;
   }

   @Nullable
   public final String getWebPass() {
      return this.webPass;
   }

   public final boolean isEnabled() {
      return this.isEnabled;
   }

   public final void setCtype(@Nullable String ctype) {
      this.ctype = ctype;
   }

   public final void setCk(@Nullable String ck) {
      this.ck = ck;
   }

   public final void setEnabled(boolean enabled) {
      this.isEnabled = enabled;
   }

   public final void setExtraInfo(@Nullable String extraInfo) {
      this.extraInfo = extraInfo;
   }

   public final void setFingerprint(@Nullable String fingerprint) {
      this.fingerprint = fingerprint;
   }

   public final void setCip(@Nullable String cip) {
      this.cip = cip;
   }

   public final void setBizId(@Nullable String bizId) {
      this.bizId = bizId;
   }

   public final void setLoginType(@Nullable String loginType) {
      this.loginType = loginType;
   }

   public final void setMacAddress(@Nullable String macAddress) {
      this.macAddress = macAddress;
   }

   public final void setNk(@Nullable String nk) {
      this.nk = nk;
   }

   public final void setOAuthLogin(@Nullable String oAuthLogin) {
      this.oAuthLogin = oAuthLogin;
   }

   @Override
   public void putParams() throws CodedException {
      // Only the NATEON service type takes putNateonParams; every other value goes to
      // putDefaultParams.
      switch (getServiceType()) {
         case NATEON:
            this.putNateonParams();
            break;
         default:
            this.putDefaultParams();
            break;
      }

   }

   public final void setWebId(@Nullable String webId) {
      this.webId = webId;
   }

   public final void setWebPass(@Nullable String webPass) {
      this.webPass = webPass;
   }
}
