/*
 * Hilt module installed in the singleton component that pulls in ComponentDefinition and declares
 * no bindings of its own.
 */
package app.core;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@DaggerModule(includes = ComponentDefinition.class)
@OriginatingElement(topLevelClass = ComponentDefinition.class)
@InstallIn(SingletonComponent.class)
public final class ComponentModule {
}
