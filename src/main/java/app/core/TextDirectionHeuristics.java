/*
 * Decides whether a span of text is right-to-left. Each public heuristic pairs an optional
 * scanning algorithm with a default answer. A scan maps Character.getDirectionality codes to 0 for
 * right-to-left, 1 for left-to-right, or 2 for no decision, and resolve turns 0 into true, 1 into
 * false and 2 into the default. Heuristics built without an algorithm always return their default.
 */
package app.core;

import java.nio.CharBuffer;
import java.util.Locale;

public final class TextDirectionHeuristics {
    public static final TextDirectionHeuristic ANYRTL_LTR;
    public static final TextDirectionHeuristic FIRSTSTRONG_LTR;
    public static final TextDirectionHeuristic FIRSTSTRONG_RTL;
    public static final TextDirectionHeuristic LOCALE;
    /**
     * With a null algorithm, isRtlText returns the fixed flag after checking the bounds and never
     * reads the characters.
     */
    public static final TextDirectionHeuristic LTR_HEURISTIC = new ConstantHeuristic(null, false);
    public static final TextDirectionHeuristic RTL_HEURISTIC = new ConstantHeuristic(null, true);
    private static final int STATE_FALSE = 0;
    private static final int STATE_TRUE = 1;
    private static final int STATE_UNKNOWN = 2;

    /**
     * With isLtr true, any right-to-left character decides RTL at once; if none is found but a
     * left-to-right one was seen, the result is LTR; with no strong characters the result is 2.
     */
    private static class LtrHeuristic implements DirectionalityAlgorithm {
        static final LtrHeuristic TRUE_INSTANCE = new LtrHeuristic(true);
        private final boolean isLtr;

        private LtrHeuristic(boolean isLtr) {
            this.isLtr = isLtr;
        }

        @Override
        public int classify(CharSequence text, int start, int count) {
            int e = count + start;
            boolean sawStrong = false;
            for (int i = start; i < e; i++) {
                switch (TextDirectionHeuristics.toLtrState(Character.getDirectionality(text.charAt(i)))) {
                    case 0:
                        if (this.isLtr) {
                            return 0;
                        }
                        break;
                    case 1:
                        if (!this.isLtr) {
                            return 1;
                        }
                        break;
                    // Neutral and weak characters such as digits and spaces neither decide the
                    // result nor set sawStrong.
                    default:
                        // characters without a strong direction are skipped
                        continue;
                }
                sawStrong = true;
            }
            // Example for TRUE_INSTANCE: "abc" returns 1, "123" returns 2 and falls back to the
            // default, and "ab" followed by any Hebrew letter returns 0.
            return sawStrong ? this.isLtr ? 1 : 0 : 2;
        }
    }

    private interface DirectionalityAlgorithm {
        int classify(CharSequence text, int start, int count);
    }

    private TextDirectionHeuristics() {
    }

    static {
        FirstStrongHeuristic firstStrong = FirstStrongHeuristic.INSTANCE;
        FIRSTSTRONG_LTR = new ConstantHeuristic(firstStrong, false);
        FIRSTSTRONG_RTL = new ConstantHeuristic(firstStrong, true);
        // With false as its default, ANYRTL_LTR answers LTR for text that has no strong characters
        // at all.
        ANYRTL_LTR = new ConstantHeuristic(LtrHeuristic.TRUE_INSTANCE, false);
        // LOCALE has no algorithm, so its answer depends only on the default locale.
        LOCALE = LocaleDirectionality.INSTANCE;
    }

    /**
     * Maps L (0) to 1 and R or AL (1, 2) to 0; embedding, override and every other class give 2,
     * so this scan skips those characters.
     */
    static int toLtrState(int dir) {
        if (dir == 0) {
            return 1;
        }
        if (dir != 1 && dir != 2) {
            return 2;
        }
        return 0;
    }

    private static class FirstStrongHeuristic implements DirectionalityAlgorithm {
        static final FirstStrongHeuristic INSTANCE = new FirstStrongHeuristic();

        private FirstStrongHeuristic() {
        }

        /**
         * Returns the state of the first character that is not 2. Example: "  A" skips two spaces
         * and returns 1, and an all-space string returns 2.
         */
        @Override
        public int classify(CharSequence text, int start, int count) {
            int e = count + start;
            int result = 2;
            int i = start;
            while (i < e && result == 2) {
                result = TextDirectionHeuristics.toFirstStrongState(Character.getDirectionality(text.charAt(i)));
                i++;
            }
            return result;
        }
    }

    /**
     * Like toLtrState, but LRE and LRO (14, 15) also count as left-to-right, and RLE and RLO (16,
     * 17) as right-to-left.
     */
    static int toFirstStrongState(int dir) {
        if (dir != 0) {
            if (dir != 1 && dir != 2) {
                switch (dir) {
                    case 14:
                    case 15:
                        return 1;
                    case 16:
                    case 17:
                        return 0;
                    default:
                        return 2;
                }
            }
            return 0;
        }
        return 1;
    }

    private static abstract class TextDirectionHeuristicBase implements TextDirectionHeuristic {
        private final DirectionalityAlgorithm heuristic;

        protected abstract boolean defaultResult();

        TextDirectionHeuristicBase(DirectionalityAlgorithm heuristic) {
            this.heuristic = heuristic;
        }

        @Override
        public boolean isRtl(char[] chars, int start, int count) {
            return isRtlText(CharBuffer.wrap(chars), start, count);
        }

        @Override
        public boolean isRtlText(CharSequence text, int start, int count) {
            // Written as length - count < start so a large start + count cannot overflow. Example:
            // length 5, start 3, count 3 gives 2 < 3 and throws.
            if (text == null || start < 0 || count < 0 || text.length() - count < start) {
                throw new IllegalArgumentException();
            } else if (this.heuristic == null) {
                return defaultResult();
            } else {
                return resolve(text, start, count);
            }
        }

        private boolean resolve(CharSequence text, int start, int count) {
            int result = this.heuristic.classify(text, start, count);
            // Classification 0 means right-to-left; 2 falls through to the heuristic's default,
            // and 1 gives false.
            if (result == 0) {
                return true;
            }
            if (result != 1) {
                return defaultResult();
            }
            return false;
        }
    }

    private static class ConstantHeuristic extends TextDirectionHeuristicBase {
        private final boolean defaultValue;

        ConstantHeuristic(DirectionalityAlgorithm algorithm, boolean defaultIsRtl) {
            super(algorithm);
            this.defaultValue = defaultIsRtl;
        }

        @Override
        protected boolean defaultResult() {
            return this.defaultValue;
        }
    }

    private static class LocaleDirectionality extends TextDirectionHeuristicBase {
        static final LocaleDirectionality INSTANCE = new LocaleDirectionality();

        private LocaleDirectionality() {
            super((DirectionalityAlgorithm) null);
        }

        @Override
        protected boolean defaultResult() {
            // Checked on every call, so a change to the default locale takes effect at once; the
            // result is true when the helper reports 1 for that locale.
            return LocaleLayoutUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
        }
    }
}
