package app.core;

/**
 * Listener with empty implementations of all callbacks; subclasses override only the ones they need.
 */
public abstract class HbListenerAdapter implements Animator2.Listener {

    /**
     * Every callback does nothing, so a subclass overrides only the events it handles.
     */
    @Override
    public void onStart(Animator2 animation) {
    }

    @Override
    public void onEnd(Animator2 animation) {
    }

    @Override
    public void onCancel(Animator2 animation) {
    }

    @Override
    public void onPause(Animator2 animation) {
    }
}
