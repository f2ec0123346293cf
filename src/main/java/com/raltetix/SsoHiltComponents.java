package com.raltetix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import app.core.ActivityBuilderBase;
import app.core.ActivityRetainedBuilderBase;
import app.core.ActivityRetainedComponentBase;
import app.core.ActivityRetainedScope;
import app.core.ActivityScope;
import app.core.AppInjector;
import app.core.ApplicationModule;
import app.core.Binds;
import app.core.ChildComponent;
import app.core.ComponentKind;
import app.core.CoreActivityBindings;
import app.core.CoreActivityEntryPoint;
import app.core.CoreActivityModule;
import app.core.CoreRetainedEntryPoint;
import app.core.CoreRetainedModule;
import app.core.CoreSingletonEntryPoint;
import app.core.CoreSingletonModule;
import app.core.CoreViewModelModule;
import app.core.DataModule;
import app.core.FactoryEntryPoints;
import app.core.FpsSettingsInjector;
import app.core.FpsSettingsViewModelModules;
import app.core.FragmentComponentBase;
import app.core.FragmentComponentBuilder;
import app.core.FragmentContextSupport;
import app.core.FragmentEntryPoint;
import app.core.FragmentScope;
import app.core.Handler2;
import app.core.LoginActivityInjector;
import app.core.LoginViewModelModules;
import app.core.MainActivityInjector;
import app.core.MainViewModelModules;
import app.core.ModelProvider;
import app.core.Module;
import app.core.ModuleMarker;
import app.core.NetworkModule;
import app.core.NoticeActivityInjector;
import app.core.ParentBound;
import app.core.QualitySettingInjector;
import app.core.QualitySettingViewModelModules;
import app.core.RemoteActivityInjector;
import app.core.RemoteBackgroundServiceInjector;
import app.core.RemoteModule;
import app.core.RemoteViewModelModules;
import app.core.ResolutionSettingInjector;
import app.core.ResolutionViewModelModules;
import app.core.RetainedLifecycle;
import app.core.RootComponent;
import app.core.Saml2ApiProvider;
import app.core.ServiceBuilderBase;
import app.core.ServiceComponentAccess;
import app.core.ServiceComponentBase;
import app.core.Singleton;
import app.core.SplashActivityInjector;
import app.core.SplashViewModelModules;
import app.core.StorageModule;
import app.core.ViewBuilderBase;
import app.core.ViewComponentBase;
import app.core.ViewModelBuilderBase;
import app.core.ViewModelComponentBase;
import app.core.ViewModelFactoryProvider;
import app.core.ViewModelScope;
import app.core.ViewScope;
import app.core.ViewWithFragmentBuilderBase;
import app.core.ViewWithFragmentComponentBase;
import app.core.ViewWithFragmentScope;
import app.core.ViewerActivityInjector;
import app.core.ViewerViewModelModules;
import app.core.WebActivityInjector;
import app.core.WebViewModelModules;

import raltetix.androidViewer.sso.Saml2Fragment_GeneratedInjector;
import raltetix.androidViewer.sso.SsoContentFragment_GeneratedInjector;
import raltetix.androidViewer.sso.SsoContentViewModel_HiltModules;
import raltetix.androidViewer.sso.SsoLoginActivity_GeneratedInjector;
import raltetix.androidViewer.sso.SsoLoginFragment_GeneratedInjector;
import raltetix.androidViewer.sso.SsoLoginViewModel_HiltModules;

/**
 * Holds the component tree. A child is reachable only through a parent that installs its
 * SubcomponentModule. The root holds ActivityRetained and ViewWithFragment. ActivityRetained holds
 * Activity and ViewModel. Activity holds Fragment and View. Fragment holds Service.
 */
public final class SsoHiltComponents {
  /**
   * Never instantiated; only a holder for the nested types.
   */
  private SsoHiltComponents() {
  }

