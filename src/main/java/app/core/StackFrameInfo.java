/*
 * A stack frame that links to its caller frame and may expose a StackTraceElement.
 */
package app.core;

import androidx.annotation.Nullable;
import kotlin.SinceKotlin;

@SinceKotlin(version="1.3")
public interface StackFrameInfo {
    @Nullable
    StackFrameInfo getCallerFrame();

    @Nullable
    StackTraceElement getStackTraceElement();
}
