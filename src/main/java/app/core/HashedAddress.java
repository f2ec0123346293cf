/*
 * AddressSource that hands out a decimal string made from the stored address's hash code instead
 * of the address itself.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.jvm.internal.Intrinsics;

/**
 * 원본 주소 해싱하여 제공
 */
public final class HashedAddress implements AddressSource {

    @NonNull
    private final String rawAddress;

    public HashedAddress(
            @NonNull final String notConvertAddress
    ) {
        Intrinsics.checkNotNullParameter(notConvertAddress, "notConvertAddress");
        this.rawAddress = notConvertAddress;
    }

    @NonNull
    @Override
    public String getAddress() {
        // Example: a hash code of -42 gives "42"; equal addresses give equal strings, while
        // different addresses can share one.
        return String.valueOf(Math.abs(rawAddress.hashCode()));
    }
}
