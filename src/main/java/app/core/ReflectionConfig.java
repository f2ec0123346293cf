package app.core;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.components.SingletonComponent;

/**
 * A module with no bindings of its own. It only includes ActivityComponent.Bindings and installs them in
 * SingletonComponent.
 */
@Module(
        includes = ActivityComponent.Bindings.class
)
@OriginatingElement(topLevelClass = ActivityComponent.class)
@InstallIn(SingletonComponent.class)
public final class ReflectionConfig {
}
