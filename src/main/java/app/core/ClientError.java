/*
 * Pairs a device description with an error response as an immutable value. Equality and hash code
 * combine both fields, copy builds a new instance, and the component accessors return the fields
 * in declaration order. The constructor and copy check both arguments with Kotlin intrinsics,
 * which throw on null before anything is stored.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class ClientError {

    @NotNull
    private final DeviceInfo clientInfo;
    @NotNull
    private final ErrorResponse errorInfo;

    public ClientError(@NotNull DeviceInfo deviceInfo, @NotNull ErrorResponse errorResponse) {
        Intrinsics.checkNotNullParameter(deviceInfo, "clientInfo");
        Intrinsics.checkNotNullParameter(errorResponse, "errorInfo");
        this.clientInfo = deviceInfo;
        this.errorInfo = errorResponse;
    }

    @NotNull
    public final DeviceInfo getClientInfo() {
        return this.clientInfo;
    }

    @NotNull
    public final ErrorResponse getErrorInfo() {
        return this.errorInfo;
    }

    @Override
    @NotNull
    public String toString() {
        // The output reads Client={...}, Error={...}, and each part comes from that field's own
        // toString.
        return "Client={" + this.clientInfo + "}, Error={" + this.errorInfo + "}";
    }

    @NotNull
    public final DeviceInfo component1() {
        return this.clientInfo;
    }

    @NotNull
    public final ErrorResponse component2() {
        return this.errorInfo;
    }

    @NotNull
    public final ClientError copy(@NotNull DeviceInfo deviceInfo, @NotNull ErrorResponse errorResponse) {
        Intrinsics.checkNotNullParameter(deviceInfo, "clientInfo");
        Intrinsics.checkNotNullParameter(errorResponse, "errorInfo");
        return new ClientError(deviceInfo, errorResponse);
    }

    // Bit 0 of the mask keeps the current client, bit 1 the current error
    public static ClientError copyDefault(ClientError clientError, DeviceInfo deviceInfo, ErrorResponse errorResponse, int i11, Object obj) {
        // With mask 3 both fields come from clientError, so the result equals it. With mask 0 the
        // passed arguments are used exactly as given.
        if ((i11 & 1) != 0) {
            deviceInfo = clientError.clientInfo;
        }
        if ((i11 & 2) != 0) {
            errorResponse = clientError.errorInfo;
        }
        return clientError.copy(deviceInfo, errorResponse);
    }

    @Override
    public int hashCode() {
        DeviceInfo deviceInfo = this.clientInfo;
        // The hash is 31 times the client hash plus the error hash, and a null field counts as 0.
        // For field hashes 2 and 5 the result is 67.
        int result = deviceInfo != null ? deviceInfo.hashCode() : 0;
        ErrorResponse errorResponse = this.errorInfo;
        return (result * 31) + (errorResponse != null ? errorResponse.hashCode() : 0);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // The same reference returns true at once. Otherwise the other object must be a
        // ClientError whose two fields are each equal under Intrinsics.areEqual, which tolerates
        // null; anything else yields false.
        if (this != obj) {
            if (obj instanceof ClientError) {
                ClientError clientError = (ClientError) obj;
                if (Intrinsics.areEqual(this.clientInfo, clientError.clientInfo)) {
                    if (Intrinsics.areEqual(this.errorInfo, clientError.errorInfo)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }
}
