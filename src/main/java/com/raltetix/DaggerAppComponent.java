/*
 * Builds the app's Hilt dependency graph from hand-wired classes. At the root is a singleton
 * component created from an ApplicationContextModule; below it sit retained, activity, fragment,
 * view, ViewModel and service components, each keeping references to its ancestors so it can reach
 * their providers. The singleton component holds three DoubleCheck-cached providers, for
 * RemoteManager, ResolutionPref and ShortcutKeyTool, which resolve one another lazily through an
 * id-switching provider. ViewModels are built on demand by a second id-switching provider and
 * handed out as a map keyed by class name. Most inject methods have empty bodies; the service
 * component is the one that sets a field, the RemoteManager on RemoteBackgroundService.
 */
package com.raltetix;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.raltetix.rx.remote.ConnectionActivity;
import com.raltetix.rx.remote.ConnectionViewModel;
import com.raltetix.rx.remote.ProgramExecActivity;
import com.raltetix.rx.remote.ProgramExecViewModel;
import com.raltetix.rx.remote.QualitySettingActivity;
import com.raltetix.rx.remote.QualitySettingViewModel;
import com.raltetix.rx.remote.ScreenLockActivity;
import com.raltetix.rx.remote.ScreenLockViewModel;
import com.raltetix.rx.remote.ViewerForMobileActivity;
import com.raltetix.rx.remote.ViewerForMobileViewModel;
import com.raltetix.rx.remote.ViewerForPcActivity;
import com.raltetix.rx.remote.ViewerForPcViewModel;
import com.raltetix.rx.remote.service.RemoteBackgroundService;
import com.raltetix.rx.remote.view.keyboard.KeyCombineViewModel;
import com.raltetix.rx.remote.view.resolution.ResolutionSettingActivity;
import com.raltetix.rx.remote.view.resolution.ResolutionSettingFragment;
import com.raltetix.rx.remote.view.resolution.ResolutionSettingViewModel;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import app.core.ResolutionPref;
import app.core.ScreenLockViewModelKeyModule;
import app.core.ViewModelKeySetProvider;
import app.core.ViewerForPcViewModelKeyModule;
import app.core.ConnectionViewModelKeyModule;
import app.core.FpsSettingHiltModule;
import app.core.FpsSettingRepository;
import app.core.QualitySettingRepository;
import app.core.RemoteModule;
import app.core.ContextProviderFactory;
import app.core.RemoteManager;
import app.core.ResolutionRepository;
import app.core.QualitySettingViewModelKeyModule;
import app.core.CoreServiceFactory;
import app.core.ViewerForMobileViewModelKeyModule;
import app.core.HiltViewModelKeySetProvider;
import app.core.ShortcutKeyTool;
import app.core.HiltViewModelKeys;
import app.core.Saml2ApiProvider;
import app.core.RemoteBackgroundServiceInjector;

import raltetix.androidViewer.login.MainActivity;
import raltetix.androidViewer.remoteview.QuickMenuEditActivity;
import raltetix.androidViewer.settings.fps.FPSSettingViewModel;
import raltetix.androidViewer.settings.fps.FPSSettingsActivity;
import raltetix.androidViewer.sso.Saml2Fragment;
import raltetix.androidViewer.sso.SsoContentFragment;
import raltetix.androidViewer.sso.SsoContentViewModel;
import raltetix.androidViewer.sso.SsoContentViewModel_HiltModules;
import raltetix.androidViewer.sso.SsoLoginActivity;
import raltetix.androidViewer.sso.SsoLoginFragment;
import raltetix.androidViewer.sso.SsoLoginViewModel;
import raltetix.androidViewer.sso.SsoLoginViewModel_HiltModules;
import raltetix.androidViewer.sso.data.repo.SsoRepositoryImpl;
import raltetix.androidViewer.sso.data.source.saml2.Saml2LocalDataSourceImpl;
import raltetix.androidViewer.sso.data.source.saml2.Saml2RemoteDataSourceImpl;
import javax.inject.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.SetBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;

/**
 * Holder for the graph classes; it has no state and cannot be instantiated, so builder() is the
 * only way in.
 */
@QualifierMetadata
public final class DaggerAppComponent {

    private DaggerAppComponent() {
    }

    /**
     * Returns a new Builder on every call; the application's component supplier calls this each
     * time it needs a component.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the application context module, the one input the graph needs; the other setters
     * only null-check their argument.
     */
    public static final class Builder {
        private ApplicationContextModule applicationContextModule;

        private Builder() {
        }

