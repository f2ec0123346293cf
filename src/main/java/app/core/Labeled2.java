/*
 * Adds one method to BaseItem, returning a label as a String.
 */
package app.core;

public interface Labeled2 extends BaseItem {
    String getLabel();
}
