package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.ANNOTATION_TYPE)
public @interface MethodAttributeBinding {
    String attribute();

    String method();

    Class type();
}
