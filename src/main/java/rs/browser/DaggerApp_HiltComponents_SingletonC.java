/*
 * Wires the app's dependency graph by hand-built providers: SingletonCImpl creates one provider
 * per binding when it is constructed, and the narrower components that need bindings keep a
 * reference to it and read those providers instead of building their own. Control runs from
 * Builder.build to SingletonCImpl, then down through retainedComponentBuilder,
 * activityComponentBuilder and fragmentComponentBuilder, each builder handing along its parents.
 * Activities and some fragments get the shared preferences by member injection, while view models
 * are built through ViewModelCImpl, whose providers pull repositories and preferences from the
 * singleton. Only providers wrapped in DoubleCheck hold one instance; the rest build anew on every
 * get.
 */
package rs.browser;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import rs.browser.data.RedirectRepository;
import rs.browser.data.RedirectRepository_Factory;
import rs.browser.data.SharedPrefModule;
import rs.browser.data.SharedPrefModule_ProvideSharedPreferencesFactory;
import rs.browser.data.WebsiteRepository;
import rs.browser.data.WebsiteRepository_Factory;
import rs.browser.db.DbModule;
import rs.browser.db.DbModule_GetRedirectDaoFactory;
import rs.browser.db.DbModule_GetRedirectDbFactory;
import rs.browser.db.DbModule_GetWebsiteDaoFactory;
import rs.browser.db.DbModule_GetWebsiteDatabaseFactory;
import rs.browser.db.redirect.RedirectDao;
import rs.browser.db.redirect.RedirectDb;
import rs.browser.db.website.WebsiteDao;
import rs.browser.db.website.WebsiteDatabase;
import rs.browser.ui.main.MainActivity;
import rs.browser.ui.main.MainActivity_MembersInjector;
import rs.browser.ui.main.browser.BrowserFragment;
import rs.browser.ui.main.browser.BrowserFragment_MembersInjector;
import rs.browser.ui.main.browser.BrowserViewModel;
import rs.browser.ui.main.browser.BrowserViewModel_Factory;
import rs.browser.ui.main.browser.BrowserViewModel_HiltModules_KeyModule_ProvideFactory;
import rs.browser.ui.main.enterPassDialog.EnterPassDialog;
import rs.browser.ui.main.enterPassDialog.EnterPassViewModel;
import rs.browser.ui.main.enterPassDialog.EnterPassViewModel_Factory;
import rs.browser.ui.main.enterPassDialog.EnterPassViewModel_HiltModules_KeyModule_ProvideFactory;
import rs.browser.ui.main.tabs.TabsFragment;
import rs.browser.ui.main.tabs.TabsFragment_MembersInjector;
import rs.browser.ui.main.tabs.TabsViewModel;
import rs.browser.ui.main.tabs.TabsViewModel_Factory;
import rs.browser.ui.main.tabs.TabsViewModel_HiltModules_KeyModule_ProvideFactory;
import rs.browser.ui.settings.picker.PickerDialog;
import rs.browser.ui.settings.picker.PickerDialogViewModel;
import rs.browser.ui.settings.picker.PickerDialogViewModel_Factory;
import rs.browser.ui.settings.picker.PickerDialogViewModel_HiltModules_KeyModule_ProvideFactory;
import rs.browser.ui.settings.settings.ChangePasswordDialog;
import rs.browser.ui.settings.settings.SettingsActivity;
import rs.browser.ui.settings.settings.SettingsActivity_MembersInjector;
import rs.browser.ui.settings.settings.SettingsListFragment;
import rs.browser.ui.settings.settings.SettingsListFragment_MembersInjector;
import rs.browser.ui.settings.settings.SettingsViewModel;
import rs.browser.ui.settings.settings.SettingsViewModel_Factory;
import rs.browser.ui.settings.settings.SettingsViewModel_HiltModules_KeyModule_ProvideFactory;
import rs.browser.ui.settings.websitelist.WebSiteListFragment;
import rs.browser.ui.settings.websitelist.WebsiteDialog;
import rs.browser.ui.settings.websitelist.WebsiteDialogViewModel;
import rs.browser.ui.settings.websitelist.WebsiteDialogViewModel_Factory;
import rs.browser.ui.settings.websitelist.WebsiteDialogViewModel_HiltModules_KeyModule_ProvideFactory;
import rs.browser.ui.settings.websitelist.WebsiteViewModel;
import rs.browser.ui.settings.websitelist.WebsiteViewModel_Factory;
import rs.browser.ui.settings.websitelist.WebsiteViewModel_HiltModules_KeyModule_ProvideFactory;

