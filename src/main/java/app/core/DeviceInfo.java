package app.core;

import android.os.Build;
import kotlin.jvm.internal.Intrinsics;

public class DeviceInfo implements ParamSource {

    @NonNull2
    private String clientType;

    @Nullable2
    private String productName;

    @Nullable2
    private String productType;

    @Nullable2
    private String appType;

    @Nullable2
    private String appVersion;

    @NonNull2
    private String osCode;

    @NonNull2
    private String osVersion;

    @NonNull2
    private String osName;

    @NonNull2
    private String engineCode;

    @NonNull2
    private String engineVersion;

    @NonNull2
    private String deviceModel;

    @NonNull2
    private String androidId;

    public final void setProductType(@Nullable2 String str) {
        this.productType = str;
    }

    @Override
    @NonNull2
    public String toJson() {
        StringBuilder sb = new StringBuilder();

        sb.append("{");
        sb.append(getParamOrDefault("client_type", this.clientType));
        sb.append(", ");
        sb.append(getParamOrDefault("product_name", this.productName));
        sb.append(", ");
        sb.append(getParamOrDefault("product_type", this.productType));
        sb.append(", ");
        sb.append(getParamOrDefault("app_type", this.appType));
        sb.append(", ");
        sb.append(getParamOrDefault("app_version", this.appVersion));
        sb.append(", ");
        sb.append(getParamOrDefault("os_code", this.osCode));
        sb.append(", ");
        sb.append(getParamOrDefault("os_version", this.osVersion));
        sb.append(", ");
        sb.append(getParamOrDefault("os_name", this.osName));
        sb.append(", ");
        sb.append(getParamOrDefault("engine_code", this.engineCode));
        sb.append(", ");
        sb.append(getParamOrDefault("engine_version", this.engineVersion));
        sb.append(", ");
        sb.append(getParamOrDefault("device_model", this.deviceModel));
        sb.append("}");

        return sb.toString();
    }

    public DeviceInfo() {
        this.clientType = "Mobile";
        this.osCode = "Android";
        this.osVersion = Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
        String str = Build.FINGERPRINT;
        Intrinsics.checkNotNullExpressionValue(str, "Build.FINGERPRINT");
        this.osName = str;
        this.engineCode = "N/A";
        this.engineVersion = "N/A";
        String str2 = Build.MODEL;
        Intrinsics.checkNotNullExpressionValue(str2, "Build.MODEL");
        this.deviceModel = str2;
        this.androidId = "";
    }

    @Override
    @NonNull2
    public String getParamOrDefault(@NonNull2 String str, @Nullable2 String str2) {
        Intrinsics.checkNotNullParameter(str, "key");
        return ParamSource.DefaultImpls.getParamOrDefault(this, str, str2);
    }

    @Override
    @NonNull2
    public String escapeValue(@NonNull2 String str) {
        Intrinsics.checkNotNullParameter(str, "str");
        return ParamSource.DefaultImpls.escapeValue(this, str);
    }

    @NonNull2
    public final String getAndroidId() {
        return this.androidId;
    }

    @Nullable2
    public final String getAppType() {
        return this.appType;
    }

    @Nullable2
    public final String getAppVersion() {
        return this.appVersion;
    }

    @NonNull2
    public final String getClientType() {
        return this.clientType;
    }

    @NonNull2
    public final String getDeviceModel() {
        return this.deviceModel;
    }

    @NonNull2
    public final String getEngineCode() {
        return this.engineCode;
    }

    @NonNull2
    public final String getEngineVersion() {
        return this.engineVersion;
    }

    @NonNull2
    public final String getOsCode() {
        return this.osCode;
    }

    @NonNull2
    public final String getOsName() {
        return this.osName;
    }

    @NonNull2
    public final String getOsVersion() {
        return this.osVersion;
    }

    @Nullable2
    public final String getProductName() {
        return this.productName;
    }

    @Nullable2
    public final String getProductType() {
        return this.productType;
    }

    public final void setAndroidId(@NonNull2 String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.androidId = str;
    }

    public final void setAppType(@Nullable2 String str) {
        this.appType = str;
    }

    public final void setAppVersion(@Nullable2 String str) {
        this.appVersion = str;
    }

    public final void setClientType(@NonNull2 String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.clientType = str;
    }

    public final void setDeviceModel(@NonNull2 String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.deviceModel = str;
    }

    public final void setEngineCode(@NonNull2 String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.engineCode = str;
    }

    public final void setEngineVersion(@NonNull2 String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.engineVersion = str;
    }

    public final void setOsCode(@NonNull2 String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.osCode = str;
    }

    public final void setOsName(@NonNull2 String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.osName = str;
    }

    public final void setOsVersion(@NonNull2 String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.osVersion = str;
    }

    public final void setProductName(@Nullable2 String str) {
        this.productName = str;
    }

    @Override
    @NonNull2
    public String toString() {
        return "clientType=" + this.clientType + ",productName=" + this.productName + ",productType=" + this.productType + ",appType=" + this.appType + ",appVersion=" + this.appVersion + ",osCode=" + this.osCode + ",osVersion=" + this.osVersion + ",osName=" + this.osName + ",engineCode=" + this.engineCode + ",engineVersion=" + this.engineVersion + ",deviceModel=" + this.deviceModel + ",androidID=" + this.androidId;
    }

    public DeviceInfo(@NonNull2 ProductInfo product, @NonNull2 PeerType type, @NonNull2 String version, @NonNull2 String androidId) {
        this();
        Intrinsics.checkNotNullParameter(product, "product");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(version, "version");
        Intrinsics.checkNotNullParameter(androidId, "androidId");
        this.appType = type.name();
        this.appVersion = version;
        this.productName = product.getName();
        this.productType = product.getType();
        this.androidId = androidId;
    }
}
