package app.core;

/**
 * The body is empty; only the annotation, naming a Hilt component and module, carries information.
 */
@o9(components = "dagger.hilt.android.components.ViewModelComponent", modules = "raltetix.androidViewer.sso.SsoLoginViewModel_HiltModules.BindsModule")
public class SsoLoginComponent {}
