package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.os.Build;
import kotlin.jvm.internal.Intrinsics;

public class DeviceInfo implements ParamSource {

    @NonNull
    private String clientType;

    @Nullable
    private String productName;

    @Nullable
    private String productType;

    @Nullable
    private String appType;

    @Nullable
    private String appVersion;

    @NonNull
    private String osCode;

    @NonNull
    private String osVersion;

    @NonNull
    private String osName;

    @NonNull
    private String engineCode;

    @NonNull
    private String engineVersion;

    @NonNull
    private String deviceModel;

    @NonNull
    private String androidId;

    public final void setProductType(@Nullable String str) {
        this.productType = str;
    }

    @Override
    @NonNull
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
    @NonNull
    public String getParamOrDefault(@NonNull String str, @Nullable String str2) {
        Intrinsics.checkNotNullParameter(str, "key");
        return ParamSource.DefaultImpls.getParamOrDefault(this, str, str2);
    }

    @Override
    @NonNull
    public String escapeValue(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "str");
        return ParamSource.DefaultImpls.escapeValue(this, str);
    }

    @NonNull
    public final String getAndroidId() {
        return this.androidId;
    }

    @Nullable
    public final String getAppType() {
        return this.appType;
    }

    @Nullable
    public final String getAppVersion() {
        return this.appVersion;
    }

    @NonNull
    public final String getClientType() {
        return this.clientType;
    }

    @NonNull
    public final String getDeviceModel() {
        return this.deviceModel;
    }

    @NonNull
    public final String getEngineCode() {
        return this.engineCode;
    }

    @NonNull
    public final String getEngineVersion() {
        return this.engineVersion;
    }

    @NonNull
    public final String getOsCode() {
        return this.osCode;
    }

    @NonNull
    public final String getOsName() {
        return this.osName;
    }

    @NonNull
    public final String getOsVersion() {
        return this.osVersion;
    }

    @Nullable
    public final String getProductName() {
        return this.productName;
    }

    @Nullable
    public final String getProductType() {
        return this.productType;
    }

    public final void setAndroidId(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.androidId = str;
    }

    public final void setAppType(@Nullable String str) {
        this.appType = str;
    }

    public final void setAppVersion(@Nullable String str) {
        this.appVersion = str;
    }

    public final void setClientType(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.clientType = str;
    }

    public final void setDeviceModel(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.deviceModel = str;
    }

    public final void setEngineCode(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.engineCode = str;
    }

    public final void setEngineVersion(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.engineVersion = str;
    }

    public final void setOsCode(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.osCode = str;
    }

    public final void setOsName(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.osName = str;
    }

    public final void setOsVersion(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.osVersion = str;
    }

    public final void setProductName(@Nullable String str) {
        this.productName = str;
    }

    @Override
    @NonNull
    public String toString() {
        return "clientType=" + this.clientType + ",productName=" + this.productName + ",productType=" + this.productType + ",appType=" + this.appType + ",appVersion=" + this.appVersion + ",osCode=" + this.osCode + ",osVersion=" + this.osVersion + ",osName=" + this.osName + ",engineCode=" + this.engineCode + ",engineVersion=" + this.engineVersion + ",deviceModel=" + this.deviceModel + ",androidID=" + this.androidId;
    }

    public DeviceInfo(@NonNull ProductInfo product, @NonNull PeerType type, @NonNull String version, @NonNull String androidId) {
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
