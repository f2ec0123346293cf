/*
 * Unchecked exception that carries only a nullable message.
 */
package app.core;

import androidx.annotation.Nullable;
public final class ConfigException extends RuntimeException {
    public ConfigException(@Nullable String str) {
        super(str);
    }
}
