package app.core;

import java.io.Serializable;

@ThreadingContract(threading = ThreadingPolicy.IMMUTABLE)
public class SimpleNameValuePair  implements NameValuePair, Cloneable, Serializable {
    private static final long serialVersionUID = -6437800749411518984L;

    private final String name;
    private final String value;

    /**
     * Default Constructor taking a name and a value. The value may be null.
     *
     * @param name The name.
     * @param value The value.
     */
    public SimpleNameValuePair(final String name, final String value) {
        super();
        // Name must not be null; value may be null and is kept as given.
        this.name = Args.requireNonNull(name, "Name");
        this.value = value;
    }

//  +-------------------------------------------------------------+
//  |                 Interface NameValuePair Method              |
//  +-------------------------------------------------------------+

    /**
     *
     * Get the name.
     *
     * @return The name.
     */
    @Override
    public String getName() {
        return this.name;
    }


    /**
     *
     * Get the value.
     *
     * @return The value.
     */
    @Override
    public String getValue() {
        return this.value;
    }


    @Override
    public String toString() {
        // A null value prints as the bare name, so "a" and an empty value "a=" stay
        // distinguishable.
        if (this.value == null) {
            return this.name;
        }
        // Exact capacity for name, '=' and value: name "key" with value "v" gives 3 + 1 + 1 = 5.
        final int len = this.name.length() + 1 + this.value.length();
        final StringBuilder buffer = new StringBuilder(len);
        buffer.append(this.name);
        buffer.append("=");
        buffer.append(this.value);
        return buffer.toString();
    }


    /**
     * Indicate whether some other object is "equal to" this pair.
     * The result is {@code true} if and only if the argument is not
     * {@code null} and is a {@code SimpleNameValuePair} object that has the same
     * name and value as this object.
     *
     * @param object the reference object with which to compare.
     * @return {@code true} if this object is the same as the object
     *         passed in, {@code false} otherwise.
     */
    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        // Uses instanceof, so a subclass instance can equal this pair when name and value match.
        if (object instanceof SimpleNameValuePair) {
            final SimpleNameValuePair that = (SimpleNameValuePair) object;
            return this.name.equals(that.name)
                    && HashHelper.equals(this.value, that.value);
        } else {
            return false;
        }
    }

    /**
     * Returns a hash code value for the pair object.
     *
     * @return a hash code value.
     */
    @Override
    public int hashCode() {
        // Must stay consistent with equals: both depend on name and value only, with value allowed
        // to be null.
        int hash = 17;
        hash = HashHelper.combine(hash, this.name);
        hash = HashHelper.combine(hash, this.value);
        return hash;
    }

//  +-------------------------------------------------------------+
//  |                   Other Object Methods                      |
//  +-------------------------------------------------------------+

    /**
     * Creates a shallow copy of this pair.
     *
     * @return The clone.
     *
     * @throws CloneNotSupportedException if the object cannot be cloned.
     *
     * @see Cloneable
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy shares the same name and value string instances.
        return super.clone();
    }
}
