/*
 * Declares the Dagger component graph Hilt uses for this app: one @Singleton root and seven
 * subcomponents, each nested here with its builder. Each child is attached to its parent by a
 * small module that lists it under subcomponents and binds its nested builder to Hilt's matching
 * builder interface. Hilt's component managers obtain a child builder through the builder entry
 * point interfaces the parent implements. Injected classes then call the injector interfaces each
 * component implements. Scope annotations tie cached bindings to the lifetime of the component
 * that carries them.
 */
package com.raltetix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import app.core.ConnectionActivityInjector;
import app.core.FpsSettingHiltModule;
import app.core.FpsSettingsInjector;
import dagger.hilt.internal.GeneratedComponent;
import app.core.MainActivityComponent;
import app.core.ProgramExecActivityInjector;
import app.core.QualitySettingInjector;
import app.core.QuickMenuEditComponent;
import app.core.RemoteBackgroundServiceInjector;
import app.core.RemoteModule;
import app.core.RemoteViewAppInjector;
import app.core.ResolutionSettingActivityInjector;
import app.core.ResolutionSettingFragmentInjector;
import app.core.ResolutionViewModelModule;
import app.core.Saml2ApiProvider;
import app.core.ScreenLockActivityInjector;
import app.core.ViewerForMobileActivityInjector;
import app.core.ViewerForPcActivityInjector;

import raltetix.androidViewer.sso.Saml2Fragment_GeneratedInjector;
import raltetix.androidViewer.sso.SsoContentFragment_GeneratedInjector;
import raltetix.androidViewer.sso.SsoContentViewModel_HiltModules;
import raltetix.androidViewer.sso.SsoLoginActivity_GeneratedInjector;
import raltetix.androidViewer.sso.SsoLoginFragment_GeneratedInjector;
import raltetix.androidViewer.sso.SsoLoginViewModel_HiltModules;
import dagger.Module;
import dagger.Binds;
import javax.inject.Singleton;
import dagger.Subcomponent;
import dagger.Component;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.migration.DisableInstallInCheck;

/**
 * Holds the component tree. A child is reachable only through a parent that installs its
 * SubcomponentModule. The root holds ActivityRetained, ViewWithFragment and Service. ActivityRetained holds
 * Activity and ViewModel. Activity holds Fragment and View.
 */
public final class SsoHiltComponents {
  /**
   * Only a holder for the nested component types; the private constructor keeps it from being
   * instantiated.
   */
  private SsoHiltComponents() {
  }

  /**
   * Activity-scoped child of ActivityRetainedComponent, reached through
   * ActivitySubcomponentModule. Installing FragmentSubcomponentModule and ViewSubcomponentModule
   * here is what makes Fragment and View builders exist below an activity, and the
   * FragmentComponentBuilderEntryPoint and ViewComponentBuilderEntryPoint interfaces hand them to
   * Hilt's managers. Each injector interface implemented here contributes the members-injection
   * method for one activity type, so dropping one leaves that activity uninjected. The default
   * ViewModel factory and activity creator entry points let activities obtain Hilt's ViewModel
   * factory.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentSubcomponentModule.class,
          ViewSubcomponentModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityComponent implements ConnectionActivityInjector, MainActivityComponent, QualitySettingInjector, ResolutionSettingActivityInjector, ViewerForPcActivityInjector, ViewerForMobileActivityInjector, ProgramExecActivityInjector, dagger.hilt.android.components.ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent, ScreenLockActivityInjector, QuickMenuEditComponent, FpsSettingsInjector, SsoLoginActivity_GeneratedInjector {
    // Dagger generates this builder; ActivitySubcomponentModule binds it to Hilt's
    // ActivityComponentBuilder, which is the only path for creating an ActivityComponent.
    @Subcomponent.Builder
    interface ActivityComponentBuilder extends dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    }
  }

  /**
   * Parent of ActivityComponent and ViewModelComponent, which it installs through
   * ActivitySubcomponentModule and ViewModelSubcomponentModule. The SsoContentViewModel and
   * SsoLoginViewModel KeyModules are installed here while their BindsModules go into
   * ViewModelComponent. FpsSettingHiltModule and ResolutionViewModelModule are split the same way
   * across the two components. Adding a Hilt ViewModel therefore means adding one module to each
   * of the two components.
   */
  @Subcomponent(
      modules = {
          FpsSettingHiltModule.ViewModelKeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          ActivitySubcomponentModule.class,
          ViewModelSubcomponentModule.class,
          ResolutionViewModelModule.ViewModelNameProvider.class,
          SsoContentViewModel_HiltModules.KeyModule.class,
          SsoLoginViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedComponent implements dagger.hilt.android.components.ActivityRetainedComponent, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, ActivityComponentManager.ActivityComponentBuilderEntryPoint, GeneratedComponent {
    // Exposed as ActivityRetainedComponentBuilder by ActivityRetainedSubcomponentModule, which the root
    // installs.
    @Subcomponent.Builder
    interface ActivityRetainedComponentBuilder extends dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    }
  }

  /**
   * ServiceComponent builders are obtained from the root, which installs ServiceSubcomponentModule.
   */
  @Subcomponent
  @FragmentScoped
  public abstract static class FragmentComponent implements dagger.hilt.android.components.FragmentComponent, ResolutionSettingFragmentInjector, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent, Saml2Fragment_GeneratedInjector, SsoContentFragment_GeneratedInjector, SsoLoginFragment_GeneratedInjector {
    /**
     * Bound to Hilt's FragmentComponentBuilder by FragmentSubcomponentModule, which
     * ActivityComponent installs, so a fragment's component is always created from its host
     * activity's component.
     */
    @Subcomponent.Builder
    interface FragmentComponentBuilder extends dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    }
  }

