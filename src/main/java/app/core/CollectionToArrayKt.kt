/*
 * Copies a collection into an array by iterating over it, and copes when the reported size differs
 * from the number of elements the iterator yields. The buffer starts at the reported size and
 * grows by about half when more elements arrive. When fewer arrive, it is trimmed or marked with a
 * trailing null. toArray returns a new array, toArrayInto fills the caller's array when it fits,
 * and toArrayWith leaves the empty result, the first buffer and the trimming to lambdas.
 */
package app.core

import java.util.Arrays

/**
 * Every empty result of toArray returns this same shared instance.
 */
private val EMPTY_ARRAY = emptyArray<Any?>()

private const val MAX_ARRAY_SIZE = Int.MAX_VALUE - 2

fun toArray(collection: Collection<*>): Array<out Any?> {
    val size = collection.size
    if (size == 0) return EMPTY_ARRAY

    val iterator = collection.iterator()
    if (!iterator.hasNext()) return EMPTY_ARRAY

    var index = 0
    var result = arrayOfNulls<Any>(size)
    while (true) {
        result[index++] = iterator.next()
        // If the iterator ends before the buffer is full, the trailing copyOf trims it: a reported
        // size of 5 with 3 elements returns a 3-element array.
        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            // More elements than the reported size: enlarge the buffer by about half
            val newSize = (index * 3 + 1).ushr(1).let {
                if (it <= index) {
                    if (index < MAX_ARRAY_SIZE) MAX_ARRAY_SIZE else throw OutOfMemoryError()
                } else it
            }
            result = result.copyOf(newSize)
        } else if (!iterator.hasNext()) return result.copyOf(index)
    }
}

/**
 * Java code sees this as toArray, and a null array throws NullPointerException.
 */
@JvmName("toArray")
fun toArrayInto(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val size = collection.size

    var index = 0

    if (size == 0) {
        if (array.isNotEmpty()) array[0] = null
    } else {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            @Suppress("UNCHECKED_CAST")
            var result = if (size <= array.size) array else {
                java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
            }

            while (true) {
                result[index++] = iterator.next()
                if (index >= result.size) {
                    if (!iterator.hasNext()) return result
                    val newSize = (index * 3 + 1).ushr(1).let {
                        if (it <= index) {
                            if (index < MAX_ARRAY_SIZE) MAX_ARRAY_SIZE else throw OutOfMemoryError()
                        } else it
                    }
                    result = result.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    if (result === array) {
                        // Mark the end of the copied elements in the caller's array
                        array[index] = null
                        return array
                    }
                    return result.copyOf(index)
                }
            }
        }
        // This is reached when the size was non-zero but the iterator was empty, and it is handled
        // like an empty collection.
        if (array.isNotEmpty()) array[0] = null
    }
    return array
}

private inline fun Collection<*>.toArrayWith(
        factory: () -> Array<Any?>,
        prepare: (Int) -> Array<Any?>,
        ensureSize: (Array<Any?>, Int) -> Array<Any?>
): Array<Any?> {
    val size = size
    if (size == 0) return factory()

    val iterator = iterator()
    if (!iterator.hasNext()) return factory()
    var index = 0
    var result = prepare(size)
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            val newSize = (index * 3 + 1).ushr(1).let {
                if (it <= index) {
                    if (index < MAX_ARRAY_SIZE) MAX_ARRAY_SIZE else throw OutOfMemoryError()
                } else it
            }
            result = Arrays.copyOf(result, newSize)
        } else if (!iterator.hasNext()) {
            return ensureSize(result, index)
        }
    }
}
