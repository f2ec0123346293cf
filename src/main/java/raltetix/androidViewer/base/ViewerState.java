/*
 * Two marker states a viewer can be in, idle or active; each is a singleton with a private
 * constructor, so its INSTANCE is the only object and states can be compared by identity.
 */
package raltetix.androidViewer.base;

import androidx.annotation.NonNull;

public interface ViewerState {
    final class IdleState implements ViewerState {
        @NonNull
        public static final IdleState INSTANCE = new IdleState();

        private IdleState() {

        }

    }

    final class ActiveState implements ViewerState {
        @NonNull
        public static final ActiveState INSTANCE = new ActiveState();

        private ActiveState() {

        }
    }
}
