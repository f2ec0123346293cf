/*
 * Adapts PairMatcher.matches into a java.util.function.Predicate over Pair items, using a matcher
 * and key set captured at construction. The and, negate and or methods delegate to the j$
 * Predicate helper defaults.
 */
package app.core;

import android.util.Pair;

import j$.util.function.Predicate$_CC;

import java.util.Set;
import java.util.function.Predicate;

public final class PairPredicate2 implements Predicate {

    public final PairMatcher matcher;
    public final Set keys;

    public PairPredicate2(PairMatcher pairMatcher, Set set) {
        this.matcher = pairMatcher;
        this.keys = set;
    }

    @Override
    public final boolean test(Object item) {
        // Any item that is not a Pair throws ClassCastException, while null passes the cast
        // unchanged.
        return PairMatcher.matches(this.matcher, this.keys, (Pair) item);
    }

    public Predicate and(Predicate other) {
        return Predicate$_CC.$default$and(this, other);
    }

    public Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    public Predicate or(Predicate other) {
        return Predicate$_CC.$default$or(this, other);
    }
}
