package app.core;

@ModuleInstall(components = "dagger.hilt.components.SingletonComponent", modules = "di.ParamsModule")
public class SingletonHiltModule2 {
}
