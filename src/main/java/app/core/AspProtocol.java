/*
 * Lists the three protocol kinds a caller can select, in declaration order.
 */
package app.core;

public enum AspProtocol {
    ASP5X,
    ASP6X,
    NATEON;
}