        /**
         * A null argument fails here with NullPointerException, before build() is reached.
         */
        public Builder setApplicationContextModule(ApplicationContextModule applicationContextModule) {
            // This is the module later passed to every ApplicationContextModule_ProvideApplicationFactory and ApplicationContextModule_ProvideContextFactory
            // call in the graph.
            this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        /**
         * Checks for null and returns the builder without keeping the argument; the graph reaches
         * the SAML2 API through Saml2ApiProvider.INSTANCE in createSaml2RemoteDataSource().
         */
        @Deprecated
        public Builder setApiModule(Saml2ApiProvider apiModule) {
            Preconditions.checkNotNull(apiModule);
            return this;
        }

        /**
         * Null-checked and then dropped, like setApiModule().
         */
        @Deprecated
        public Builder setFragmentGetContextFixModule(HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule) {
            Preconditions.checkNotNull(hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule);
            return this;
        }

        /**
         * Null-checked and then dropped; the ResolutionPref binding calls RemoteModule.INSTANCE
         * directly instead.
         */
        @Deprecated
        public Builder setRXModule(RemoteModule rXModule) {
            Preconditions.checkNotNull(rXModule);
            return this;
        }

        /**
         * Throws IllegalStateException when setApplicationContextModule() was never called. Each
         * build() creates a separate SingletonComponentImpl with its own cached providers, so two
         * builds would hold two RemoteManager instances.
         */
        public SsoHiltComponents.SingletonComponent build() {
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            return new SingletonComponentImpl(applicationContextModule);
        }
    }

    /**
     * Needs no input. Every build() gives a new retained component, which has its own
     * ActivityRetainedLifecycle provider.
     */
    private static final class ActivityRetainedComponentBuilder implements SsoHiltComponents.ActivityRetainedComponent.ActivityRetainedComponentBuilder {
        private final SingletonComponentImpl singletonComponentImpl;

        private ActivityRetainedComponentBuilder(SingletonComponentImpl singletonComponentImpl) {
            this.singletonComponentImpl = singletonComponentImpl;
        }

        @Override
        public SsoHiltComponents.ActivityRetainedComponent build() {
            return new ActivityRetainedComponentImpl(singletonComponentImpl);
        }
    }

    /**
     * Needs the activity before build(). Every builder made from one retained component passes
     * that same retained component on, so all activity components built this way share it.
     */
    private static final class ActivityComponentBuilder implements SsoHiltComponents.ActivityComponent.ActivityComponentBuilder {
        private final SingletonComponentImpl singletonComponentImpl;

        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        private Activity activity;

        private ActivityComponentBuilder(SingletonComponentImpl singletonComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl) {
            this.singletonComponentImpl = singletonComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }

        /**
         * A null activity fails here with NullPointerException rather than later in build().
         */
        @Override
        public ActivityComponentBuilder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public SsoHiltComponents.ActivityComponent build() {
            // Throws IllegalStateException if activity() was never called.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityComponentImpl(singletonComponentImpl, activityRetainedComponentImpl, activity);
        }
    }

    /**
     * Created only by ActivityComponentImpl.fragmentComponentBuilder(), which passes its own
     * ancestors down so the fragment component can reach singleton, retained and activity
     * bindings.
     */
    private static final class FragmentComponentBuilder implements SsoHiltComponents.FragmentComponent.FragmentComponentBuilder {
        private final SingletonComponentImpl singletonComponentImpl;

        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        private final ActivityComponentImpl activityComponentImpl;

        private Fragment fragment;

        private FragmentComponentBuilder(SingletonComponentImpl singletonComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl,
                ActivityComponentImpl activityComponentImpl) {
            this.singletonComponentImpl = singletonComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            this.activityComponentImpl = activityComponentImpl;
        }

        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        @Override
        public SsoHiltComponents.FragmentComponent build() {
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentComponentImpl(singletonComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragment);
        }
    }

    /**
     * Created from a fragment component; it carries all four ancestors, one level deeper than
     * ViewComponentBuilder.
     */
    private static final class ViewWithFragmentComponentBuilder implements SsoHiltComponents.ViewWithFragmentComponent.ViewWithFragmentComponentBuilder {
        private final SingletonComponentImpl singletonComponentImpl;

        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        private final ActivityComponentImpl activityComponentImpl;

        private final FragmentComponentImpl fragmentComponentImpl;

        private View view;

        private ViewWithFragmentComponentBuilder(SingletonComponentImpl singletonComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl,
                ActivityComponentImpl activityComponentImpl,
                FragmentComponentImpl fragmentComponentImpl) {
            this.singletonComponentImpl = singletonComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            this.activityComponentImpl = activityComponentImpl;
            this.fragmentComponentImpl = fragmentComponentImpl;
        }

