/*
 * A marker interface that adds no members beyond those of MarkerBase.
 */
package app.core;

public interface SupportMarker extends MarkerBase {
}
