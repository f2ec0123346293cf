/*
 * Coroutine Flow subtype that declares no members of its own.
 */
package app.core;

import kotlinx.coroutines.flow.Flow;

public interface ValueFlow<T> extends Flow<T> {
}