        @Override
        public ViewWithFragmentComponentBuilder view(View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public SsoHiltComponents.ViewWithFragmentComponent build() {
            Preconditions.checkBuilderRequirement(view, View.class);
            return new ViewWithFragmentComponentImpl(singletonComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragmentComponentImpl, view);
        }
    }

    /**
     * Created from an activity component, so unlike ViewWithFragmentComponentBuilder it has no
     * fragment ancestor. A null view fails in view(); a view never set fails in build().
     */
    private static final class ViewComponentBuilder implements SsoHiltComponents.ViewComponent.ViewComponentBuilder {
        private final SingletonComponentImpl singletonComponentImpl;

        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        private final ActivityComponentImpl activityComponentImpl;

        private View view;

        private ViewComponentBuilder(SingletonComponentImpl singletonComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl,
                ActivityComponentImpl activityComponentImpl) {
            this.singletonComponentImpl = singletonComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            this.activityComponentImpl = activityComponentImpl;
        }

        @Override
        public ViewComponentBuilder view(View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public SsoHiltComponents.ViewComponent build() {
            Preconditions.checkBuilderRequirement(view, View.class);
            return new ViewComponentImpl(singletonComponentImpl, activityRetainedComponentImpl, activityComponentImpl, view);
        }
    }

    /**
     * Both savedStateHandle() and viewModelLifecycle() must be called before build(), in either
     * order. The component it makes has only singleton and retained ancestors, so ViewModel
     * bindings cannot reach activity- or fragment-level objects.
     */
    private static final class ViewModelComponentBuilder implements SsoHiltComponents.ViewModelComponent.ViewModelComponentBuilder {
        private final SingletonComponentImpl singletonComponentImpl;

        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        private SavedStateHandle savedStateHandle;

        private ViewModelLifecycle viewModelLifecycle;

        private ViewModelComponentBuilder(SingletonComponentImpl singletonComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl) {
            this.singletonComponentImpl = singletonComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }

        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
            this.savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
            return this;
        }

        @Override
        public SsoHiltComponents.ViewModelComponent build() {
            // Checks savedStateHandle first, so with neither value set the error names
            // SavedStateHandle.
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            return new ViewModelComponentImpl(singletonComponentImpl, activityRetainedComponentImpl, savedStateHandle, viewModelLifecycle);
        }
    }

    /**
     * Services hang directly off the singleton component, with no retained or activity level in
     * between.
     */
    private static final class ServiceComponentBuilder implements SsoHiltComponents.ServiceComponent.ServiceComponentBuilder {
        private final SingletonComponentImpl singletonComponentImpl;

        private Service service;

        private ServiceComponentBuilder(SingletonComponentImpl singletonComponentImpl) {
            this.singletonComponentImpl = singletonComponentImpl;
        }

        @Override
        public ServiceComponentBuilder service(Service service) {
            this.service = Preconditions.checkNotNull(service);
            return this;
        }

        @Override
        public SsoHiltComponents.ServiceComponent build() {
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceComponentImpl(singletonComponentImpl, service);
        }
    }

    /**
     * Stores its ancestors and declares no bindings or inject methods, so it adds nothing beyond
     * the levels above it.
     */
    private static final class ViewWithFragmentComponentImpl extends SsoHiltComponents.ViewWithFragmentComponent {
        private final SingletonComponentImpl singletonComponentImpl;

        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        private final ActivityComponentImpl activityComponentImpl;

        private final FragmentComponentImpl fragmentComponentImpl;

        private final ViewWithFragmentComponentImpl viewWithFragmentComponentImpl = this;

        private ViewWithFragmentComponentImpl(SingletonComponentImpl singletonComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl,
                ActivityComponentImpl activityComponentImpl,
                FragmentComponentImpl fragmentComponentImpl, View viewParam) {
            this.singletonComponentImpl = singletonComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            this.activityComponentImpl = activityComponentImpl;
            this.fragmentComponentImpl = fragmentComponentImpl;


        }
    }

    /**
     * Same shape as ViewWithFragmentComponentImpl, minus the fragment ancestor.
     */
    private static final class ViewComponentImpl extends SsoHiltComponents.ViewComponent {
        private final SingletonComponentImpl singletonComponentImpl;

        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        private final ActivityComponentImpl activityComponentImpl;

        private final ViewComponentImpl viewComponentImpl = this;

        private ViewComponentImpl(SingletonComponentImpl singletonComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl,
                ActivityComponentImpl activityComponentImpl, View viewParam) {
            this.singletonComponentImpl = singletonComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            this.activityComponentImpl = activityComponentImpl;


        }
    }

