/*
 * Exception whose message is either passed as is, or built with String.format and then passed
 * through HttpException.sanitize.
 */
package app.core;

public class FormattedException extends BaseException {
    private static final long SERIAL_ID = -23506263930279460L;

    public FormattedException(String msg) {
        super(msg);
    }

    public FormattedException(String format, Object... args) {
        super(HttpException.sanitize(String.format(format, args)));
    }
}
