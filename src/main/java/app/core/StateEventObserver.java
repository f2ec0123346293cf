package app.core;

import androidx.lifecycle.LifecycleObserver;

/**
 * A lifecycle observer: its @OnLifecycleEvent methods run once it is added to a screen's lifecycle.
 */
public interface StateEventObserver extends LifecycleObserver {
}
