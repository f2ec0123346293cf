/*
 * Exposes a single fixed resource id through a nested holder; neither class can be instantiated
 * from outside.
 */
package app.core;

public final class ResourceIds2 {

    private ResourceIds2() {
    }

    public static final class IdHolder {

        public static final int RESOURCE_ID = 2131297593;

        private IdHolder() {
        }
    }
}
