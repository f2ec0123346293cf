package app.core;

/**
 * Cookie attributes.
 *
 */
public interface CookieAttributes extends Cookie {

    /** Name of the version attribute. */
    @Obsolete
    public static final String ATTR_VERSION = "version";

    /** Name of the path attribute. */
    public static final String ATTR_PATH = "path";

    /** Name of the domain attribute. */
    public static final String ATTR_DOMAIN = "domain";

    /** Name of the max-age attribute. */
    public static final String ATTR_MAX_AGE = "max-age";

    /** Name of the secure attribute. */
    public static final String ATTR_SECURE = "secure";

    /** Name of the comment attribute. */
    @Obsolete
    public static final String ATTR_COMMENT = "comment";

    /** Name of the expires attribute. */
    public static final String ATTR_EXPIRES = "expires";

    /** Name of the port attribute. */
    @Obsolete
    public static final String ATTR_PORT = "port";

    /** Name of the comment URL attribute. */
    @Obsolete
    public static final String ATTR_COMMENT_URL = "commenturl";

    /** Name of the discard attribute. */
    @Obsolete
    public static final String ATTR_DISCARD = "discard";

    /**
     * @param name attribute name
     * @return boolean true if the attribute is present otherwise false
     */
    boolean containsAttribute(String name);

    /**
     * @param name attribute name
     * @return String attribute value
     */
    String getAttribute(String name);
}