    /**
     * Fragment-level component. Its ViewModel factory and its view builder both lead back to the
     * activity and fragment it was built from.
     */
    private static final class FragmentComponentImpl extends SsoHiltComponents.FragmentComponent {
        private final SingletonComponentImpl singletonComponentImpl;

        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        private final ActivityComponentImpl activityComponentImpl;

        private final FragmentComponentImpl fragmentComponentImpl = this;

        private FragmentComponentImpl(SingletonComponentImpl singletonComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl,
                ActivityComponentImpl activityComponentImpl, Fragment fragmentParam) {
            this.singletonComponentImpl = singletonComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            this.activityComponentImpl = activityComponentImpl;


        }

        /**
         * Empty body, so nothing is set on the fragment; the same holds for the other fragment
         * inject methods here.
         */
        @Override
        public void injectSsoContentFragment(SsoContentFragment arg0) {
        }

        @Override
        public void injectSaml2Fragment(Saml2Fragment arg0) {
        }

        @Override
        public void injectSsoLoginFragment(SsoLoginFragment arg0) {
        }

        /**
         * Delegates to the owning activity component, so a fragment sees the same ViewModel key
         * set as its activity, though each call builds a new factory.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return activityComponentImpl.getHiltInternalFactoryFactory();
        }

        @Override
        public void injectResolutionSettingFragment(ResolutionSettingFragment arg0) {
        }

        /**
         * Passes this component as the fragment ancestor, together with the three it already
         * holds.
         */
        @Override
        public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
            return new ViewWithFragmentComponentBuilder(singletonComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragmentComponentImpl);
        }
    }

    /**
     * Activity-level component. Besides its empty inject methods, it supplies the ViewModel key
     * set and the factory that pairs those keys with a ViewModelComponentBuilder.
     */
    private static final class ActivityComponentImpl extends SsoHiltComponents.ActivityComponent {
        private final SingletonComponentImpl singletonComponentImpl;

        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        /**
         * Self-reference passed on as the activity ancestor by fragmentComponentBuilder() and
         * viewComponentBuilder().
         */
        private final ActivityComponentImpl activityComponentImpl = this;

        private ActivityComponentImpl(SingletonComponentImpl singletonComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activityParam) {
            this.singletonComponentImpl = singletonComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;


        }

        /**
         * Empty body; none of the activity inject methods in this class set fields either.
         */
        @Override
        public void injectSsoLoginActivity(SsoLoginActivity arg0) {
        }

        @Override
        public void injectConnectionActivity(ConnectionActivity arg0) {
        }

        @Override
        public void injectViewerForMobileActivity(ViewerForMobileActivity arg0) {
        }

        @Override
        public void injectProgramExecActivity(ProgramExecActivity arg0) {
        }

        @Override
        public void injectQualitySettingActivity(QualitySettingActivity arg0) {
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            return new FragmentComponentBuilder(singletonComponentImpl, activityRetainedComponentImpl, activityComponentImpl);
        }

        @Override
        public void injectScreenLockActivity(ScreenLockActivity arg0) {
        }

        @Override
        public ViewComponentBuilder viewComponentBuilder() {
            return new ViewComponentBuilder(singletonComponentImpl, activityRetainedComponentImpl, activityComponentImpl);
        }

        @Override
        public void injectFPSSettingsActivity(FPSSettingsActivity arg0) {
        }

        @Override
        public void injectMainActivity(MainActivity arg0) {
        }

        @Override
        public void injectQuickMenuEditActivity(QuickMenuEditActivity arg0) {
        }

        /**
         * Each call makes a fresh key set and a fresh ViewModelComponentBuilder tied to this
         * component's singleton and retained ancestors; the activity itself is not passed on.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelComponentBuilder(singletonComponentImpl, activityRetainedComponentImpl));
        }

        @Override
        public void injectViewerForPcActivity(ViewerForPcActivity arg0) {
        }

        @Override
        public void injectResolutionSettingActivity(ResolutionSettingActivity arg0) {
        }

        /**
         * Same kind of builder as the one inside the factory above, but a separate instance on
         * each call.
         */
        @Override
        public ViewModelComponentBuilder getViewModelComponentBuilder() {
            return new ViewModelComponentBuilder(singletonComponentImpl, activityRetainedComponentImpl);
        }

