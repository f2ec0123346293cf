/*
 * Serializable identifier whose text is a device-based prefix, a hyphen and ten random capital
 * letters. Equality, hashing and toString all use that text alone. The one-argument constructor
 * wraps a given tag unchanged.
 */
package app.core;

import java.io.Serializable;

public class UniqueId implements Serializable {

    static final long serialVersionUID = -6163239155380515945L;

    private String clientTag;
    private static String sessionPrefix = DeviceIdProvider.getDeviceId();

    public UniqueId() {
        // Strip any special characters out of the device ID
        sessionPrefix = sessionPrefix.replaceAll("\\W", "");
        clientTag = new StringBuffer().append(sessionPrefix).append("-").append(randomSuffix()).toString();
    }

    private String randomSuffix() {
        String str = "";

        // Each character is 65 plus a value in [0, 26), truncated, so codes run from 65 to 90,
        // i.e. A to Z; e.g. a random value of 0.5 gives 78, which is 'N'.
        for (int i = 1; i <= 10; ++i)
            str += (char) (65 + Math.random() * 26);
        return str;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof UniqueId)) return false;
        UniqueId that = (UniqueId) obj;
        return this.clientTag.equals(that.clientTag);
    }

    public int hashCode() {
        return clientTag.hashCode();
    }

    public String toString() {
        return clientTag;
    }

    public UniqueId(String tag) {
        clientTag = tag;
    }
}
