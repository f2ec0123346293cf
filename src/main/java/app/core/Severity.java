/*
 * Three severity levels that the DeprecatedApi annotations use, from WARNING to HIDDEN.
 */
package app.core;

public enum Severity {
    WARNING,
    ERROR,
    HIDDEN;

}
