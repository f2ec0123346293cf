package app.core;

import android.content.Intent;

import j$.util.function.Predicate$_CC;

import java.util.Set;
import java.util.function.Predicate;

public final class IntentActionFilter implements Predicate {

    public final Set actions;

    public IntentActionFilter(Set set) {
        this.actions = set;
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
        return PairMatcher.matches(this.actions, (Intent) obj);
    }
}
