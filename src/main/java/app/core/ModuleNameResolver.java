/*
 * Finds the name of the Java module that a continuation's class belongs to, using reflection so
 * that it still runs where modules do not exist. The three reflected methods are looked up once
 * and cached in a static field. If any lookup fails, an empty sentinel is cached instead, and
 * every later call returns null without reflecting again.
 */
package app.core;

import androidx.annotation.Nullable;
import java.lang.reflect.Method;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.JvmField;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

@SourceDebugExtension("SMAP\nDebugMetadata.kt\nKotlin\n*S Kotlin\n*F\n+ 1 DebugMetadata.kt\nkotlin/coroutines/jvm/internal/ModuleNameRetriever\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,134:1\n1#2:135\n*E\n")
final class ModuleNameResolver {

    /**
     * Sentinel meaning the lookup failed; getModuleName compares against it by identity.
     */
    @KtNotNull
    private static final ModuleReflection EMPTY_REFLECTION;

    /**
     * Null until the first call; after that it holds either the loaded methods or the sentinel.
     */
    @Nullable
    private static ModuleReflection cachedReflection;

    @KtNotNull
    public static final ModuleNameResolver INSTANCE = new ModuleNameResolver();

    private static final class ModuleReflection {

        @Nullable
        @JvmField
        public final Method getDescriptorMethod;

        @Nullable
        @JvmField
        public final Method getModuleMethod;

        @Nullable
        @JvmField
        public final Method nameMethod;

        public ModuleReflection(@Nullable Method method, @Nullable Method method2, @Nullable Method method3) {
            this.getModuleMethod = method;
            this.getDescriptorMethod = method2;
            this.nameMethod = method3;
        }
    }

    static {
        ModuleReflection moduleReflection = new ModuleReflection(null, null, null);
        EMPTY_REFLECTION = moduleReflection;
    }

    private ModuleNameResolver() {
    }

    /**
     * Looks up Class.getModule, Module.getDescriptor and ModuleDescriptor.name, loading the last
     * two through the continuation's class loader. Any exception, such as on a runtime without
     * modules, caches the sentinel instead.
     */
    private final ModuleReflection loadReflection(BaseContinuationImpl continuation) {
        try {
            Method declaredMethod = Class.class.getDeclaredMethod("getModule", new Class[0]);
            Method declaredMethod2 = continuation.getClass().getClassLoader().loadClass("java.lang.Module").getDeclaredMethod("getDescriptor", new Class[0]);
            Method declaredMethod3 = continuation.getClass().getClassLoader().loadClass("java.lang.module.ModuleDescriptor").getDeclaredMethod("name", new Class[0]);
            ModuleReflection moduleReflection = new ModuleReflection(declaredMethod, declaredMethod2, declaredMethod3);
            cachedReflection = moduleReflection;
            return moduleReflection;
        } catch (Exception e) {
            ModuleReflection moduleReflection2 = EMPTY_REFLECTION;
            cachedReflection = moduleReflection2;
            return moduleReflection2;
        }
    }

    @Nullable
    public final String getModuleName(@KtNotNull BaseContinuationImpl continuation) {
        try {
            Object descriptor;
            Object nameValue;
            Object name;
            Intrinsics.checkNotNullParameter(continuation, "continuation");
            ModuleReflection moduleReflection = cachedReflection;
            if (moduleReflection == null) {
                moduleReflection = loadReflection(continuation);
            }
            ModuleReflection moduleReflection2 = EMPTY_REFLECTION;
            String str = null;
            if (moduleReflection != moduleReflection2) {
                Method method = moduleReflection.getModuleMethod;
                // getModule is invoked on the continuation's Class object, not on the continuation
                // itself.
                Object module = method != null ? method.invoke(continuation.getClass()) : null;
                if (module != null) {
                    Method method2 = moduleReflection.getDescriptorMethod;
                    if (method2 == null || (descriptor = method2.invoke(module)) == null) {
                        descriptor = null;
                    }
                    // An unnamed module has a null descriptor, which ends the chain with null.
                    if (descriptor != null) {
                        Method method3 = moduleReflection.nameMethod;
                        if (method3 == null || (nameValue = method3.invoke(descriptor)) == null) {
                            nameValue = null;
                        }
                        // Only a String result is returned; a result of any other type yields
                        // null.
                        if (nameValue instanceof String) {
                            name = nameValue;
                        } else {
                            name = null;
                        }
                        str = (String) name;
                    }
                }
            }
            return str;
        } catch (Throwable thrown) {
            // Reflection failures, such as an InvocationTargetException, are rethrown as they are
            // rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked reflection exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the compiler treats the throw as unchecked; the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
