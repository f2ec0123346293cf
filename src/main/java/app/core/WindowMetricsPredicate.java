/*
 * Predicate that tests a WindowMetrics against the stored MetricsFilter through
 * PairMatcher.matches. and, negate and or fall back to the default combinator implementations,
 * with this predicate as the left operand.
 */
package app.core;

import android.view.WindowMetrics;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

public final class WindowMetricsPredicate implements Predicate {
    public final MetricsFilter filter;

    public WindowMetricsPredicate(MetricsFilter metricsFilter) {
        this.filter = metricsFilter;
    }

    @Override // java.util.function.Predicate
    public Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    @Override // java.util.function.Predicate
    public Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    @Override // java.util.function.Predicate
    public Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }

    /**
     * Casts without a type check, so an argument of any other type throws ClassCastException.
     */
    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        return PairMatcher.matches(this.filter, (WindowMetrics) obj);
    }
}
