/*
 * Three-state enum whose constants carry the ints 0, 1 and 2, which both getIntValue and getValue
 * return. The SerializedName strings make Gson write and read those same digits as text. CONVERTER
 * turns a nullable Boolean into one of the ints.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.gson.annotations.SerializedName;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public enum TriState implements ValueEnum {
    @SerializedName("0")
    False(0),
    @SerializedName("1")
    True(1),
    @SerializedName("2")
    Disabled(2);

    @NonNull
    public static final TriState.Converter2 CONVERTER = new TriState.Converter2(null);

    public static final class Converter2 {
        private Converter2() {
        }

        /**
         * true gives True and 1, false gives False and 0, and null falls through to Disabled,
         * giving 2.
         */
        public final int fromBoolean(@Nullable Boolean bool) {
            TriState triState;
            if (Intrinsics.areEqual(bool, true)) {
                triState = True;
            } else if (Intrinsics.areEqual(bool, false)) {
                triState = False;
            } else {
                // unreachable: a non-null Boolean is always true or false
                if (bool != null) {
                    throw new NoWhenBranchMatchedException();
                }
                triState = Disabled;
            }
            return triState.getValue();
        }

        /**
         * The argument is ignored; CONVERTER is built by passing null.
         */
        public Converter2(NoInstances marker) {
            this();
        }
    }

    private final int value;

    @Override
    public int getIntValue() {
        return this.value;
    }

    @Override
    @NonNull
    public String getStringValue() {
        return ValueEnum.DefaultImpls.getStringValue(this);
    }

    TriState(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
