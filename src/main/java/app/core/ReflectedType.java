/*
 * Narrows Type so that getTypeName is declared non-null; marked as experimental.
 */
package app.core;

import java.lang.reflect.Type;
import org.jetbrains.annotations.NotNull;

@ExperimentalApi
interface ReflectedType extends Type {
    @Override
    @NotNull
    String getTypeName();
}
