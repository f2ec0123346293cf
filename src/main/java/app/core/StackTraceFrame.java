/*
 * Immutable link in a chain of call stack frames, holding one stack trace element and a caller
 * frame that may be null. Following getCallerFrame walks up the chain until it returns null.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
@ExposedApi
public final class StackTraceFrame
    implements CallStackFrame
{

    @Nullable
    private final CallStackFrame callerFrame;
    @NonNull
    @ExposedField
    public final StackTraceElement element;

    public StackTraceFrame(@Nullable CallStackFrame callerFrame, @NonNull StackTraceElement element)
    {
        this.callerFrame = callerFrame;
        this.element = element;
    }

    @Override
    @Nullable
    public CallStackFrame getCallerFrame()
    {
        return callerFrame;
    }

    @Override
    @NonNull
    public StackTraceElement getStackTraceElement()
    {
        return element;
    }

}
