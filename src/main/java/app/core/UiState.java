/*
 * Screen states as a fixed family of subclasses: CountDown holds an int and Error a non-null
 * message, while Done, Cancelled, Idle and Ready hold nothing and are reached through their
 * INSTANCE fields. The two value classes offer Kotlin data-class style helpers: component1 for
 * destructuring, copy for a changed copy, and copy$default, where a mask bit picks the current
 * value instead of the argument.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;

/**
 * Closed set of screen states. Subclasses can only come from the NoInstances constructor, and
 * every subclass passes null. CountDown and Error carry a value and compare by it. Done,
 * Cancelled, Idle and Ready are shared singletons without equals overrides, so they compare by
 * identity.
 */
public abstract class UiState {
    private UiState() {
    }

    /**
     * The argument is never read; this constructor only forwards to the private one.
     */
    public UiState(NoInstances noInstanceHolder) {
        this();
    }

    public static final class CountDown extends UiState {
        private final int count;

        public CountDown(int i) {
            super(null);
            this.count = i;
        }

        /**
         * Bit 0 of the mask selects the current count: on CountDown(5), copy$default(c, 0, 1,
         * null) gives CountDown(5), while mask 0 gives CountDown(0). The last argument is not
         * read.
         */
        public static CountDown copy$default(CountDown countDown, int i, int i2, Object obj) {
            if ((i2 & 1) != 0) {
                i = countDown.count;
            }
            return countDown.copy(i);
        }

        public final int component1() {
            return this.count;
        }

        /**
         * Always builds a new instance, so the result can equal the source but is never the same
         * object.
         */
        @NonNull
        public final CountDown copy(int i) {
            return new CountDown(i);
        }

        public final int getCount() {
            return this.count;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof CountDown)) {
                return false;
            }
            return this.count == ((CountDown) obj).count;
        }

        @Override
        public int hashCode() {
            // Hashes the count alone, matching equals, so equal CountDowns hash alike.
            return Integer.hashCode(this.count);
        }

        @Override
        @NonNull
        public String toString() {
            return "CountDown(count=" + this.count + ")";
        }
    }

    public static final class Done extends UiState {
        @NonNull
        public static final Done INSTANCE = new Done();

        private Done() {
            super(null);
        }
    }

    public static final class Cancelled extends UiState {
        @NonNull
        public static final Cancelled INSTANCE = new Cancelled();

        private Cancelled() {
            super(null);
        }
    }

    public static final class Idle extends UiState {
        @NonNull
        public static final Idle INSTANCE = new Idle();

        private Idle() {
            super(null);
        }
    }

    public static final class Error extends UiState {
        @NonNull
        private final String message;

        public Error(@NonNull String str) {
            super(null);
            // A null message throws here before the field is set, which lets getMessage and
            // hashCode use it without checks.
            Intrinsics.checkNotNullParameter(str, "message");
            this.message = str;
        }

        public static Error copy$default(Error error, String str, int i, Object obj) {
            // Same mask rule as in CountDown: bit 0 set keeps the current message, and copy still
            // rejects null.
            if ((i & 1) != 0) {
                str = error.message;
            }
            return error.copy(str);
        }

        @NonNull
        public final String component1() {
            return this.message;
        }

        @NonNull
        public final Error copy(@NonNull String str) {
            Intrinsics.checkNotNullParameter(str, "message");
            return new Error(str);
        }

        @NonNull
        public final String getMessage() {
            return this.message;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Error)) {
                return false;
            }
            // Intrinsics.areEqual is an equals that tolerates null, and the message is non-null
            // here anyway.
            return Intrinsics.areEqual(this.message, ((Error) obj).message);
        }

        @Override
        public int hashCode() {
            return this.message.hashCode();
        }

        @Override
        @NonNull
        public String toString() {
            return "Error(message=" + this.message + ")";
        }
    }

    public static final class Ready extends UiState {
        @NonNull
        public static final Ready INSTANCE = new Ready();

        private Ready() {
            super(null);
        }
    }
}