/**
 * The component tree that App_HiltComponents declares, in the form Dagger generates it: the
 * databases and the shared preferences are singletons; each view model is built through its
 * committed factory inside a ViewModelC.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerApp_HiltComponents_SingletonC {
  // Never instantiated; the graph is reached only through builder().
  private DaggerApp_HiltComponents_SingletonC() {
  }

  // Returns a new builder on each call; nothing is shared between builders until build runs.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the three modules the singleton component needs; only applicationContextModule has to
  // be supplied, because build falls back on new instances of the other two.
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private DbModule dbModule;

    private SharedPrefModule sharedPrefModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // A null module throws here through checkNotNull, at the call that passed it, rather than
      // later in build.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public Builder dbModule(DbModule dbModule) {
      this.dbModule = Preconditions.checkNotNull(dbModule);
      return this;
    }

    public Builder sharedPrefModule(SharedPrefModule sharedPrefModule) {
      this.sharedPrefModule = Preconditions.checkNotNull(sharedPrefModule);
      return this;
    }

    /**
     * Throws an exception naming ApplicationContextModule if that module was never set. A missing
     * DbModule or SharedPrefModule is replaced by a default instance, so calling build twice on
     * one builder reuses the same modules but yields a second SingletonCImpl with its own set of
     * singletons.
     */
    public App_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if (dbModule == null) {
        this.dbModule = new DbModule();
      }
      if (sharedPrefModule == null) {
        this.sharedPrefModule = new SharedPrefModule();
      }
      return new SingletonCImpl(applicationContextModule, dbModule, sharedPrefModule);
    }
  }

  // Builds the activity-retained component, which needs no seed object, only the singleton parent.
  private static final class ActivityRetainedCBuilder implements App_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public App_HiltComponents.ActivityRetainedC build() {
      // Each build yields a new ActivityRetainedCImpl with its own retained lifecycle.
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  // Builder for the per-activity component; activity must be set before build is called.
  private static final class ActivityCBuilder implements App_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * The activity is only checked for presence: ActivityCImpl takes it as a parameter but keeps
     * no field for it, so no binding in this graph depends on the activity instance.
     */
    @Override
    public App_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Carries all three ancestors so the fragment component can read singleton bindings and reuse
  // its activity's view model factory.
  private static final class FragmentCBuilder implements App_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public App_HiltComponents.FragmentC build() {
      // The fragment is checked but not stored by FragmentCImpl, just like the activity one level
      // up.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // The seed view is required and null-checked, but the component built has no bindings and takes
  // nothing from it.
  private static final class ViewWithFragmentCBuilder implements App_HiltComponents.ViewWithFragmentC.Builder {
    private View view;

    private ViewWithFragmentCBuilder() {
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl();
    }
  }

  // Same shape as the view-with-fragment builder: the view must be set, yet ViewCImpl keeps
  // nothing.
  private static final class ViewCBuilder implements App_HiltComponents.ViewC.Builder {
    private View view;

    private ViewCBuilder() {
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl();
    }
  }

  // Makes one ViewModelC per view model request; both the SavedStateHandle and the
  // ViewModelLifecycle must be set, though only the singleton reaches ViewModelCImpl, so no view
  // model here gets either injected.
  private static final class ViewModelCBuilder implements App_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public App_HiltComponents.ViewModelC build() {
      // The two setters may be called in either order; build fails if either value is still null.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl);
    }
  }

  // The service must be set before build, but ServiceCImpl has no bindings and keeps no reference
  // to it.
  private static final class ServiceCBuilder implements App_HiltComponents.ServiceC.Builder {
    private Service service;

    private ServiceCBuilder() {
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public App_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl();
    }
  }

  private static final class ViewWithFragmentCImpl extends App_HiltComponents.ViewWithFragmentC {
  }

  // Fragment-level component: it injects fields into fragments and dialogs and forwards view model
  // factory requests to its activity.
  private static final class FragmentCImpl extends App_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * activityRetainedCImpl and fragmentParam are accepted to match the builder but not kept.
     */
    private FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public void injectBrowserFragment(BrowserFragment browserFragment) {
      // Reads the singleton's DoubleCheck provider, so this fragment gets the same
      // SharedPreferences instance as every other injected screen.
      BrowserFragment_MembersInjector.injectSharedPref(browserFragment, singletonCImpl.provideSharedPreferencesProvider.get());
    }

    /**
     * EnterPassDialog, PickerDialog, ChangePasswordDialog, WebSiteListFragment and WebsiteDialog
     * receive no fields; their methods exist only because FragmentC declares them.
     */
    @Override
    public void injectEnterPassDialog(EnterPassDialog enterPassDialog) {
    }

    @Override
    public void injectTabsFragment(TabsFragment tabsFragment) {
      TabsFragment_MembersInjector.injectSharedPref(tabsFragment, singletonCImpl.provideSharedPreferencesProvider.get());
    }

    @Override
    public void injectPickerDialog(PickerDialog pickerDialog) {
    }

    @Override
    public void injectChangePasswordDialog(ChangePasswordDialog changePasswordDialog) {
    }

    @Override
    public void injectSettingsListFragment(SettingsListFragment settingsListFragment) {
      SettingsListFragment_MembersInjector.injectSharedPref(settingsListFragment, singletonCImpl.provideSharedPreferencesProvider.get());
    }

    @Override
    public void injectWebSiteListFragment(WebSiteListFragment webSiteListFragment) {
    }

    @Override
    public void injectWebsiteDialog(WebsiteDialog websiteDialog) {
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Fragments use the same key set and the same kind of ViewModelC builder as the activity
      // they live in.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder();
    }
  }

  private static final class ViewCImpl extends App_HiltComponents.ViewC {
  }

  // Per-activity component; activityCImpl aliases this so the fragment builder can be handed the
  // enclosing component.
  private static final class ActivityCImpl extends App_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      // MainActivity and SettingsActivity both receive the one cached SharedPreferences of the
      // singleton.
      MainActivity_MembersInjector.injectSharedPref(mainActivity, singletonCImpl.provideSharedPreferencesProvider.get());
    }

    @Override
    public void injectSettingsActivity(SettingsActivity settingsActivity) {
      SettingsActivity_MembersInjector.injectSharedPref(settingsActivity, singletonCImpl.provideSharedPreferencesProvider.get());
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Creates a new InternalFactoryFactory on every call, pairing the current view model key set
      // with a fresh ViewModelCBuilder bound to the singleton.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl));
    }

    @Override
    public Set<String> getViewModelKeys() {
      // Builds a new set of seven keys on each call; 7 is the expected size and matches the seven
      // add calls, and the same seven view models appear by class name in ViewModelCImpl's map.
      return SetBuilder.<String>newSetBuilder(7)
          .add(BrowserViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(EnterPassViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(PickerDialogViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(SettingsViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(TabsViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(WebsiteDialogViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(WebsiteViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .build();
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Each call hands out a new builder; no state carries over from one view model component to
      // the next.
      return new ViewModelCBuilder(singletonCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Passing activityCImpl lets every fragment of this activity share its view model factory.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder();
    }
  }

  // Holds one unscoped factory per view model, so each get builds a new view model; its
  // repositories are built fresh as well because their providers are unscoped, while the shared
  // preferences come from the singleton's cache.
  private static final class ViewModelCImpl extends App_HiltComponents.ViewModelC {
    private Provider<BrowserViewModel> browserViewModelProvider;

    private Provider<EnterPassViewModel> enterPassViewModelProvider;

    private Provider<PickerDialogViewModel> pickerDialogViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<TabsViewModel> tabsViewModelProvider;

    private Provider<WebsiteDialogViewModel> websiteDialogViewModelProvider;

    private Provider<WebsiteViewModel> websiteViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl) {
      initialize(singletonCImpl);
    }

    /**
     * All providers are read from fields that SingletonCImpl.initialize assigned during the
     * singleton's construction, so any ViewModelCImpl built afterwards sees non-null providers.
     */
    private void initialize(final SingletonCImpl singletonCImpl) {
      this.browserViewModelProvider = BrowserViewModel_Factory.create(singletonCImpl.provideSharedPreferencesProvider, singletonCImpl.websiteRepositoryProvider, singletonCImpl.redirectRepositoryProvider);
      this.enterPassViewModelProvider = EnterPassViewModel_Factory.create(singletonCImpl.provideSharedPreferencesProvider);
      this.pickerDialogViewModelProvider = PickerDialogViewModel_Factory.create(singletonCImpl.provideContextProvider, singletonCImpl.websiteRepositoryProvider, singletonCImpl.provideSharedPreferencesProvider);
      this.settingsViewModelProvider = SettingsViewModel_Factory.create(singletonCImpl.websiteRepositoryProvider, singletonCImpl.redirectRepositoryProvider, singletonCImpl.provideSharedPreferencesProvider);
      this.tabsViewModelProvider = TabsViewModel_Factory.create(singletonCImpl.websiteRepositoryProvider);
      this.websiteDialogViewModelProvider = WebsiteDialogViewModel_Factory.create(singletonCImpl.websiteRepositoryProvider, singletonCImpl.redirectRepositoryProvider);
      this.websiteViewModelProvider = WebsiteViewModel_Factory.create(singletonCImpl.websiteRepositoryProvider, singletonCImpl.redirectRepositoryProvider);
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Builds a new map on each call, keyed by fully qualified class name, so a request for
      // BrowserViewModel looks up "rs.browser.ui.main.browser.BrowserViewModel" and gets
      // browserViewModelProvider. The raw Provider casts let providers of different view model
      // types share one map of Provider<ViewModel>, which is what the class-level unchecked
      // suppression covers.
      return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(7)
          .put("rs.browser.ui.main.browser.BrowserViewModel", ((Provider) browserViewModelProvider))
          .put("rs.browser.ui.main.enterPassDialog.EnterPassViewModel", ((Provider) enterPassViewModelProvider))
          .put("rs.browser.ui.settings.picker.PickerDialogViewModel", ((Provider) pickerDialogViewModelProvider))
          .put("rs.browser.ui.settings.settings.SettingsViewModel", ((Provider) settingsViewModelProvider))
          .put("rs.browser.ui.main.tabs.TabsViewModel", ((Provider) tabsViewModelProvider))
          .put("rs.browser.ui.settings.websitelist.WebsiteDialogViewModel", ((Provider) websiteDialogViewModelProvider))
          .put("rs.browser.ui.settings.websitelist.WebsiteViewModel", ((Provider) websiteViewModelProvider))
          .build();
    }
  }

  // Component that outlives a single activity instance; it owns one ActivityRetainedLifecycle,
  // created lazily and cached by DoubleCheck.
  private static final class ActivityRetainedCImpl extends App_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.create());
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each activity gets its own ActivityCImpl, but all of them share this retained component.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call creates the lifecycle; later calls return the same object.
      return provideActivityRetainedLifecycleProvider.get();
    }
  }

  private static final class ServiceCImpl extends App_HiltComponents.ServiceC {
  }

  // Root of the graph; its provider fields are private but read directly by the sibling nested
  // classes, which Java allows inside one outer class.
  private static final class SingletonCImpl extends App_HiltComponents.SingletonC {
    private final SingletonCImpl singletonCImpl = this;

    private Provider<Context> provideContextProvider;

    private Provider<SharedPreferences> provideSharedPreferencesProvider;

    private Provider<WebsiteDatabase> getWebsiteDatabaseProvider;

    private Provider<WebsiteDao> getWebsiteDaoProvider;

    private Provider<RedirectDb> getRedirectDbProvider;

    private Provider<RedirectDao> getRedirectDaoProvider;

    private Provider<WebsiteRepository> websiteRepositoryProvider;

    private Provider<RedirectRepository> redirectRepositoryProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam,
        DbModule dbModuleParam, SharedPrefModule sharedPrefModuleParam) {
      initialize(applicationContextModuleParam, dbModuleParam, sharedPrefModuleParam);
    }

    /**
     * Order matters: each create call captures the current value of the provider fields it is
     * given, so a provider must be assigned before any line that passes it on. Moving the redirect
     * DAO line above the redirect database line, for example, would hand its factory a null
     * provider. Shared preferences and both databases are wrapped in DoubleCheck and built once;
     * context, DAOs and repositories are unscoped, so each get calls through to the module or
     * constructor again.
     */
    private void initialize(final ApplicationContextModule applicationContextModuleParam,
        final DbModule dbModuleParam, final SharedPrefModule sharedPrefModuleParam) {
      this.provideContextProvider = ApplicationContextModule_ProvideContextFactory.create(applicationContextModuleParam);
      this.provideSharedPreferencesProvider = DoubleCheck.provider(SharedPrefModule_ProvideSharedPreferencesFactory.create(sharedPrefModuleParam, provideContextProvider));
      this.getWebsiteDatabaseProvider = DoubleCheck.provider(DbModule_GetWebsiteDatabaseFactory.create(dbModuleParam, provideContextProvider));
      this.getWebsiteDaoProvider = DbModule_GetWebsiteDaoFactory.create(dbModuleParam, getWebsiteDatabaseProvider);
      this.getRedirectDbProvider = DoubleCheck.provider(DbModule_GetRedirectDbFactory.create(dbModuleParam, provideContextProvider));
      this.getRedirectDaoProvider = DbModule_GetRedirectDaoFactory.create(dbModuleParam, getRedirectDbProvider);
      this.websiteRepositoryProvider = WebsiteRepository_Factory.create(getWebsiteDaoProvider, provideContextProvider);
      this.redirectRepositoryProvider = RedirectRepository_Factory.create(getRedirectDaoProvider);
    }

    @Override
    public void injectApp(App app) {
      // App receives the singleton preferences and a website DAO taken from the cached website
      // database.
      App_MembersInjector.injectSharedPref(app, provideSharedPreferencesProvider.get());
      App_MembersInjector.injectWebsiteDao(app, getWebsiteDaoProvider.get());
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Passes singletonCImpl rather than this; both name the same object.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // The service component has no bindings, so its builder needs no parent.
      return new ServiceCBuilder();
    }
  }
}
