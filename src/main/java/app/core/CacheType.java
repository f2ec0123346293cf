/*
 * Runtime-retained annotation that selects a CacheMode, which is HASH_MAP when not given.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CacheType {
    CacheMode cache() default CacheMode.HASH_MAP;
}
