/*
 * Marker class whose annotation registers a Hilt module with the ViewModel component.
 */
package app.core;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(components = "dagger.hilt.android.components.ViewModelComponent", modules = "raltetix.androidViewer.sso.SsoLoginViewModel_HiltModules.BindsModule")
public class SsoLoginComponent {}
