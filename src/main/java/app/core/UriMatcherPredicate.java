/*
 * Predicate that casts its argument to Uri and tests it against the held UriMatcher using
 * UriMatching.matches. negate, and and or wrap this predicate through ObjectPredicates.
 */
package app.core;

import android.content.UriMatcher;
import android.net.Uri;

public final class UriMatcherPredicate implements ObjectPredicate {

    public final UriMatcher matcher;

    public UriMatcherPredicate(UriMatcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public final boolean test(Object obj) {
        // An argument that is not a Uri causes a ClassCastException.
        return UriMatching.matches(this.matcher, (Uri) obj);
    }

    @Override
    public ObjectPredicate negate() {
        return ObjectPredicates.negate(this);
    }

    @Override
    public ObjectPredicate and(ObjectPredicate other) {
        return ObjectPredicates.and(this, other);
    }

    @Override
    public ObjectPredicate or(ObjectPredicate other) {
        return ObjectPredicates.or(this, other);
    }
}
