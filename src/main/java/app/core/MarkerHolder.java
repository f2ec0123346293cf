/*
 * An empty package-private class whose only content is the TypeBinding annotation naming
 * BoundType.
 */
package app.core;

@TypeBinding(BoundType.class)
class MarkerHolder {
}
