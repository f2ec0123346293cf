/*
 * Lists eight kinds of connection error, from DEFAULT to NOT_AUTH_EMAIL, with no extra data.
 */
package app.core;

public enum ConnectionErrorType {
    DEFAULT,
    URL,
    UPDATE,
    CHECK,
    EXPIRED,
    NET_TYPE_NONE,
    PROXY,
    NOT_AUTH_EMAIL
}
