/*
 * Supplies a non-null ScopeContext configuration through its single getter.
 */
package app.core;

import androidx.annotation.NonNull;
public interface ConfigProvider {
  @NonNull
  ScopeContext getConfig();
}
