package app.core;

/**
 * Why the login form was not sent, or what the login reply lacks; the login screen shows the
 * matching message.
 */
public enum LoginErrorType {
    NOT_INPUT_SERVER,
    NOT_INPUT_EMAIL,
    NOT_INPUT_PASS,
    NOT_REGISTERED_EMAIL
}
