/*
 * Wraps one ObjectPredicate: test delegates to it through ObjectPredicates.test, while and, or and
 * negate combine the wrapper itself using the ObjectPredicates helpers.
 */
package app.core;

public final class PredicateWrapper implements ObjectPredicate {

    /**
     * Set once by the constructor with no null check.
     */
    public final ObjectPredicate predicate;

    public PredicateWrapper(ObjectPredicate predicate) {

        this.predicate = predicate;
    }

    @Override
    public ObjectPredicate and(ObjectPredicate other) {

        return ObjectPredicates.and(this, other);
    }

    @Override
    public ObjectPredicate or(ObjectPredicate other) {

        return ObjectPredicates.or(this, other);
    }

    @Override
    public ObjectPredicate negate() {

        return ObjectPredicates.negate(this);
    }

    @Override
    public final boolean test(Object t) {

        return ObjectPredicates.test(predicate, t);
    }
}