  /**
   * Each implemented interface adds its injection or entry-point methods here, so removing one
   * takes those methods away from activity-scoped injection.
   */
  @ChildComponent(
      modules = {
          CoreActivityModule.class,
          CoreActivityBindings.class,
          FragmentSubcomponentModule.class,
          ViewSubcomponentModule.class
      }
  )
  @ActivityScope
  public abstract static class ActivityComponent implements SplashActivityInjector, MainActivityInjector, QualitySettingInjector, ResolutionSettingInjector, ViewerActivityInjector, WebActivityInjector, RemoteActivityInjector, ParentBound, FactoryEntryPoints.ForActivity, CoreActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, Handler2, LoginActivityInjector, NoticeActivityInjector, FpsSettingsInjector, SsoLoginActivity_GeneratedInjector {
    @ChildComponent.Builder
    interface ActivityComponentBuilder extends ActivityBuilderBase {
    }
  }

  /**
   * Every view model listed here as a KeyModule also appears as a BindsModule in
   * ViewModelComponent; keep the two lists in step when adding or removing one.
   */
  @ChildComponent(
      modules = {
          SplashViewModelModules.KeyModule.class,
          FpsSettingsViewModelModules.KeyModule.class,
          CoreRetainedModule.class,
          LoginViewModelModules.KeyModule.class,
          MainViewModelModules.KeyModule.class,
          QualitySettingViewModelModules.KeyModule.class,
          ActivitySubcomponentModule.class,
          ViewModelSubcomponentModule.class,
          RemoteViewModelModules.KeyModule.class,
          ResolutionViewModelModules.KeyModule.class,
          SsoContentViewModel_HiltModules.KeyModule.class,
          SsoLoginViewModel_HiltModules.KeyModule.class,
          ViewerViewModelModules.KeyModule.class,
          WebViewModelModules.KeyModule.class
      }
  )
  @ActivityRetainedScope
  public abstract static class ActivityRetainedComponent implements ActivityRetainedComponentBase, RetainedLifecycle.LifecycleEntryPoint, CoreRetainedEntryPoint, Handler2 {
    // Exposed as ActivityRetainedBuilderBase by ActivityRetainedSubcomponentModule, which the root
    // installs.
    @ChildComponent.Builder
    interface ActivityRetainedComponentBuilder extends ActivityRetainedBuilderBase {
    }
  }

  /**
   * Installs ServiceSubcomponentModule, so ServiceComponent builders are obtained from fragment
   * scope.
   */
  @ChildComponent(
      modules = ServiceSubcomponentModule.class
  )
  @FragmentScope
  public abstract static class FragmentComponent implements FragmentComponentBase, FragmentEntryPoint, FactoryEntryPoints.ForFragment, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, Handler2, Saml2Fragment_GeneratedInjector, SsoContentFragment_GeneratedInjector, SsoLoginFragment_GeneratedInjector {
    /**
     * The base type is written fully qualified because inside this declaration the simple name
     * FragmentComponentBuilder would mean this interface itself.
     */
    @ChildComponent.Builder
    interface FragmentComponentBuilder extends app.core.FragmentComponentBuilder {
    }
  }

  @ChildComponent
  @ViewScope
  public abstract static class ServiceComponent implements ServiceComponentBase, Handler2 {
    /**
     * Exposed as ServiceBuilderBase by ServiceSubcomponentModule.
     */
    @ChildComponent.Builder
    interface ServiceComponentBuilder extends ServiceBuilderBase {
    }
  }

  @ChildComponent
  @ViewScope
  public abstract static class ViewComponent implements ViewComponentBase, Handler2 {
    /**
     * Exposed as ViewBuilderBase by ViewSubcomponentModule, which ActivityComponent installs.
     */
    @ChildComponent.Builder
    interface ViewComponentBuilder extends ViewBuilderBase {
    }
  }

