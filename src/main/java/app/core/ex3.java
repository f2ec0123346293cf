/*
 * Casts a generic yy0 block to yy0 with changed type arguments, unchecked.
 */
package app.core;

public final class ex3 {
    @ep3(
        version = "1.2"
    )
    @re1
    private static final <R> yy0<z50<? super R>, Object> a(yy0<? super z50<? super R>, ? extends Object> block) {
        return (yy0) block;
    }
}
