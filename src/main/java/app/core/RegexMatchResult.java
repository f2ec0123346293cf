/*
 * Describes one regex match: its matched text, range, location, groups as strings and groups as an
 * object, plus a link to the next match. MatchGroups wraps a match and reads group strings by
 * index from getGroupStrings, while getSubgroups returns them with index 0 skipped. The factory's
 * only work is to construct a MatchGroups.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.internal.InlineOnly;

public interface RegexMatchResult {
    @NonNull
    MatchGroups getGroups();

    @NonNull
    List<String> getGroupStrings();

    @NonNull
    DataList getLocation();

    @NonNull
    IndexRange getRange();

    @NonNull
    String getValue();

    /**
     * Returns null when no further match follows.
     */
    @Nullable
    RegexMatchResult next();

    public final class MatchGroups {
        @NonNull
        private final RegexMatchResult match;

        public MatchGroups(@NonNull RegexMatchResult regexMatchResult) {
            // Throws if the match is null, so the methods below can dereference it without checks.
            Intrinsics.checkNotNullParameter(regexMatchResult, "match");
            this.match = regexMatchResult;
        }

        /**
         * Each getGroupN returns getGroupStrings().get(N) and throws IndexOutOfBoundsException
         * when fewer than N + 1 strings are present.
         */
        @InlineOnly
        private final String getGroup1() {
            return this.getMatch().getGroupStrings().get(1);
        }

        @InlineOnly
        private final String getGroup10() {
            return this.getMatch().getGroupStrings().get(10);
        }

        @InlineOnly
        private final String getGroup2() {
            return this.getMatch().getGroupStrings().get(2);
        }

        @InlineOnly
        private final String getGroup3() {
            return this.getMatch().getGroupStrings().get(3);
        }

        @InlineOnly
        private final String getGroup4() {
            return this.getMatch().getGroupStrings().get(4);
        }

        @InlineOnly
        private final String getGroup5() {
            return this.getMatch().getGroupStrings().get(5);
        }

        @InlineOnly
        private final String getGroup6() {
            return this.getMatch().getGroupStrings().get(6);
        }

        @InlineOnly
        private final String getGroup7() {
            return this.getMatch().getGroupStrings().get(7);
        }

        @InlineOnly
        private final String getGroup8() {
            return this.getMatch().getGroupStrings().get(8);
        }

        @InlineOnly
        private final String getGroup9() {
            return this.getMatch().getGroupStrings().get(9);
        }

        @NonNull
        public final RegexMatchResult getMatch() {
            return this.match;
        }

        @NonNull
        public final List<String> getSubgroups() {
            // Example: strings [whole, a, b] give [a, b], and a single string gives an empty list.
            // The result is a subList view of that list, and an empty list would make subList(1,
            // 0) throw.
            return this.match.getGroupStrings().subList(1, this.match.getGroupStrings().size());
        }
    }

    /**
     * Static entry point that wraps the given match; a null match fails in the MatchGroups
     * constructor.
     */
    public final class MatchGroupsFactory {
        @NonNull
        public static MatchGroups create(@NonNull RegexMatchResult regexMatchResult) {
            return new MatchGroups(regexMatchResult);
        }
    }
}