  /**
   * Each BindsModule here pairs with a KeyModule in ActivityRetainedComponent.
   */
  @ChildComponent(
      modules = {
          SplashViewModelModules.BindsModule.class,
          FpsSettingsViewModelModules.BindsModule.class,
          CoreViewModelModule.class,
          LoginViewModelModules.BindsModule.class,
          MainViewModelModules.BindsModule.class,
          QualitySettingViewModelModules.BindsModule.class,
          RemoteViewModelModules.BindsModule.class,
          ResolutionViewModelModules.BindsModule.class,
          SsoContentViewModel_HiltModules.BindsModule.class,
          SsoLoginViewModel_HiltModules.BindsModule.class,
          ViewerViewModelModules.BindsModule.class,
          WebViewModelModules.BindsModule.class
      }
  )
  @ViewModelScope
  public abstract static class ViewModelComponent implements ViewModelComponentBase, ViewModelFactoryProvider.ViewModelFactoryMap, Handler2 {
    @ChildComponent.Builder
    interface ViewModelComponentBuilder extends ViewModelBuilderBase {
    }
  }

  /**
   * Installed from the root through ViewWithFragmentSubcomponentModule, not from
   * FragmentComponent.
   */
  @ChildComponent
  @ViewWithFragmentScope
  public abstract static class ViewWithFragmentComponent implements RemoteBackgroundServiceInjector, ViewWithFragmentComponentBase, Handler2 {
    @ChildComponent.Builder
    interface ViewWithFragmentComponentBuilder extends ViewWithFragmentBuilderBase {
    }
  }

  @Module(
      subcomponents = ServiceComponent.class
  )
  @ModuleMarker
  interface ServiceSubcomponentModule {
    @Binds
    ServiceBuilderBase bindServiceComponentBuilder(ServiceComponent.ServiceComponentBuilder builder);
  }

  @Module(
      subcomponents = FragmentComponent.class
  )
  @ModuleMarker
  interface FragmentSubcomponentModule {
    /**
     * The return type resolves to the imported app.core type; the nested builder of
     * FragmentComponent is not in scope by its simple name here.
     */
    @Binds
    FragmentComponentBuilder bindFragmentComponentBuilder(FragmentComponent.FragmentComponentBuilder builder);
  }

  @Module(
      subcomponents = ViewComponent.class
  )
  @ModuleMarker
  interface ViewSubcomponentModule {
    @Binds
    ViewBuilderBase bindViewComponentBuilder(ViewComponent.ViewComponentBuilder builder);
  }

  @Module(
      subcomponents = ViewModelComponent.class
  )
  @ModuleMarker
  interface ViewModelSubcomponentModule {
    @Binds
    ViewModelBuilderBase bindViewModelComponentBuilder(ViewModelComponent.ViewModelComponentBuilder builder);
  }

  @Module(
      subcomponents = ActivityComponent.class
  )
  @ModuleMarker
  interface ActivitySubcomponentModule {
    @Binds
    ActivityBuilderBase bindActivityComponentBuilder(ActivityComponent.ActivityComponentBuilder builder);
  }

  @Module(
      subcomponents = ActivityRetainedComponent.class
  )
  @ModuleMarker
  interface ActivityRetainedSubcomponentModule {
    @Binds
    ActivityRetainedBuilderBase bindActivityRetainedComponentBuilder(ActivityRetainedComponent.ActivityRetainedComponentBuilder builder);
  }

  @Module(
      subcomponents = ViewWithFragmentComponent.class
  )
  @ModuleMarker
  interface ViewWithFragmentSubcomponentModule {
    @Binds
    ViewWithFragmentBuilderBase bindViewWithFragmentComponentBuilder(ViewWithFragmentComponent.ViewWithFragmentComponentBuilder builder);
  }

  @RootComponent(
      modules = {
          Saml2ApiProvider.class,
          ApplicationModule.class,
          CoreSingletonModule.class,
          NetworkModule.class,
          DataModule.class,
          RemoteModule.class,
          ActivityRetainedSubcomponentModule.class,
          ViewWithFragmentSubcomponentModule.class,
          StorageModule.class
      }
  )
  @Singleton
  public abstract static class SingletonComponent implements AppInjector, FragmentContextSupport.ContextEntryPoint, CoreSingletonEntryPoint, ServiceComponentAccess.BuilderEntryPoint, ComponentKind, Handler2, ModelProvider {
  }
}
