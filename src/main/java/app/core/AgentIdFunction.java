/*
 * A stateless one-argument Kotlin function, shared through INSTANCE, that rejects a null string
 * and returns it unchanged; showTargets joins company ids with it.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class AgentIdFunction extends Lambda<CharSequence> implements Function1<String, CharSequence> {
    public static final AgentIdFunction INSTANCE = new AgentIdFunction();

    AgentIdFunction() {
        super(1);
    }

    @Override
    @NotNullValue
    public final CharSequence invoke(@NotNullValue String str) {
        Intrinsics.checkNotNullParameter(str, "it");
        return str;
    }
}
