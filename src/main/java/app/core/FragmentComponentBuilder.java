/*
 * Hilt builder for the fragment component: withFragment supplies the fragment instance, and build
 * then creates the component from it.
 */
package app.core;

import androidx.fragment.app.Fragment;

import dagger.hilt.DefineComponent;
import dagger.hilt.android.components.FragmentComponent;

@DefineComponent.Builder
public interface FragmentComponentBuilder {
    FragmentComponent build();

    FragmentComponentBuilder withFragment(@TargetMarker Fragment fragment);
}
