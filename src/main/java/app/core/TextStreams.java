/*
 * Turns a CharSequence's chars() stream into the j$ IntStream type through the wrapper's convert.
 */
package app.core;

import j$.util.stream.IntStream;
import j$.util.stream.IntStream$VivifiedWrapper;

public final class TextStreams {

    public static IntStream toIntStream(CharSequence charSequence) {
        return IntStream$VivifiedWrapper.convert(charSequence.chars());
    }
}
