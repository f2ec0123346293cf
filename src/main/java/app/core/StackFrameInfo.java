package app.core;

import kotlin.SinceKotlin;

@SinceKotlin(version="1.3")
public interface StackFrameInfo {
    @Nullable2
    StackFrameInfo getCallerFrame();

    @Nullable2
    StackTraceElement getStackTraceElement();
}
