/*
 * Fixed-capacity pools for reusing instances instead of allocating new ones. SimplePool keeps
 * released objects in an array used as a stack: release pushes at index size, and acquire pops the
 * most recently released object or returns null when empty. SynchronizedPool runs both operations
 * under a private lock so several threads can share one pool.
 */
package app.core;

import androidx.annotation.NonNull;

public final class ObjectPools {
    public interface Pool<T> {

        @Nullable
        public T acquire();

        public boolean release(@NonNull T instance);
    }


    public static class SimplePool<T> implements Pool<T> {

        public SimplePool(int maxPoolSize) {
            // Zero or negative sizes are rejected, so the array always has at least one slot.
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            } else {
                pool = new Object[maxPoolSize];
                return;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public T acquire() {
            if (size > 0) {
                int lastPooledIndex = size - 1;
                T instance = (T) pool[lastPooledIndex];
                // Clears the slot so the pool stops referencing the object it hands out.
                pool[lastPooledIndex] = null;
                size--;
                return instance;
            } else {
                return null;
            }
        }

        @Override
        public boolean release(@NonNull T element) {
            // Identity scan of the filled slots: calling release(a) twice throws, so one object is
            // never handed out twice.
            if (isInPool(element)) {
                throw new IllegalStateException("Already in the pool!");
            }
            if (size < pool.length) {
                pool[size] = element;
                size++;
                return true;
            }
            // When the pool is full the object is not kept, and false tells the caller it was
            // dropped.
            return false;
        }

        private boolean isInPool(@NonNull T element) {

            for (int i = 0; i < size; i++) {
                if (pool[i] == element) {
                    return true;
                }
            }

            return false;
        }

        private final Object[] pool;

        private int size;
    }
    public static class SynchronizedPool<T> extends SimplePool<T> {

        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }

        @Override
        public T acquire() {
            synchronized (lock) {
                return super.acquire();
            }
        }

        @Override
        public boolean release(@NonNull T element) {
            synchronized (lock) {
                return super.release(element);
            }
        }

        private final Object lock = new Object();
    }
    private ObjectPools() {
        super();
    }

}
