/*
 * Supplies a core-connection configuration provider and a server-info scheduler.
 */
package app.core;

import androidx.annotation.NonNull;

public interface ConnectionSource extends ConfigProvider {
    @NonNull
    ConfigProvider getCoreConnection();

    @NonNull
    Scheduler getServerInfo();
}
