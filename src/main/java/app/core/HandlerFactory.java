/*
 * Single-method interface that maps a request to the object createHandler returns.
 */
package app.core;

public interface HandlerFactory {
    aa1 createHandler(v91 request);
}
