package app.core;

/**
 * A reply that is not well-formed JSON (error code 63101).
 */
public class JsonParseException extends CodedException {
    public JsonParseException(Exception cause) {
        super(63101, cause);
    }
}
