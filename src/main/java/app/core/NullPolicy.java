/*
 * Runtime-retained annotation whose when value defaults to ALWAYS. Its nested Checker ignores that
 * value and the annotation, returning NEVER for a null object and ALWAYS otherwise.
 */
package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 해당 어노테이션이 선언된 오브젝트의 null 정책
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@TypeQualifierMarker
public @interface NullPolicy {
    NullnessWhen when() default NullnessWhen.ALWAYS;

    public class Checker implements app.core.Checker<NullPolicy>{
        @Override
        public NullnessWhen
        evaluate(NullPolicy annotation, Object object) {
               return object == null?NullnessWhen.NEVER:NullnessWhen.ALWAYS;
        }
    }
}
