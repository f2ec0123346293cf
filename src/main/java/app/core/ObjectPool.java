/*
 * Holds a fixed-capacity pool of reusable objects in an array used as a stack. release pushes and
 * returns false when full. acquire pops the most recently released object, or null when empty.
 * releaseAll pushes the first size items of an array until capacity runs out.
 */
package app.core;

final class ObjectPool {
    private final static boolean DEBUG = false;

    private ObjectPool() {

    }

    interface Pool<T> {

        boolean release(T instance);

        T acquire();

        void releaseAll(T[] instance, int size);
    }

    static class SimplePool<T> implements Pool<T> {
        private final Object[] elements;

        /**
         * Number of pooled objects, which occupy slots 0 to size-1.
         */
        private int size;

        SimplePool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            elements = new Object[maxPoolSize];
        }

        private boolean contains(T instance) {
            for (int i = 0; i < size; i++) {
                if (elements[i] == instance) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean release(T instance) {
            // Nothing checks for duplicates, so releasing the same instance twice stores it twice.
            if (size < elements.length) {
                elements[size] = instance;
                size++;
                return true;
            }
            return false;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T acquire() {
            if (size > 0) {
                final int lastPooledIndex = size - 1;
                T instance = (T) elements[lastPooledIndex];
                // Clears the vacated slot so the pool keeps no reference to the handed-out object.
                elements[lastPooledIndex] = null;
                size--;
                return instance;
            }
            return null;
        }

        @Override
        public void releaseAll(T[] instance, int size) {
            // The count is capped at the array length, so size 5 with a 3-element array pushes at
            // most 3; items beyond capacity are skipped silently.
            if (size > instance.length) {
                size = instance.length;
            }

            for (int index = 0; index < size; index++) {
                T element = instance[index];
                if (this.size < elements.length) {
                    elements[this.size] = element;
                    this.size++;
                }
            }
        }
    }
}