  /**
   * Child of the root through ServiceSubcomponentModule; ServiceComponentManager reaches its
   * builder via the ServiceComponentBuilderEntryPoint that SingletonComponent implements, and
   * RemoteBackgroundServiceInjector supplies the injection method for that service.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ServiceComponent implements RemoteBackgroundServiceInjector, dagger.hilt.android.components.ServiceComponent, GeneratedComponent {
    /**
     * Exposed as ServiceComponentBuilder by ServiceSubcomponentModule.
     */
    @Subcomponent.Builder
    interface ServiceComponentBuilder extends dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    }
  }

  /**
   * Child of ActivityComponent with no modules of its own, so an injected view sees only the
   * bindings of its activity and that activity's ancestors.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewComponent implements dagger.hilt.android.components.ViewComponent, GeneratedComponent {
    /**
     * Exposed as ViewComponentBuilder by ViewSubcomponentModule, which ActivityComponent installs.
     */
    @Subcomponent.Builder
    interface ViewComponentBuilder extends dagger.hilt.android.internal.builders.ViewComponentBuilder {
    }
  }

  /**
   * Created from ActivityRetainedComponent and holds the BindsModules that pair with the
   * KeyModules installed there. HiltViewModelFactory reads the ViewModel bindings through
   * ViewModelFactoriesEntryPoint, so a ViewModel whose binding module is absent here cannot be
   * produced by that factory.
   */
  @Subcomponent(
      modules = {
          FpsSettingHiltModule.ViewModelBindingModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          ResolutionViewModelModule.ResolutionViewModelBinder.class,
          SsoContentViewModel_HiltModules.BindsModule.class,
          SsoLoginViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelComponent implements dagger.hilt.android.components.ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Bound by ViewModelSubcomponentModule; Hilt's ViewModel factory builds a component from it
    // for each ViewModel it creates.
    @Subcomponent.Builder
    interface ViewModelComponentBuilder extends dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    }
  }

  /**
   * Installed at the root by ViewWithFragmentSubcomponentModule, while FragmentComponent
   * implements the builder entry point; the builder binding is still visible there because the
   * root is an ancestor of every FragmentComponent.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentComponent implements dagger.hilt.android.components.ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface ViewWithFragmentComponentBuilder extends dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder {
    }
  }

  @Module(
      subcomponents = ServiceComponent.class
  )
  @DisableInstallInCheck
  interface ServiceSubcomponentModule {
    @Binds
    ServiceComponentBuilder bindServiceComponentBuilder(ServiceComponent.ServiceComponentBuilder builder);
  }

  /**
   * Installed only by ActivityComponent, so fragment components exist only beneath an activity.
   */
  @Module(
      subcomponents = FragmentComponent.class
  )
  @DisableInstallInCheck
  interface FragmentSubcomponentModule {
    @Binds
    FragmentComponentBuilder bindFragmentComponentBuilder(FragmentComponent.FragmentComponentBuilder builder);
  }

  /**
   * Installed by ActivityComponent.
   */
  @Module(
      subcomponents = ViewComponent.class
  )
  @DisableInstallInCheck
  interface ViewSubcomponentModule {
    @Binds
    ViewComponentBuilder bindViewComponentBuilder(ViewComponent.ViewComponentBuilder builder);
  }

  /**
   * Installed by ActivityRetainedComponent, so ViewModel components hang under the retained
   * component rather than under an activity.
   */
  @Module(
      subcomponents = ViewModelComponent.class
  )
  @DisableInstallInCheck
  interface ViewModelSubcomponentModule {
    @Binds
    ViewModelComponentBuilder bindViewModelComponentBuilder(ViewModelComponent.ViewModelComponentBuilder builder);
  }

  /**
   * Installed by ActivityRetainedComponent, making it the parent of every ActivityComponent.
   */
  @Module(
      subcomponents = ActivityComponent.class
  )
  @DisableInstallInCheck
  interface ActivitySubcomponentModule {
    @Binds
    ActivityComponentBuilder bindActivityComponentBuilder(ActivityComponent.ActivityComponentBuilder builder);
  }

  /**
   * Installed by the root; Hilt's retained component manager gets this builder through the entry
   * point SingletonComponent implements.
   */
  @Module(
      subcomponents = ActivityRetainedComponent.class
  )
  @DisableInstallInCheck
  interface ActivityRetainedSubcomponentModule {
    @Binds
    ActivityRetainedComponentBuilder bindActivityRetainedComponentBuilder(ActivityRetainedComponent.ActivityRetainedComponentBuilder builder);
  }

  @Module(
      subcomponents = ViewWithFragmentComponent.class
  )
  @DisableInstallInCheck
  interface ViewWithFragmentSubcomponentModule {
    @Binds
    ViewWithFragmentComponentBuilder bindViewWithFragmentComponentBuilder(ViewWithFragmentComponent.ViewWithFragmentComponentBuilder builder);
  }

  @Component(
      modules = {
          Saml2ApiProvider.class,
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          RemoteModule.class,
          ActivityRetainedSubcomponentModule.class,
          ViewWithFragmentSubcomponentModule.class,
          ServiceSubcomponentModule.class
      }
  )
  @Singleton
  public abstract static class SingletonComponent implements RemoteViewAppInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, dagger.hilt.components.SingletonComponent, GeneratedComponent {
  }
}
