package app.core;

@mq3("SMAP\nAppInfoParams.kt\nKotlin\n*S Kotlin\n*F\n+ 1 AppInfoParams.kt\ncom/example/data/params/AppInfoParams\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,87:1\n1#2:88\n*E\n")
public final class AppInfoParams extends RequestBuilder<AppInfoParams> {
   @cb2
   private final AesCrypto encryptor;
   @cb2
   private String webId;
   @cb2
   private String webPass;
   @cb2
   private String ctype;
   @cb2
   private String bizId;
   private boolean isEnabled;
   @cb2
   private String cip;
   @cb2
   private String macAddress;
   @cb2
   private String extraInfo;
   @cb2
   private String loginType;
   @cb2
   private String nk;
   @cb2
   private String ck;
   @cb2
   private String oAuthLogin;
   @cb2
   private String fingerprint;

   @le1
   public AppInfoParams(@cb2 AesCrypto encryptor) {
      this.encryptor = encryptor;
   }

   private final void putNateonParams() throws CodedException {
      getParams().put("WI", this.encryptor != null ? this.encryptor.encrypt(this.webId) : null);
      getParams().put("WP", this.encryptor != null ? this.encryptor.encrypt(this.webPass) : null);
      getParams().put("CTYPE", this.ctype);
      getParams().put("MModel", ((AppConfig.ConfigDefaults) null).model);
      getParams().put("MosVer", ((AppConfig.ConfigDefaults) null).osVersion);
      getParams().put("MappVer", "8.5.0.7");
      getParams().put("MAddr", this.encryptor != null ? this.encryptor.encrypt(this.macAddress) : null);
      getParams().put("CIP", this.encryptor != null ? this.encryptor.encrypt(this.cip) : null);
      getParams().put("coticket", "");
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
      getParams().put("MModel", model == null ? "" : model);
      String osVersion = ((AppConfig.ConfigDefaults) null).osVersion;
      getParams().put("MosVer", osVersion != null ? osVersion : "");
      getParams().put("MappVer", "8.5.0.7");
      if (AppSettings.getInstance().serverType == ServerConfig.ServerTypeValue.STANDARD) {
         getParams().remove("MACADDR");
         getParams().remove("MAddr");
      }

      getParams().put("oAuthLogin", this.oAuthLogin);
      getParams().put("fingerprint", this.fingerprint);
   }

   @cb2
   public final String getBizId() {
      return this.bizId;
   }

   @cb2
   public final String getCtype() {
      return this.ctype;
   }

   @cb2
   public final String getCk() {
      return this.ck;
   }

   @cb2
   public final String getExtraInfo() {
      return this.extraInfo;
   }

   @cb2
   public final String getFingerprint() {
      return this.fingerprint;
   }

   @Override
   @g62
   public AppInfoParams getSelf() {
      return this;
   }

   @cb2
   public final String getCip() {
      return this.cip;
   }

   @cb2
   public final String getLoginType() {
      return this.loginType;
   }

   @cb2
   public final String getMacAddress() {
      return this.macAddress;
   }

   @cb2
   public final String getNk() {
      return this.nk;
   }

   @cb2
   public final String getOAuthLogin() {
      return this.oAuthLogin;
   }

   @cb2
   public final AesCrypto getEncryptor() {
      return this.encryptor;
   }

   @cb2
   public final String getWebId() {
      return this.webId;
   }

   @cb2
   public final String getWebPass() {
      return this.webPass;
   }

   public final boolean isEnabled() {
      return this.isEnabled;
   }

   public final void setCtype(@cb2 String ctype) {
      this.ctype = ctype;
   }

   public final void setCk(@cb2 String ck) {
      this.ck = ck;
   }

   public final void setEnabled(boolean enabled) {
      this.isEnabled = enabled;
   }

   public final void setExtraInfo(@cb2 String extraInfo) {
      this.extraInfo = extraInfo;
   }

   public final void setFingerprint(@cb2 String fingerprint) {
      this.fingerprint = fingerprint;
   }

   public final void setCip(@cb2 String cip) {
      this.cip = cip;
   }

   public final void setBizId(@cb2 String bizId) {
      this.bizId = bizId;
   }

   public final void setLoginType(@cb2 String loginType) {
      this.loginType = loginType;
   }

   public final void setMacAddress(@cb2 String macAddress) {
      this.macAddress = macAddress;
   }

   public final void setNk(@cb2 String nk) {
      this.nk = nk;
   }

   public final void setOAuthLogin(@cb2 String oAuthLogin) {
      this.oAuthLogin = oAuthLogin;
   }

   @Override
   public void putParams() throws CodedException {
      switch (getServiceType()) {
         case NATEON:
            this.putNateonParams();
            break;
         default:
            this.putDefaultParams();
            break;
      }

   }

   public final void setWebId(@cb2 String webId) {
      this.webId = webId;
   }

   public final void setWebPass(@cb2 String webPass) {
      this.webPass = webPass;
   }
}
