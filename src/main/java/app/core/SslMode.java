package app.core;

/** Whether the server address is reached over https (USE_SSL) or http (NO_SSL). */
public enum SslMode {
    USE_SSL,
    NO_SSL
}
