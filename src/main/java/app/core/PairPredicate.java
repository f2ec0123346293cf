/*
 * Predicate that casts its argument to android.util.Pair and asks PairMatcher.matchesPair using
 * the stored matcher and allowed set. The and, negate and or methods use the j$ Predicate helper
 * defaults.
 */
package app.core;

import android.util.Pair;

import j$.util.function.Predicate$_CC;

import java.util.Set;
import java.util.function.Predicate;

public final class PairPredicate implements Predicate {
    public final PairMatcher matcher;
    public final Set allowed;

    public PairPredicate(PairMatcher filter, Set allowed) {
        this.matcher = filter;
        this.allowed = allowed;
    }

    public Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    public Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    public Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }

    @Override
    public final boolean test(Object obj) {
        // A non-Pair argument throws ClassCastException, while null passes the cast and reaches
        // matchesPair.
        return PairMatcher.matchesPair(this.matcher, this.allowed, (Pair) obj);
    }
}
