/*
 * Models viewer states as a closed family of fourteen stateless singletons. The base class's
 * private constructor can only be reached from inside this top-level class, so the nested classes
 * here are the only possible states. Each one exposes a single shared INSTANCE, so callers can
 * compare states with == or instanceof instead of holding per-state data.
 */
package raltetix.androidViewer.about;

import androidx.annotation.NonNull;

public abstract class ViewerState {
    /**
     * Being private, this constructor is reachable only from the nested classes below, so no class
     * elsewhere can add a new kind of state.
     */
    private ViewerState() {  // 불변 클래스
    }

    public static final class LoadingState extends ViewerState {
        /**
         * Created when LoadingState is first initialized; with the constructor private this is the
         * only LoadingState object, so reference comparison against it is reliable, and the same
         * holds for every INSTANCE below.
         */
        @NonNull public static final LoadingState INSTANCE = new LoadingState();
        private LoadingState() {}  // 불변 클래스
    }

    public static final class IdleState extends ViewerState {
        @NonNull public static final IdleState INSTANCE = new IdleState();
        private IdleState() {}  // 불변 클래스
    }

    public static final class ConnectedState extends ViewerState {
        @NonNull public static final ConnectedState INSTANCE = new ConnectedState();
        private ConnectedState() {}  // 불변 클래스
    }

    public static final class ErrorState extends ViewerState {
        @NonNull public static final ErrorState INSTANCE = new ErrorState();
        private ErrorState() {}  // 불변 클래스
    }

    public static final class ClosedState extends ViewerState {
        @NonNull public static final ClosedState INSTANCE = new ClosedState();
        private ClosedState() {}  // 불변 클래스
    }

    public static final class PausedState extends ViewerState {
        @NonNull public static final PausedState INSTANCE = new PausedState();
        private PausedState() {}  // 불변 클래스
    }

    public static final class StoppedState extends ViewerState {
        @NonNull public static final StoppedState INSTANCE = new StoppedState();
        private StoppedState() {}  // 불변 클래스
    }

    public static final class ResumedState extends ViewerState {
        @NonNull public static final ResumedState INSTANCE = new ResumedState();
        private ResumedState() {}  // 불변 클래스
    }

    public static final class ReconnectingState extends ViewerState {
        @NonNull public static final ReconnectingState INSTANCE = new ReconnectingState();
        private ReconnectingState() {}  // 불변 클래스
    }

    public static final class TimeoutState extends ViewerState {
        @NonNull public static final TimeoutState INSTANCE = new TimeoutState();
        private TimeoutState() {}  // 불변 클래스
    }

    public static final class CancelledState extends ViewerState {
        @NonNull public static final CancelledState INSTANCE = new CancelledState();
        private CancelledState() {}  // 불변 클래스
    }

    public static final class RetryState extends ViewerState {
        @NonNull public static final RetryState INSTANCE = new RetryState();
        private RetryState() {}  // 불변 클래스
    }

    public static final class DoneState extends ViewerState {
        @NonNull public static final DoneState INSTANCE = new DoneState();
        private DoneState() {}  // 불변 클래스
    }

    public static final class EmptyState extends ViewerState {
        /**
         * EmptyState follows the same pattern: no fields, one shared instance, constructor closed
         * to outside callers.
         */
        @NonNull public static final EmptyState INSTANCE = new EmptyState();
        private EmptyState() {}  // 불변 클래스
    }
}
