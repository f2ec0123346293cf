package app.core;

import app.core.o9;

/**
 * The component and entry point names appear only in this annotation, and the class body is empty.
 */
@o9(components = {"dagger.hilt.components.SingletonComponent"}, entryPoints = {"com.raltetix.RemoteViewApp_GeneratedInjector"})
public class HiltEntryPoint {
}
