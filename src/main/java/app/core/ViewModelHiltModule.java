package app.core;

/**
 * Hilt reads only this annotation, so the class needs no members.
 */
@AggregatedHiltDeps(
   components = {"dagger.hilt.android.components.ViewModelComponent"},
   modules = {"dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule"}
)
public class ViewModelHiltModule {
}
