/*
 * Collects keyed values of four kinds (int pairs, floats, strings and booleans) in parallel key
 * and value arrays, each with its own count, in insertion order. Entries can be appended to
 * another buffer or replayed into a DurationConstants consumer, always in the order pairs, floats,
 * strings, flags. Duplicate keys are kept as separate entries. clear resets only the counts, so
 * the arrays are reused for the next round.
 */
package app.core;

import java.util.Arrays;

public class EventBuffer {
    private static final int FLAG_CAPACITY = 4;
    private static final int PAIR_CAPACITY = 10;
    private static final int FLOAT_CAPACITY = 10;
    private static final int STRING_CAPACITY = 5;

    /**
     * pairKeys[i] and pairValues[i] form one entry; only indices below pairCount are valid.
     */
    int[] pairKeys = new int[10];
    int[] pairValues = new int[10];
    int pairCount = 0;

    int[] floatKeys = new int[10];
    float[] floatValues = new float[10];
    int floatCount = 0;

    int[] stringKeys = new int[5];
    String[] stringValues = new String[5];
    int stringCount = 0;

    int[] flagKeys = new int[4];
    boolean[] flagValues = new boolean[4];
    int flagCount = 0;

    public void addFloat(int key, float value) {
        // Keys and values double together when full, keeping indices aligned; at count 10 with
        // length 10 both grow to 20 before writing index 10.
        if (floatCount >= floatKeys.length) {
            floatKeys = Arrays.copyOf(floatKeys, floatKeys.length * 2);
            floatValues = Arrays.copyOf(floatValues, floatValues.length * 2);
        }
        floatKeys[floatCount] = key;
        // Post-increment stores at the old count, then advances it.
        floatValues[floatCount++] = value;
    }

    public void addPair(int key, int value) {
        if (pairCount >= pairKeys.length) {
            pairKeys = Arrays.copyOf(pairKeys, pairKeys.length * 2);
            pairValues = Arrays.copyOf(pairValues, pairValues.length * 2);
        }
        pairKeys[pairCount] = key;
        pairValues[pairCount++] = value;
    }

    public void addString(int key, String value) {
        if (stringCount >= stringKeys.length) {
            stringKeys = Arrays.copyOf(stringKeys, stringKeys.length * 2);
            stringValues = Arrays.copyOf(stringValues, stringValues.length * 2);
        }
        stringKeys[stringCount] = key;
        stringValues[stringCount++] = value;
    }

    public void addFlag(int key, boolean value) {
        if (flagCount >= flagKeys.length) {
            flagKeys = Arrays.copyOf(flagKeys, flagKeys.length * 2);
            flagValues = Arrays.copyOf(flagValues, flagValues.length * 2);
        }
        flagKeys[flagCount] = key;
        flagValues[flagCount++] = value;
    }

    public void addNonNullString(int key, String value) {
        // Null values are skipped here, while addString itself stores null.
        if (value != null) {
            addString(key, value);
        }
    }

    /**
     * Appends to into without clearing it, so entries already there remain ahead of the copied
     * ones.
     */
    public void copyTo(EventBuffer into) {
        int index;

        for (index = 0; index < pairCount; index++) {
            into.addPair(pairKeys[index], pairValues[index]);
        }

        for (index = 0; index < floatCount; index++) {
            into.addFloat(floatKeys[index], floatValues[index]);
        }

        for (index = 0; index < stringCount; index++) {
            into.addString(stringKeys[index], stringValues[index]);
        }

        for (index = 0; index < flagCount; index++) {
            into.addFlag(flagKeys[index], flagValues[index]);
        }
    }

    /**
     * The consumer receives all pairs before any floats, strings or flags, not the original
     * interleaving.
     */
    public void replayTo(DurationConstants consumer) {
        int index;

        for (index = 0; index < pairCount; index++) {
            consumer.acceptPair(pairKeys[index], pairValues[index]);
        }

        for (index = 0; index < floatCount; index++) {
            consumer.acceptFloat(floatKeys[index], floatValues[index]);
        }

        for (index = 0; index < stringCount; index++) {
            consumer.acceptString(stringKeys[index], stringValues[index]);
        }

        for (index = 0; index < flagCount; index++) {
            consumer.acceptFlag(flagKeys[index], flagValues[index]);
        }
    }

    public void clear() {
        // Old values stay in the arrays, strings still referenced, until later adds overwrite
        // them.
        pairCount = 0;
        floatCount = 0;
        stringCount = 0;
        flagCount = 0;
    }

    public int getPairValue(int key) {
        // Returns the first entry with a matching key; a missing key gives -1, the same result as
        // a stored -1.
        for (int index = 0; index < pairCount; index++) {
            if (pairKeys[index] == key) {
                return pairValues[index];
            }
        }
        return -1;
    }
}
