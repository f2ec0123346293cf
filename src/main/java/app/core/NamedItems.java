/*
 * Deprecated interface whose implementations report a set of names.
 */
package app.core;

import java.util.Set;

@Deprecated
public interface NamedItems {

    Set<String> getNames();
}
