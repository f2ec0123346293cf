package app.core;

/**
 * Immutable frame holding one stack trace element and a link to its caller frame, which may be
 * null.
 */
@ExposedApi
public final class StackTraceFrame
    implements CallStackFrame
{

    @Nullable2
    private final CallStackFrame callerFrame;
    @NonNull2
    @ExposedField
    public final StackTraceElement element;

    public StackTraceFrame(@Nullable2 CallStackFrame callerFrame, @NonNull2 StackTraceElement element)
    {
        this.callerFrame = callerFrame;
        this.element = element;
    }

    @Override
    @Nullable2
    public CallStackFrame getCallerFrame()
    {
        return callerFrame;
    }

    @Override
    @NonNull2
    public StackTraceElement getStackTraceElement()
    {
        return element;
    }

}