        /**
         * Eleven add() calls, one string each, match the expected size of 11. The result is a Set,
         * so if two modules returned the same key it would appear once.
         */
        @Override
        public Set<String> getViewModelKeys() {
            return SetBuilder.<String>newSetBuilder(11).add(ConnectionViewModelKeyModule.provide()).add(FpsSettingHiltModule.ViewModelKeyModule.viewModelKey()).add(HiltViewModelKeySetProvider.provide()).add(ViewModelKeySetProvider.keySet()).add(QualitySettingViewModelKeyModule.provide()).add(HiltViewModelKeys.keySet()).add(ScreenLockViewModelKeyModule.provide()).add(SsoContentViewModel_HiltModules.KeyModule.provide()).add(SsoLoginViewModel_HiltModules.KeyModule.provide()).add(ViewerForMobileViewModelKeyModule.provide()).add(ViewerForPcViewModelKeyModule.provide()).build();
        }
    }

    /**
     * Retained component, created by each ActivityRetainedComponentBuilder.build() and parent to
     * both the activity and the ViewModel builders.
     */
    private static final class ActivityRetainedComponentImpl extends SsoHiltComponents.ActivityRetainedComponent {
        private final SingletonComponentImpl singletonComponentImpl;

        private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

        private Provider<ActivityRetainedLifecycle> retainedLifecycleProvider;

        private ActivityRetainedComponentImpl(SingletonComponentImpl singletonComponentImpl) {
            this.singletonComponentImpl = singletonComponentImpl;

            // Runs inside the constructor, so the lifecycle provider exists before any child
            // builder can ask for it.
            initialize();
        }

        @SuppressWarnings("unchecked")
        private void initialize() {
            // Like the singleton-level providers and unlike the ViewModel providers, the lifecycle
            // provider is wrapped in DoubleCheck.
            this.retainedLifecycleProvider = DoubleCheck.provider(new ActivityRetainedSwitchingProvider<ActivityRetainedLifecycle>(singletonComponentImpl, activityRetainedComponentImpl, 0));
        }

        /**
         * The first call creates the lifecycle, and DoubleCheck returns that same object on later
         * calls, for this component only.
         */
        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return retainedLifecycleProvider.get();
        }

        /**
         * Each call gives a new builder, and every activity component built from it shares this
         * retained component.
         */
        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityComponentBuilder(singletonComponentImpl, activityRetainedComponentImpl);
        }

        /**
         * Maps an integer id to a binding when get() runs; id 0, the retained lifecycle, is the
         * only one it knows.
         */
        private static final class ActivityRetainedSwitchingProvider<T> implements Provider<T> {
            private final SingletonComponentImpl singletonComponentImpl;

            private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

            private final int id;

