/*
 * Callback contract whose accept receives one zm2 event typed by T and C.
 */
package app.core;

import app.core.zm2;

public interface ResultListener<T, C> {
    void accept(zm2<T, C> event);
}
