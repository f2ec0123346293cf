package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.SourceDebugExtension;

public enum BooleanInt implements ValueEnum {
    @SerializedName("0")
    False(0),
    @SerializedName("1")
    True(1);

    @NonNull
    public static final Factory Companion = new Factory(null);

    private final int value;

    @SourceDebugExtension({"SMAP\nBooleanInt.kt\nKotlin\n*S Kotlin\n*F\n+ 1 BooleanInt.kt\ncom/raltetix/protocol/type/BooleanInt$Companion\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,16:1\n1282#2,2:17\n*S KotlinDebug\n*F\n+ 1 BooleanInt.kt\ncom/raltetix/protocol/type/BooleanInt$Companion\n*L\n12#1:17,2\n*E\n"})
    public static final class Factory {
        private Factory() {
        }

        @Nullable
        public final BooleanInt fromInt(int i) {
            Object obj;
            BooleanInt[] values = BooleanInt.values();
            int length = values.length;
            int i2 = 0;
            while (true) {
                if (i2 >= length) {
                    obj = null;
                    break;
                }
                obj = values[i2];
                if (((BooleanInt) obj).getValue() == i) {
                    break;
                }
                i2++;
            }
            return (BooleanInt) obj;
        }

        public final int fromBoolean(boolean z) {
            return (z ? BooleanInt.True : BooleanInt.False).getValue();
        }

        public Factory(NoInstances noInstanceHolder) {
            this();
        }
    }

    private BooleanInt(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }

    @Override
    @NonNull
    public String toJsonValue() {
        return ValueEnum.DefaultImpls.toJsonValue(this);
    }

    @Override
    public int toInt() {
        return this.value;
    }
}