            ActivityRetainedSwitchingProvider(SingletonComponentImpl singletonComponentImpl,
                    ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
                this.singletonComponentImpl = singletonComponentImpl;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                // The id is fixed at construction, so every get() on one instance takes the same
                // branch.
                switch (id) {
                    case 0:
                    return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

                    // Any id other than 0 throws AssertionError carrying the id.
                    default: throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * One instance per ViewModelComponentBuilder.build(). Its providers are created up front but
     * build nothing until get() is called, and getHiltViewModelMap() hands them out by class name.
     */
    private static final class ViewModelComponentImpl extends SsoHiltComponents.ViewModelComponent {
        private final SingletonComponentImpl singletonComponentImpl;

        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        private final ViewModelComponentImpl viewModelComponentImpl = this;

        private Provider<ConnectionViewModel> connectionViewModelProvider;

        private Provider<FPSSettingViewModel> fPSSettingViewModelProvider;

        private Provider<KeyCombineViewModel> keyCombineViewModelProvider;

        private Provider<ProgramExecViewModel> programExecViewModelProvider;

        private Provider<QualitySettingViewModel> qualitySettingViewModelProvider;

        private Provider<ResolutionSettingViewModel> resolutionSettingViewModelProvider;

        private Provider<ScreenLockViewModel> screenLockViewModelProvider;

        private Provider<SsoContentViewModel> ssoContentViewModelProvider;

        private Provider<SsoLoginViewModel> ssoLoginViewModelProvider;

        private Provider<ViewerForMobileViewModel> viewerForMobileViewModelProvider;

        private Provider<ViewerForPcViewModel> viewerForPcViewModelProvider;

        private ViewModelComponentImpl(SingletonComponentImpl singletonComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl,
                SavedStateHandle savedStateHandleParam,
                ViewModelLifecycle viewModelLifecycleParam) {
            this.singletonComponentImpl = singletonComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;


            // Runs before the component is returned, so all eleven providers exist before
            // getHiltViewModelMap() can be called.
            initialize(savedStateHandleParam, viewModelLifecycleParam);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final SavedStateHandle savedStateHandleParam,
                final ViewModelLifecycle viewModelLifecycleParam) {
            // Each id here must match the case with the same number in
            // ViewModelSwitchingProvider.get(). For example, fPSSettingViewModelProvider has id 1,
            // so its get() reaches case 1 and returns a new FPSSettingViewModel. Given id 2
            // instead, it would return a KeyCombineViewModel, and the unchecked cast would fail
            // only where a caller casts the result.
            this.connectionViewModelProvider = new ViewModelSwitchingProvider<ConnectionViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 0);
            this.fPSSettingViewModelProvider = new ViewModelSwitchingProvider<FPSSettingViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 1);
            this.keyCombineViewModelProvider = new ViewModelSwitchingProvider<KeyCombineViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 2);
            this.programExecViewModelProvider = new ViewModelSwitchingProvider<ProgramExecViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 3);
            this.qualitySettingViewModelProvider = new ViewModelSwitchingProvider<QualitySettingViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 4);
            this.resolutionSettingViewModelProvider = new ViewModelSwitchingProvider<ResolutionSettingViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 5);
            this.screenLockViewModelProvider = new ViewModelSwitchingProvider<ScreenLockViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 6);
            this.ssoContentViewModelProvider = new ViewModelSwitchingProvider<SsoContentViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 7);
            this.ssoLoginViewModelProvider = new ViewModelSwitchingProvider<SsoLoginViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 8);
            this.viewerForMobileViewModelProvider = new ViewModelSwitchingProvider<ViewerForMobileViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 9);
            this.viewerForPcViewModelProvider = new ViewModelSwitchingProvider<ViewerForPcViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 10);
        }

        @Override
        public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
            // Keys are class names written as plain strings. Moving or renaming a ViewModel class
            // leaves a stale key here with no compile-time error, so keep each key next to the
            // provider for that same class. The raw Provider casts are needed because
            // Java generics do not make a Provider<ConnectionViewModel> a
            // Provider<ViewModel>. There are eleven entries, matching the capacity of
            // 11.
            return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(11).put("com.raltetix.rx.remote.ConnectionViewModel", ((Provider)connectionViewModelProvider)).put("raltetix.androidViewer.settings.fps.FPSSettingViewModel", ((Provider)fPSSettingViewModelProvider)).put("com.raltetix.rx.remote.view.keyboard.KeyCombineViewModel", ((Provider)keyCombineViewModelProvider)).put("com.raltetix.rx.remote.ProgramExecViewModel", ((Provider)programExecViewModelProvider)).put("com.raltetix.rx.remote.QualitySettingViewModel", ((Provider)qualitySettingViewModelProvider)).put("com.raltetix.rx.remote.view.resolution.ResolutionSettingViewModel", ((Provider)resolutionSettingViewModelProvider)).put("com.raltetix.rx.remote.ScreenLockViewModel", ((Provider)screenLockViewModelProvider)).put("raltetix.androidViewer.sso.SsoContentViewModel", ((Provider)ssoContentViewModelProvider)).put("raltetix.androidViewer.sso.SsoLoginViewModel", ((Provider)ssoLoginViewModelProvider)).put("com.raltetix.rx.remote.ViewerForMobileViewModel", ((Provider)viewerForMobileViewModelProvider)).put("com.raltetix.rx.remote.ViewerForPcViewModel", ((Provider)viewerForPcViewModelProvider)).build();
        }

        /**
         * Builds a new repository on each call, each one wrapping the single ResolutionPref cached
         * in the singleton component.
         */
        private ResolutionRepository createResolutionRepository() {
            return new ResolutionRepository(singletonComponentImpl.resolutionPrefProvider.get());
        }

        /**
         * One class serves all eleven ViewModel bindings; the id fixed in the constructor picks
         * the branch in get().
         */
        private static final class ViewModelSwitchingProvider<T> implements Provider<T> {
            private final SingletonComponentImpl singletonComponentImpl;

            private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

            private final ViewModelComponentImpl viewModelComponentImpl;

            private final int id;

            ViewModelSwitchingProvider(SingletonComponentImpl singletonComponentImpl,
                    ActivityRetainedComponentImpl activityRetainedComponentImpl,
                    ViewModelComponentImpl viewModelComponentImpl, int id) {
                this.singletonComponentImpl = singletonComponentImpl;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                this.viewModelComponentImpl = viewModelComponentImpl;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                // The id chooses which ViewModel to build, and an id outside 0 to 10 throws
                // AssertionError on the first get(). These providers are not wrapped in
                // DoubleCheck, and each case calls a constructor, so every get() returns a new
                // ViewModel. Only the RemoteManager, ResolutionPref and ShortcutKeyTool they
                // receive come from the singleton-level providers.
                switch (id) {
                    case 0: // com.raltetix.rx.remote.ConnectionViewModel
                    return (T) new ConnectionViewModel(singletonComponentImpl.remoteManagerProvider.get());

                    case 1: // raltetix.androidViewer.settings.fps.FPSSettingViewModel
                    // The repository is constructed here with no arguments, so each
                    // FPSSettingViewModel gets its own.
                    return (T) new FPSSettingViewModel(new FpsSettingRepository());

                    case 2: // com.raltetix.rx.remote.view.keyboard.KeyCombineViewModel
                    return (T) new KeyCombineViewModel(singletonComponentImpl.remoteManagerProvider.get());

                    case 3: // com.raltetix.rx.remote.ProgramExecViewModel
                    return (T) new ProgramExecViewModel(singletonComponentImpl.remoteManagerProvider.get());

                    case 4: // com.raltetix.rx.remote.QualitySettingViewModel
                    // Both arguments reach the same cached RemoteManager:
                    // createQualityRepository() also calls remoteManagerProvider.get(), and
                    // DoubleCheck returns one instance.
                    return (T) new QualitySettingViewModel(singletonComponentImpl.createQualityRepository(), singletonComponentImpl.remoteManagerProvider.get());

                    case 5: // com.raltetix.rx.remote.view.resolution.ResolutionSettingViewModel
                    // Argument order is Application, a new ResolutionRepository, then
                    // RemoteManager. The repository's ResolutionPref is the same one RemoteManager
                    // received in SwitchingProvider case 0.
                    return (T) new ResolutionSettingViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponentImpl.applicationContextModule), viewModelComponentImpl.createResolutionRepository(), singletonComponentImpl.remoteManagerProvider.get());

                    case 6: // com.raltetix.rx.remote.ScreenLockViewModel
                    return (T) new ScreenLockViewModel(singletonComponentImpl.remoteManagerProvider.get());

                    case 7: // raltetix.androidViewer.sso.SsoContentViewModel
                    // createSsoRepository() builds both SAML2 data sources anew for each
                    // ViewModel.
                    return (T) new SsoContentViewModel(singletonComponentImpl.createSsoRepository());

                    case 8: // raltetix.androidViewer.sso.SsoLoginViewModel
                    // Takes the Context binding rather than the Application one; both come from
                    // the same ApplicationContextModule.
                    return (T) new SsoLoginViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.applicationContextModule));

                    case 9: // com.raltetix.rx.remote.ViewerForMobileViewModel
                    return (T) new ViewerForMobileViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponentImpl.applicationContextModule), singletonComponentImpl.remoteManagerProvider.get());

                    case 10: // com.raltetix.rx.remote.ViewerForPcViewModel
                    // The only ViewModel that also takes ShortcutKeyTool. Arguments are evaluated
                    // left to right, so if nothing is cached yet, ResolutionPref, RemoteManager
                    // and ShortcutKeyTool are created in that order.
                    return (T) new ViewerForPcViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponentImpl.applicationContextModule), singletonComponentImpl.remoteManagerProvider.get(), singletonComponentImpl.shortcutKeyToolProvider.get());

                    default: throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Service-level component; its only parent is the singleton component.
     */
    private static final class ServiceComponentImpl extends SsoHiltComponents.ServiceComponent {
        private final SingletonComponentImpl singletonComponentImpl;

        private final ServiceComponentImpl serviceComponentImpl = this;

        private ServiceComponentImpl(SingletonComponentImpl singletonComponentImpl,
                Service serviceParam) {
            this.singletonComponentImpl = singletonComponentImpl;


        }

        /**
         * Discards the returned instance; the work is the field set in
         * injectRemoteBackgroundService().
         */
        @Override
        public void inject(RemoteBackgroundService remoteBackgroundService) {
            injectRemoteBackgroundService(remoteBackgroundService);
        }

        private RemoteBackgroundService injectRemoteBackgroundService(
                RemoteBackgroundService instance) {
            // Hands the service the same cached RemoteManager that the ViewModels receive.
            RemoteBackgroundServiceInjector.injectRemoteManager(instance, singletonComponentImpl.remoteManagerProvider.get());
            return instance;
        }
    }

    /**
     * Root of the graph, one per Builder.build(). Holds the module and the three cached providers
     * that every lower component reads through its singletonComponentImpl field.
     */
    private static final class SingletonComponentImpl extends SsoHiltComponents.SingletonComponent {
        private final ApplicationContextModule applicationContextModule;

        /**
         * Self-reference, so initialize() can hand this component to providers before the
         * constructor returns.
         */
        private final SingletonComponentImpl singletonComponentImpl = this;

        /**
         * Set once in initialize(). Each is a DoubleCheck wrapper, so the first get() builds the
         * object and later calls return it.
         */
        private Provider<RemoteManager> remoteManagerProvider;

        private Provider<ResolutionPref> resolutionPrefProvider;

        private Provider<ShortcutKeyTool> shortcutKeyToolProvider;

        private SingletonComponentImpl(ApplicationContextModule applicationContextModuleParam) {
            this.applicationContextModule = applicationContextModuleParam;
            initialize(applicationContextModuleParam);

        }

        @SuppressWarnings("unchecked")
        private void initialize(final ApplicationContextModule applicationContextModuleParam) {
            // Assignment order does not matter for dependencies, because SwitchingProvider reads
            // these fields only inside get(), after all three are set. Tracing a first
            // shortcutKeyToolProvider.get(): id 2 calls remoteManagerProvider.get(), id 0 calls
            // resolutionPrefProvider.get(), and id 1 builds ResolutionPref. Then RemoteManager and
            // ShortcutKeyTool are built and cached in turn.
            this.resolutionPrefProvider = DoubleCheck.provider(new SwitchingProvider<ResolutionPref>(singletonComponentImpl, 1));
            this.remoteManagerProvider = DoubleCheck.provider(new SwitchingProvider<RemoteManager>(singletonComponentImpl, 0));
            this.shortcutKeyToolProvider = DoubleCheck.provider(new SwitchingProvider<ShortcutKeyTool>(singletonComponentImpl, 2));
        }

        /**
         * Empty body, so the application's injectIfNeeded() call sets no fields.
         */
        @Override
        public void injectRemoteViewApp(RemoteViewApp arg0) {
        }

        /**
         * Empty set: no module contributes a value to this multibinding here.
         */
        @Override
        public Set<Boolean> getDisableFragmentGetContextFix() {
            return Collections.<Boolean>emptySet();
        }

        /**
         * Every call gives a new builder, and every build() from it gives a new retained component
         * with its own lifecycle.
         */
        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            return new ActivityRetainedComponentBuilder(singletonComponentImpl);
        }

        /**
         * New builder per call; each service component built from it shares this singleton
         * component.
         */
        @Override
        public ServiceComponentBuilder serviceComponentBuilder() {
            return new ServiceComponentBuilder(singletonComponentImpl);
        }

        /**
         * New repository per call; the RemoteManager inside is the cached one.
         */
        private QualitySettingRepository createQualityRepository() {
            return new QualitySettingRepository(remoteManagerProvider.get());
        }

        /**
         * New data source per call, given the Context binding of the application module.
         */
        private Saml2LocalDataSourceImpl createSaml2LocalDataSource() {
            return new Saml2LocalDataSourceImpl(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
        }

        /**
         * Calls createSaml2Api() on the shared INSTANCE each time; nothing here caches the result.
         */
        private Saml2RemoteDataSourceImpl createSaml2RemoteDataSource() {
            return new Saml2RemoteDataSourceImpl(Saml2ApiProvider.INSTANCE.createSaml2Api());
        }

        /**
         * Not cached: each call builds a new local and a new remote data source. It is reached
         * only from the SsoContentViewModel case.
         */
        private SsoRepositoryImpl createSsoRepository() {
            return new SsoRepositoryImpl(createSaml2LocalDataSource(), createSaml2RemoteDataSource());
        }

        /**
         * Id-switching provider for the three singleton bindings. It caches nothing itself;
         * initialize() wraps every instance in DoubleCheck, which does the caching.
         */
        private static final class SwitchingProvider<T> implements Provider<T> {
            private final SingletonComponentImpl singletonComponentImpl;

            private final int id;

            SwitchingProvider(SingletonComponentImpl singletonComponentImpl, int id) {
                this.singletonComponentImpl = singletonComponentImpl;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                // Ids 0, 1 and 2 are RemoteManager, ResolutionPref and ShortcutKeyTool, as
                // assigned in initialize().
                switch (id) {
                    case 0:
                    // RemoteManager needs the application Context and the cached ResolutionPref,
                    // so its first creation also creates ResolutionPref.
                    return (T) ContextProviderFactory.provideInstance(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.applicationContextModule), singletonComponentImpl.resolutionPrefProvider.get());

                    case 1:
                    return (T) RemoteModule.INSTANCE.provideResolutionPref(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.applicationContextModule));

                    case 2:
                    // ShortcutKeyTool depends on the cached RemoteManager, which in turn may
                    // create ResolutionPref.
                    return (T) CoreServiceFactory.provideService(singletonComponentImpl.remoteManagerProvider.get());

                    // Any other id throws AssertionError carrying the id.
                    default: throw new AssertionError(id);
                }
            }
        }
    }
}
