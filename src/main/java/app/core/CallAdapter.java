/*
 * Describes how an HttpCall is turned into some other return type, and a Factory that picks an
 * adapter for a declared type, its annotations and a RetrofitConfig. The Factory's protected
 * helpers hand generic-type work to TypeUtils, so subclasses can read a type argument's upper
 * bound or a raw class.
 */
package app.core;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public interface CallAdapter<R, T> {
    T adapt(HttpCall<R> call);

    Type responseType();

    abstract class Factory {
        protected static Type getParameterUpperBound(int i, ParameterizedType parameterizedType) {
            return TypeUtils.getParameterUpperBound(i, parameterizedType);
        }

        protected static Class<?> getRawType(Type type) {
            return TypeUtils.getRawType(type);
        }

        @NullabilityUnknown
        public abstract CallAdapter<?, ?> get(Type type, Annotation[] annotationArr, RetrofitConfig retrofit);
    }
}
