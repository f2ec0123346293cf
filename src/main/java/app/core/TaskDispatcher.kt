package app.core

/**
 * Base class for dispatchers: a coroutine context element that intercepts
 * continuations and schedules their execution through [dispatchTask].
 */
public abstract class TaskDispatcher : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
    /**
     * Key that finds a [TaskDispatcher] among the elements of a coroutine context.
     */
    @ExperimentalApi
    public companion object Key :
        AbstractCoroutineContextKey<ContinuationInterceptor, TaskDispatcher>(
            ContinuationInterceptor,
            { if (it is TaskDispatcher) it else null }
        )

    /**
     * Returns `true` if the coroutine has to be dispatched; the default is always `true`.
     */
    public open fun isDispatchNeeded(context: CoroutineContext): Boolean = true

    /**
     * Returns a view of this dispatcher that runs at most [parallelism] blocks at the same time.
     */
    @ExperimentalCoroutinesApi
    public open fun limitedParallelism(parallelism: Int): TaskDispatcher {
        // Invalid parallelism fails here, before any wrapper is created.
        parallelism.checkParallelism()
        return LimitedDispatcher(this, parallelism)
    }

    @Deprecated(
        level = Severity.ERROR,
        message = "Operator '+' on two CoroutineDispatcher objects is meaningless. " +
                "CoroutineDispatcher is a coroutine context element and `+` is a set-sum operator for coroutine contexts. " +
                "The dispatcher to the right of `+` just replaces the dispatcher to the left."
    )
    public operator fun plus(other: TaskDispatcher): TaskDispatcher = other

    /**
     * Schedules [block] for execution in the given [context].
     */
    public abstract fun dispatchTask(context: CoroutineContext, block: Runnable)

    /**
     * Delegates to [dispatchTask] by default.
     */
    @InternalApi
    public open fun dispatch(context: CoroutineContext, block: Runnable): Unit = dispatchTask(context, block)

    /**
     * Every intercepted continuation is wrapped, which releaseInterceptedContinuation relies on.
     */
    public final override fun <T> interceptContinuation(
        continuation: Continuation<T>
    ): Continuation<T> = DispatchedContinuation(this, continuation)

    /**
     * Only continuations returned by interceptContinuation may be passed here; any other type
     * fails the cast.
     */
    public final override fun releaseInterceptedContinuation(continuation: Continuation<*>) {
        (continuation as DispatchedContinuation<*>).release()
    }

    /**
     * Prints the simple class name and a hex identity, for logs and debugging.
     */
    override fun toString(): String = "$simpleName@$hexAddress"
}
