/*
 * Holds the double constants PI and E and four static helpers that forward to qw1: rounding to int
 * or long, and absolute value of an int or a long.
 */
package app.core;

public final class MathUtilsKt extends qw1 {
    public static final double PI = 3.141592653589793d;
    public static final double E = 2.718281828459045d;

    private MathUtilsKt() {
    }

    @ep3(version = "1.2")
    public static int roundToInt(double value) {
        return qw1.K0(value);
    }

    @ep3(version = "1.2")
    public static long roundToLong(double value) {
        return qw1.M0(value);
    }

    public static int absInt(int value) {
        return qw1.U(value);
    }

    public static long absLong(long value) {
        return qw1.V(value);
    }
}
