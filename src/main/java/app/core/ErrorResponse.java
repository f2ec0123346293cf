/*
 * Mutable error record with getters and setters. Its string fields start as empty strings, the id
 * starts at -1 and the timestamp at 0 until they are set. Every string setter rejects null through
 * Kotlin's parameter check, so string getters never return null. toString joins all seven values
 * into one comma-separated line.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public class ErrorResponse {
    private long id = -1L;
    @NotNull
    private String errorCode = "";
    @NotNull
    private String errorMessage = "";
    private long timestamp;
    @NotNull
    private String correlationId = "";
    @NotNull
    private String errorDetail = "";
    @NotNull
    private String filePath = "";

    public ErrorResponse() {
    }

    /**
     * Only the code and message are set. The id stays -1, the timestamp 0 and the other strings
     * empty.
     */
    public ErrorResponse(@NotNull String code, @NotNull String message) {
        this();
        // The check throws on a null argument before any field changes, so a failed call leaves
        // nothing half-set.
        Intrinsics.checkParameterIsNotNull(code, "code");
        Intrinsics.checkParameterIsNotNull(message, "message");
        this.errorCode = code;
        this.errorMessage = message;
    }

    @NotNull
    public final String getCorrelationId() {
        return this.correlationId;
    }

    @NotNull
    public final String getErrorCode() {
        return this.errorCode;
    }

    @NotNull
    public final String getErrorDetail() {
        return this.errorDetail;
    }

    @NotNull
    public final String getErrorMessage() {
        return this.errorMessage;
    }

    @NotNull
    public final String getFilePath() {
        return this.filePath;
    }

    public final long getId() {
        return this.id;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setCorrelationId(@NotNull String value) {
        // Rejecting null here keeps the NotNull guarantee for the matching getter.
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.correlationId = value;
    }

    public final void setErrorCode(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.errorCode = value;
    }

    public final void setErrorDetail(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.errorDetail = value;
    }

    public final void setErrorMessage(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.errorMessage = value;
    }

    public final void setFilePath(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.filePath = value;
    }

    /**
     * No range check: any long, negative values included, is accepted.
     */
    public final void setId(long value) {
        this.id = value;
    }

    public final void setTimestamp(long value) {
        this.timestamp = value;
    }

    @Override
    @NotNull
    public String toString() {
        // Example: new ErrorResponse("E1", "Bad") prints id=-1, errorCode=E1, errorMessage=Bad,
        // timestamp=0, correlationId=, errorDetail=, filePath=.
        return "id=" + this.id + ", errorCode=" + this.errorCode + ", errorMessage=" + this.errorMessage + ", timestamp=" + this.timestamp + ", correlationId=" + this.correlationId + ", errorDetail=" + this.errorDetail + ", filePath=" + this.filePath;
    }
}
