package app.core;

import androidx.annotation.Nullable;
/**
 * Holds two values that may be null. The fields are final, but the objects they refer to are
 * stored as given.
 */
public class Pair2<F, S> {
    public final F first;
    public final S second;

    /**
     * Constructor for a Pair.
     *
     * @param first  the first object in the Pair
     * @param second the second object in the pair
     */
    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Checks the two objects for equality by delegating to their respective
     * {@link Object#equals(Object)} methods.
     *
     * @param o the {@link Pair2} to which this one is to be checked for equality
     * @return true if the underlying objects of the Pair are all considered equal
     */
    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null. Type arguments are not compared, only the elements.
        if (!(o instanceof Pair2)) {
            return false;
        }
        Pair2<?, ?> p = (Pair2<?, ?>) o;
        return ObjectsCompat.equals(p.first, this.first)
                && ObjectsCompat.equals(p.second, this.second);
    }

    /**
     * Compute a hash code using the hash codes of the underlying objects
     *
     * @return a hashcode of the Pair
     */
    @Override
    public int hashCode() {
        // XOR is symmetric, so (a, b) and (b, a) hash alike, and two equal elements hash to 0. A
        // null element counts as 0.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    /**
     * Convenience method for creating an appropriately typed pair.
     *
     * @param a   the first object in the Pair
     * @param b   the second object in the pair
     * @param <A> the type of the first object in the Pair
     * @param <B> the type of the second object in the pair
     * @return a Pair that is templatized with the types of a and b
     */
    @Nullable
    public static <A, B> Pair2<A, B> of(A a, B b) {
        return new Pair2<A, B>(a, b);
    }

    /**
     * Returns a string representation of the object, e.g. <code>"Pair{a b}"</code>.
     *
     * @return a string representation of the object.
     */
    @Override
    @Nullable
    public String toString() {
        return "Pair{"
                + first + " " + second + "}";
    }
}
