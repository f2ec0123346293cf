/*
 * Holds the only instance, INSTANCE, of a memberless class; a private constructor blocks others.
 */
package app.core;

import app.core.ep3;
import org.jetbrains.annotations.NotNull;

@ep3(version = "1.3")
public final class DefaultHolder {
    @NotNull
    public static final DefaultHolder INSTANCE = new DefaultHolder();

    private DefaultHolder() {
    }
}
