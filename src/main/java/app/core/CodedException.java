/*
 * Checked exception that carries a numeric error code, optional details and a cause. The
 * user-facing message comes from a custom message first, then a process-wide labeler, then the
 * details, and is formatted together with the padded code; getMessage builds a separate technical
 * string.
 */
package app.core;

public class CodedException extends Exception {
    /**
     * Static, so the one labeler set through setMessageResolver serves every instance; while it is
     * unset, resolution falls through to the details.
     */
    protected static Labeler messageResolver;
    protected Exception cause;
    protected String details;
    protected int errorCode;
    protected String customMessage = null;

    public CodedException(int errorCode) {
        this(errorCode, null, null);
    }

    public CodedException(int errorCode, String details) {
        this(errorCode, details, null);
    }

    public CodedException(int errorCode, Exception cause) {
        this(errorCode, null, cause);
    }

    public CodedException(int errorCode, String details, Exception cause) {
        this.errorCode = errorCode;
        this.details = details;
        this.cause = cause;
    }

    protected static String formatMessage(String message, int errorCode) {
        // %05d pads the code with zeros to five digits: message "Failed" with code 42 gives
        // "Failed" followed by a new line and "[Error code: 00042]".
        return String.format("%s\n[Error code: %05d]", message, Integer.valueOf(errorCode));
    }

    public static void setMessageResolver(Labeler messageResolver) {
        CodedException.messageResolver = messageResolver;
    }

    public Exception getException() {
        return this.cause;
    }

    public String getFormattedMessage() {
        return formatMessage(resolveMessage(), this.errorCode);
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String resolveMessage() {
        String message = TextUtils2.isBlank(this.customMessage) ? messageResolver != null ? messageResolver.label(this) : null : this.customMessage;
        if (TextUtils2.isBlank(message)) {
            message = this.details;
        }
        // When the custom message, the label and the details are all blank, the fixed fallback
        // text is used.
        return TextUtils2.isBlank(message) ? "Error occured" : message;
    }

    @Override
    public String getMessage() {
        String strFormat = String.format("[ERROR] %d", Integer.valueOf(this.errorCode));
        // Example: code 7 with details "x" and no cause gives "[ERROR] 7(x)".
        if (this.details != null) {
            strFormat = strFormat + String.format("(%s)", this.details);
        }
        if (this.cause != null) {
            return strFormat + " of Exception:" + this.cause.getMessage();
        }
        return strFormat;
    }

    public void setCustomMessage(String str) {
        this.customMessage = str;
    }
}
