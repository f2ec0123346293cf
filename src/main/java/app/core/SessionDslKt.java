/*
 * Builds a Session from a name and a configuration lambda. The lambda runs once on a fresh
 * SessionBuilder, and the result of build becomes the session's config. A null name or builder
 * throws before the lambda runs.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SessionDslKt {
    @NonNull
    public static final Session createSession(@NonNull String name, @NonNull Function1<? super SessionBuilder, Unit> builder) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(builder, "builder");
        SessionBuilder sessionBuilder = new SessionBuilder();
        builder.invoke(sessionBuilder);
        SessionConfig config = sessionBuilder.build();
        return new Session(name, config);
    }
}
