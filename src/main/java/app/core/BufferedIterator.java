/*
 * Lazily yields elements: hasNext runs the subclass's computeNext only when nothing is buffered,
 * and computeNext answers through setNext (an element) or setDone (the end); next hands out the
 * buffered element.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class BufferedIterator<T> implements Iterator<T>, tk1 {
    @Nullable
    private T nextValue;
    @NonNull
    private au3 state = au3.NotReady;

    private final boolean tryToComputeNext() {
        // Failed is set first, so a computeNext that throws, or returns without calling setNext or
        // setDone, leaves the iterator Failed. Any later hasNext then throws, including one made
        // from inside computeNext.
        this.state = au3.Failed;
        computeNext();
        return this.state == au3.Ready;
    }

    protected abstract void computeNext();

    @Override
    public boolean hasNext() {
        if (this.state != au3.Failed) {
            switch (this.state) {
                case Ready:
                    return true;
                case Done:
                    return false;
                default:
                    return tryToComputeNext();
            }
        }
        throw new IllegalArgumentException("Failed requirement.".toString());
    }

    @Override
    public T next() {
        if (hasNext()) {
            // Without this reset, hasNext would keep reporting Ready and next would return the
            // same element forever.
            this.state = au3.NotReady;
            return this.nextValue;
        }
        throw new NoSuchElementException();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    protected final void setDone() {
        this.state = au3.Done;
    }

    protected final void setNext(T value) {
        this.nextValue = value;
        this.state = au3.Ready;
    }
}
