package com.raltetix.commons.net.socket.config;

import androidx.annotation.Keep;

import com.raltetix.rsnetcl.RSNetCLL;
import com.raltetix.rsnetcl.RSNetLogCallback;

import app.core.Logger2;
import org.jetbrains.annotations.NotNull;

@Keep
public final class RSNetConfig {
    @NotNull
    public static final RSNetConfig INSTANCE = new RSNetConfig();

    /**
     * Static and shared by the single INSTANCE; once true, it stays true for the life of the
     * process.
     */
    private static boolean isSetLogLevel;

    private RSNetConfig() {}


    /**
     * Registers the callback that receives the library logs.
     * It can only be registered once; further calls are ignored and return false.
     *
     * @param logCallback {@link RSNetLogCallback} callback to receive library logs
     * @param level Log level. {@link RSNetCLL.LOG_LEVEL} Specify the log to output to the callback
     * */
    public synchronized boolean initLogCallback(@NotNull RSNetLogCallback logCallback, @NotNull RSNetCLL.LOG_LEVEL level) {
        if (isSetLogLevel) {
            Logger2.log("already initialized logCallback");
            return false;
        }

        // The flag is set before the registration call, so even if that call throws, later calls
        // still return false.
        isSetLogLevel = true;
        RSNetCLL.RegisterLogCallback(logCallback, "print", level);
        return true;
    }
}
