package raltetix.androidViewer.base;

import app.core.NonNull2;

public interface ViewerState {
    final class IdleState implements ViewerState {
        @NonNull2
        public static final IdleState INSTANCE = new IdleState();

        private IdleState() {

        }

    }

    final class ActiveState implements ViewerState {
        @NonNull2
        public static final ActiveState INSTANCE = new ActiveState();

        private ActiveState() {

        }
    }
}
