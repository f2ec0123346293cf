package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * 원본 주소 해싱하여 제공
 */
public final class HashedAddress implements AddressSource {

    @NonNull2
    private final String rawAddress;

    public HashedAddress(
            @NonNull2 final String notConvertAddress
    ) {
        Intrinsics.checkNotNullParameter(notConvertAddress, "notConvertAddress");
        this.rawAddress = notConvertAddress;
    }

    @NonNull2
    @Override
    public String getAddress() {
        // Returns the absolute hash code as decimal text. Equal addresses always give equal
        // results, but different addresses can collide.
        return String.valueOf(Math.abs(rawAddress.hashCode()));
    }
}
