/*
 * Character-coding exception whose getMessage returns, unchanged, the string it was constructed
 * with.
 */
package app.core;

import java.nio.charset.CharacterCodingException;

public class CodingMessageException extends CharacterCodingException {
    private static final long serialVersionUID = 6077207720446368695L;
    private final String message;

    public CodingMessageException(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
