/*
 * Builds the whole object graph once, when the component is constructed, and serves it through the
 * ComponentInterface methods. The builder checks that an Application was supplied, then creates
 * AppComponentImpl with a fresh AuthModule. The constructor wires every provider in four phases,
 * and each phase reads providers assigned by the phases before it. Most providers are wrapped in
 * DoubleCheck, so the first get() creates the object and later calls return that same instance for
 * the life of the component. The getters return those shared objects, the new methods build fresh
 * ones, and the inject methods copy graph objects into Android screens.
 */
package com.melvevex.toolkit;

import android.app.Application;
import android.content.ContentResolver;
import android.net.ConnectivityManager;

import androidx.core.app.p_2;

import app.accounts.AccountStore;
import accounts.AccountStoreFactory;
import accounts.AccountSwitcher;
import accounts.AccountSwitcherFactory;
import accounts.ChooseAccountActivityInjector;

import app.AccountCacheFactory;
import app.AnalyticsFactory;
import app.AppInitializer;
import app.AppInitializerFactory;
import app.di.BaseActivity;
import app.di.BaseFragment;
import app.ClockFactory;
import app.DeepLinkHandlerFactory;
import app.di.DelegateActivityInjector;
import app.DeviceInfoFactory;
import app.DispatchersFactory;
import app.EventLoggerFactory;
import app.ForceUpdateCheckerFactory;
import app.HelpCenterFactory;
import app.HttpClientFactory;
import app.JsonSerializerFactory;
import app.KeyboardHelperFactory;
import app.LinkOpenerFactory;
import app.LogoutHandlerFactory;
import app.MediaPickerFactory;
import app.NotificationSchedulerFactory;
import app.ProfileCacheFactory;
import app.PushChannelFactory;
import app.PushHandlerFactory;
import app.PushManagerFactory;
import app.PushNotifierFactory;
import app.PushTokenStoreFactory;
import app.PushTrackerFactory;
import app.RemoteConfigFactory;
import app.ResponseCacheFactory;
import app.SessionBridgeFactory;
import app.SessionLauncher;
import app.SessionManager;
import app.SessionManagerFactory;
import app.SessionObserverFactory;
import app.SignInLauncherFactory;
import app.SnackbarManagerFactory;
import app.StringResourcesFactory;
import app.SupportClientFactory;
import app.SupportConfigFactory;
import app.ThemeManagerFactory;
import app.UserCacheFactory;
import app.UserDaoFactory;
import app.UserDatabaseFactory;
import app.UserPreferencesFactory;
import app.UserRepositoryFactory;
import app.di.ViewBinder;
import app.di.ViewBinder2;
import app.WalkthroughStateFactory;
import app.WorkSchedulerFactory;

import auth.AuthClientFactory;
import auth.AuthConfigFactory;
import auth.module.AuthModule;
import auth.AuthSchedulerFactory;
import app.auth4.AuthServiceFactory;
import auth.AuthenticationUseCasesFactory;
import auth.CredentialStoreFactory;
import auth.TokenServiceFactory;

import app.auth.binding.AuthenticationFragmentInjector;

import authflow.AccountsUseCaseFactory;
import authflow.AuthErrorMapperFactory;
import app.auth4.AuthenticationUseCases;
import authflow.ExchangeTokenUseCaseFactory;
import authflow.LoginUseCaseFactory;
import authflow.LogoutUseCaseFactory;
import authflow.ProfileUseCaseFactory;
import authflow.RefreshTokenUseCaseFactory;
import authflow.RevokeTokenUseCaseFactory;
import authflow.SignUpUseCaseFactory;
import authflow.SwitchAccountUseCaseFactory;

import app.resources.CustomTabsHelper;
import browser.LinkOpener;

import cache.ResponseCache;

import com.melvevex.oauth.ChooseAccountActivity;
import com.melvevex.toolkit.authentication.AuthenticationFragment;
import com.melvevex.toolkit.landing.LandingActivity;
import com.melvevex.toolkit.landing.LandingFragment;
import com.melvevex.toolkit.landing.LandingFragmentInjector;
import com.melvevex.toolkit.login.LoginActivity;
import com.melvevex.toolkit.notifications.NotificationScheduler;

import consent.ConsentManager;
import consent.ConsentManagerFactory;

import core.CompatManagerFactory;
import app.system.ConnectivityManagerFactory;
import app.system.ContentResolverFactory;
import app.system.SharedPreferencesFactory;

import credentials.CredentialStore;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import device.AppVersion;
import device.AppVersionFactory;
import device.Clock;
import device.DeviceInfo;
import device.KeyboardHelper;
import device.ResourceProvider;
import device.ResourceProviderFactory;

import help.HelpCenter;

import app.landing.LandingActivityInjector;

import network.NetworkMonitor;
import app.network.NetworkMonitorFactory;

import app.prefs.AppPreferences;
import prefs.AppPreferencesFactory;

import app.push.PushManager;

import routing.DeepLinkHandler;
import routing.SessionObserver;

import com.google.gson.JsonSerializer;

import session.LogoutHandler;

import signin.LoginActivityInjector;
import signin.SignInLauncher;

import signup.SignupFragment;
import signup.SignupFragmentInjector;

import app.di.AppStartup;
import startup.AppStartupFactory;

import support.SupportClient;
import support.SupportConfig;

import text.StringResources;

import tracking.Analytics;
import tracking.EventLogger;
import tracking.RemoteConfig;

import ui.SnackbarManager;
import ui.ThemeManager;

import update.ForceUpdateChecker;

import user.UserRepository;

import walkthrough.WalkthroughState;

import work.WorkScheduler;

/**
 * Serves only as a static entry point: the class is abstract and both nested classes are private,
 * so callers reach the graph solely through builder() and the interface types.
 */
public abstract class DaggerAppComponent {
  /**
   * Each call returns a new, empty Builder. Two builds therefore give two independent graphs, each
   * with its own set of singletons.
   */
  public static ComponentInterface.Builder builder() {
    return new Builder();
  }

  private static final class Builder implements ComponentInterface.Builder {
    /**
     * Stays null until setApplication is called; build() checks it before creating the component.
     */
    private Application application;

    @Override
    public Builder setApplication(Application application) {
      // Preconditions.checkNotNull throws NullPointerException for null, so a bad argument fails
      // here rather than later inside a factory. Calling the method again simply replaces the
      // stored value.
      this.application = (Application) Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public ComponentInterface build() {
      // Throws IllegalStateException when setApplication was never called, since most core
      // providers are built from the Application.
      Preconditions.checkBuilderRequirement(application, Application.class);
      // A new AuthModule is made for each component and passed to the credential store, auth
      // config, client, service, scheduler, token service and combined use-case factories.
      return new AppComponentImpl(new AuthModule(), application);
    }
  }

  /**
   * Holds one provider per graph node. The fields use the raw Provider type, so every get() result
   * is cast where it is used, and a mismatched type surfaces only as a ClassCastException at
   * runtime.
   */
  private static final class AppComponentImpl implements ComponentInterface {
    /**
     * These fields are assigned once during construction. They cannot be final because the helper
     * methods assign them, not the constructor body.
     */
    Provider applicationProvider;
    Provider sharedPreferencesProvider;
    Provider appPreferencesProvider;
    Provider analyticsProvider;
    Provider jsonSerializerProvider;
    Provider accountStoreProvider;
    Provider accountSwitcherProvider;
    Provider clockProvider;
    Provider connectivityManagerProvider;
    Provider networkMonitorProvider;
    Provider stringResourcesProvider;
    Provider userCacheProvider;
    Provider userPreferencesProvider;
    Provider userDatabaseProvider;
    Provider userDaoProvider;
    Provider userRepositoryProvider;
    Provider remoteConfigProvider;
    Provider compatManagerProvider;
    Provider credentialStoreProvider;
    Provider signInLauncherProvider;
    Provider appStartupProvider;
    Provider httpClientProvider;
    Provider dispatchersProvider;
    Provider consentManagerProvider;
    Provider supportConfigProvider;
    Provider pushTokenStoreProvider;
    Provider pushChannelProvider;
    Provider pushHandlerProvider;
    Provider pushTrackerProvider;
    Provider pushNotifierProvider;
    Provider pushManagerProvider;
    Provider sessionManagerProvider;
    Provider deepLinkHandlerProvider;
    Provider sessionObserverProvider;
    Provider forceUpdateCheckerProvider;
    Provider snackbarManagerProvider;
    Provider responseCacheProvider;
    Provider workSchedulerProvider;
    Provider notificationSchedulerProvider;
    Provider authConfigProvider;
    Provider authClientProvider;
    Provider authServiceProvider;
    Provider authSchedulerProvider;
    Provider authErrorMapperProvider;
    Provider loginUseCaseFactory;
    Provider loginUseCaseProvider;
    Provider signUpUseCaseFactory;
    Provider signUpUseCaseProvider;
    Provider logoutUseCaseFactory;
    Provider logoutUseCaseProvider;
    Provider refreshTokenUseCaseFactory;
    Provider refreshTokenUseCaseProvider;
    Provider revokeTokenUseCaseFactory;
    Provider revokeTokenUseCaseProvider;
    Provider tokenServiceProvider;
    Provider exchangeTokenUseCaseFactory;
    Provider exchangeTokenUseCaseProvider;
    Provider accountCacheProvider;
    Provider accountsUseCaseFactory;
    Provider accountsUseCaseProvider;
    Provider switchAccountUseCaseFactory;
    Provider switchAccountUseCaseProvider;
    Provider profileCacheProvider;
    Provider profileUseCaseFactory;
    Provider profileUseCaseProvider;
    Provider sessionBridgeProvider;
    Provider authenticationUseCasesProvider;
    Provider keyboardHelperProvider;
    Provider walkthroughStateProvider;
    Provider eventLoggerProvider;
    Provider resourcesProvider;
    Provider linkOpenerProvider;
    Provider deviceInfoProvider;
    Provider mediaPickerProvider;
    Provider helpCenterProvider;
    Provider appInitializerProvider;
    Provider contentResolverProvider;
    Provider appVersionProvider;
    Provider supportClientProvider;
    Provider logoutHandlerProvider;
    Provider themeManagerProvider;
    private final AppComponentImpl component = this;
    /**
     * Kept so that getApplication and newAppStartup can use the Application directly;
     * applicationProvider wraps the same object.
     */
    private final Application application;

    /**
     * Runs the four phases in this fixed order. Provider fields are passed by value when each
     * factory is created, so a field not yet assigned would be passed as null. For example,
     * sessionManagerProvider needs appStartupProvider from the core phase, sessionBridgeProvider
     * needs sessionManagerProvider from the session phase, and appInitializerProvider needs
     * resourcesProvider from the auth phase.
     */
    AppComponentImpl(AuthModule authModule, Application application) {
      this.application = application;
      initializeCoreProviders(authModule, application);
      initializeSessionProviders(authModule, application);
      initializeAuthProviders(authModule, application);
      initializeServiceProviders(authModule, application);
    }

    private void initializeCoreProviders(AuthModule authModule, Application application) {
      // InstanceFactory wraps the already-built Application so factories can take it like any
      // other provider. It needs no DoubleCheck because it always returns the same object.
      applicationProvider = InstanceFactory.create(application);
      // DoubleCheck caches the first result, so the object built here is one component-wide
      // instance, shared by app preferences and the account store.
      sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesFactory.create(applicationProvider));
      appPreferencesProvider = DoubleCheck.provider(AppPreferencesFactory.create(sharedPreferencesProvider));
      analyticsProvider = DoubleCheck.provider(AnalyticsFactory.create(applicationProvider, appPreferencesProvider));
      jsonSerializerProvider = DoubleCheck.provider(JsonSerializerFactory.create());
      // Depends on two singletons assigned above it, jsonSerializerProvider and
      // sharedPreferencesProvider, so this line must stay below them.
      accountStoreProvider = DoubleCheck.provider(AccountStoreFactory.create(jsonSerializerProvider, sharedPreferencesProvider));
      accountSwitcherProvider = DoubleCheck.provider(AccountSwitcherFactory.create(accountStoreProvider));
      clockProvider = DoubleCheck.provider(ClockFactory.create());
      connectivityManagerProvider = DoubleCheck.provider(ConnectivityManagerFactory.create(applicationProvider));
      // Receives the cached connectivity manager provider, so the monitor and
      // getConnectivityManager work with the same ConnectivityManager.
      networkMonitorProvider = DoubleCheck.provider(NetworkMonitorFactory.create(applicationProvider, connectivityManagerProvider));
      stringResourcesProvider = DoubleCheck.provider(StringResourcesFactory.create(applicationProvider));
      userCacheProvider = DoubleCheck.provider(UserCacheFactory.create());
      userPreferencesProvider = DoubleCheck.provider(UserPreferencesFactory.create(applicationProvider));
      userDatabaseProvider = DoubleCheck.provider(UserDatabaseFactory.create(applicationProvider));
      userDaoProvider = DoubleCheck.provider(UserDaoFactory.create(userDatabaseProvider));
      // Takes the three providers built just above it. The DAO provider itself draws on the
      // database provider, so that whole chain must be assigned first.
      userRepositoryProvider = DoubleCheck.provider(UserRepositoryFactory.create(userCacheProvider, userPreferencesProvider, userDaoProvider));
      remoteConfigProvider = DoubleCheck.provider(RemoteConfigFactory.create(applicationProvider));
      compatManagerProvider = DoubleCheck.provider(CompatManagerFactory.create(applicationProvider));
      // The credential store is built from the constructor's AuthModule together with the
      // Application. The sign-in launcher below depends on it.
      credentialStoreProvider = DoubleCheck.provider(CredentialStoreFactory.create(authModule, applicationProvider));
      signInLauncherProvider = DoubleCheck.provider(SignInLauncherFactory.create(credentialStoreProvider));
      // Unscoped: a new AppStartup is created on every request.
      appStartupProvider = AppStartupFactory.create(appPreferencesProvider, compatManagerProvider, signInLauncherProvider, accountSwitcherProvider, applicationProvider, userRepositoryProvider);
      httpClientProvider = DoubleCheck.provider(HttpClientFactory.create());
      dispatchersProvider = DoubleCheck.provider(DispatchersFactory.create());
      // Reads remoteConfigProvider, which is assigned earlier in this same phase.
      consentManagerProvider = DoubleCheck.provider(ConsentManagerFactory.create(applicationProvider, remoteConfigProvider));
      supportConfigProvider = DoubleCheck.provider(SupportConfigFactory.create(applicationProvider));
    }

    /**
     * Second phase: push, session, scheduling and the first auth use cases. It reads
     * analyticsProvider, userRepositoryProvider, appStartupProvider and other providers from the
     * core phase.
     */
    private void initializeSessionProviders(AuthModule authModule, Application application) {
      pushTokenStoreProvider = DoubleCheck.provider(PushTokenStoreFactory.create(applicationProvider, analyticsProvider));
      pushChannelProvider = DoubleCheck.provider(PushChannelFactory.create());
      pushHandlerProvider = DoubleCheck.provider(PushHandlerFactory.create(applicationProvider, analyticsProvider));
      pushTrackerProvider = DoubleCheck.provider(PushTrackerFactory.create(analyticsProvider));
      pushNotifierProvider = DoubleCheck.provider(PushNotifierFactory.create(applicationProvider, analyticsProvider));
      // The push manager takes the five push providers assigned just before it, so those lines
      // must stay above this one.
      pushManagerProvider = DoubleCheck.provider(PushManagerFactory.create(applicationProvider, pushTokenStoreProvider, pushChannelProvider, pushHandlerProvider, pushTrackerProvider, pushNotifierProvider));
      // Combines thirteen providers. appStartupProvider is unscoped, so every get() on it makes a
      // new AppStartup, while the other twelve inputs are shared singletons.
      sessionManagerProvider = DoubleCheck.provider(SessionManagerFactory.create(applicationProvider, accountSwitcherProvider, analyticsProvider, userRepositoryProvider, remoteConfigProvider, appStartupProvider, httpClientProvider, appPreferencesProvider, dispatchersProvider, consentManagerProvider, supportConfigProvider, pushManagerProvider, credentialStoreProvider));
      // The deep link handler, session observer, session bridge and logout handler all receive the
      // same cached session manager provider, so they share one SessionManager.
      deepLinkHandlerProvider = DoubleCheck.provider(DeepLinkHandlerFactory.create(sessionManagerProvider));
      sessionObserverProvider = DoubleCheck.provider(SessionObserverFactory.create(sessionManagerProvider));
      forceUpdateCheckerProvider = DoubleCheck.provider(ForceUpdateCheckerFactory.create(remoteConfigProvider));
      snackbarManagerProvider = DoubleCheck.provider(SnackbarManagerFactory.create());
      // The response cache, the account cache and the profile cache are all built on the one
      // cached JSON serializer.
      responseCacheProvider = DoubleCheck.provider(ResponseCacheFactory.create(jsonSerializerProvider));
      workSchedulerProvider = DoubleCheck.provider(WorkSchedulerFactory.create(applicationProvider));
      // Built from workSchedulerProvider on the line above, plus the core preferences and user
      // repository.
      notificationSchedulerProvider = DoubleCheck.provider(NotificationSchedulerFactory.create(workSchedulerProvider, appPreferencesProvider, userRepositoryProvider));
      // Auth config, client and service form a chain: the client takes the config provider, and
      // the service takes both. These three lines must keep their order.
      authConfigProvider = DoubleCheck.provider(AuthConfigFactory.create(authModule, applicationProvider));
      authClientProvider = DoubleCheck.provider(AuthClientFactory.create(authModule, applicationProvider, authConfigProvider));
      authServiceProvider = DoubleCheck.provider(AuthServiceFactory.create(authModule, authConfigProvider, authClientProvider));
      authSchedulerProvider = DoubleCheck.provider(AuthSchedulerFactory.create(authModule));
      authErrorMapperProvider = DoubleCheck.provider(AuthErrorMapperFactory.create());
      // Each use case is stored twice, as a plain factory and as its DoubleCheck wrapper. Only the
      // wrapper reaches AuthenticationUseCasesFactory, so every consumer shares one login use
      // case.
      loginUseCaseFactory = LoginUseCaseFactory.create(authServiceProvider, authSchedulerProvider, authErrorMapperProvider);
      loginUseCaseProvider = DoubleCheck.provider(loginUseCaseFactory);
      signUpUseCaseFactory = SignUpUseCaseFactory.create(authServiceProvider, authSchedulerProvider, authErrorMapperProvider);
      signUpUseCaseProvider = DoubleCheck.provider(signUpUseCaseFactory);
      logoutUseCaseFactory = LogoutUseCaseFactory.create(authServiceProvider, authErrorMapperProvider);
      logoutUseCaseProvider = DoubleCheck.provider(logoutUseCaseFactory);
    }

    /**
     * Third phase: token and account use cases, the combined authentication use cases, and several
     * UI helpers. It reads the auth providers set in the session phase.
     */
    private void initializeAuthProviders(AuthModule authModule, Application application) {
      // The error mapper comes first and the service second, the reverse of the login factory's
      // order. These arguments are positional and must match each factory's create signature.
      refreshTokenUseCaseFactory = RefreshTokenUseCaseFactory.create(authErrorMapperProvider, authServiceProvider, authSchedulerProvider);
      refreshTokenUseCaseProvider = DoubleCheck.provider(refreshTokenUseCaseFactory);
      revokeTokenUseCaseFactory = RevokeTokenUseCaseFactory.create(authErrorMapperProvider, authServiceProvider, authSchedulerProvider);
      revokeTokenUseCaseProvider = DoubleCheck.provider(revokeTokenUseCaseFactory);
      // A token service built from the module, client and config providers, separate from
      // authServiceProvider. Within this component only the exchange-token use case consumes it.
      tokenServiceProvider = DoubleCheck.provider(TokenServiceFactory.create(authModule, authClientProvider, authConfigProvider));
      exchangeTokenUseCaseFactory = ExchangeTokenUseCaseFactory.create(tokenServiceProvider);
      exchangeTokenUseCaseProvider = DoubleCheck.provider(exchangeTokenUseCaseFactory);
      accountCacheProvider = DoubleCheck.provider(AccountCacheFactory.create(jsonSerializerProvider));
      accountsUseCaseFactory = AccountsUseCaseFactory.create(accountCacheProvider);
      accountsUseCaseProvider = DoubleCheck.provider(accountsUseCaseFactory);
      // Switching accounts needs both the scoped accounts use case and the account cache, so both
      // must be assigned before this line.
      switchAccountUseCaseFactory = SwitchAccountUseCaseFactory.create(accountsUseCaseProvider, accountCacheProvider);
      switchAccountUseCaseProvider = DoubleCheck.provider(switchAccountUseCaseFactory);
      profileCacheProvider = DoubleCheck.provider(ProfileCacheFactory.create(jsonSerializerProvider));
      profileUseCaseFactory = ProfileUseCaseFactory.create(profileCacheProvider);
      profileUseCaseProvider = DoubleCheck.provider(profileUseCaseFactory);
      // Connects the auth graph to the session manager built in the previous phase.
      sessionBridgeProvider = DoubleCheck.provider(SessionBridgeFactory.create(sessionManagerProvider));
      // Takes twelve inputs: the module, nine scoped use cases, the error mapper and the session
      // bridge. Every one must already be assigned, which is why this line comes late in the
      // phase.
      authenticationUseCasesProvider = DoubleCheck.provider(AuthenticationUseCasesFactory.create(authModule, loginUseCaseProvider, signUpUseCaseProvider, logoutUseCaseProvider, authErrorMapperProvider, refreshTokenUseCaseProvider, revokeTokenUseCaseProvider, exchangeTokenUseCaseProvider, accountsUseCaseProvider, switchAccountUseCaseProvider, profileUseCaseProvider, sessionBridgeProvider));
      keyboardHelperProvider = DoubleCheck.provider(KeyboardHelperFactory.create(applicationProvider));
      // Has no inputs but is still scoped, so getWalkthroughState returns one shared object on
      // every call.
      walkthroughStateProvider = DoubleCheck.provider(WalkthroughStateFactory.create());
      eventLoggerProvider = DoubleCheck.provider(EventLoggerFactory.create(applicationProvider));
      resourcesProvider = DoubleCheck.provider(ResourceProviderFactory.create(applicationProvider));
      // Reuses the shared HTTP client assigned in the core phase.
      linkOpenerProvider = DoubleCheck.provider(LinkOpenerFactory.create(applicationProvider, httpClientProvider));
      deviceInfoProvider = DoubleCheck.provider(DeviceInfoFactory.create(applicationProvider));
      mediaPickerProvider = DoubleCheck.provider(MediaPickerFactory.create(applicationProvider));
      helpCenterProvider = DoubleCheck.provider(HelpCenterFactory.create(applicationProvider));
    }

    /**
     * Last phase: objects that depend on providers from every earlier phase.
     */
    private void initializeServiceProviders(AuthModule authModule, Application application) {
      // Needs ten providers spread across the core, session and auth phases, so it can be assigned
      // only after all three have run.
      appInitializerProvider = DoubleCheck.provider(AppInitializerFactory.create(applicationProvider, appPreferencesProvider, resourcesProvider, sessionManagerProvider, analyticsProvider, stringResourcesProvider, linkOpenerProvider, deviceInfoProvider, mediaPickerProvider, helpCenterProvider));
      contentResolverProvider = DoubleCheck.provider(ContentResolverFactory.create(applicationProvider));
      appVersionProvider = DoubleCheck.provider(AppVersionFactory.create(applicationProvider));
      // Shares the sign-in launcher and account switcher singletons with AppStartup and the
      // injected screens.
      supportClientProvider = DoubleCheck.provider(SupportClientFactory.create(signInLauncherProvider, accountSwitcherProvider));
      logoutHandlerProvider = DoubleCheck.provider(LogoutHandlerFactory.create(sessionManagerProvider));
      themeManagerProvider = DoubleCheck.provider(ThemeManagerFactory.create(applicationProvider));
    }

    /**
     * Copies eight dependencies into the fragment through static setters. Seven come from scoped
     * providers and are the same objects on every injection. The CustomTabsHelper is created anew
     * each time, so each fragment gets its own.
     */
    private AuthenticationFragment injectAuthenticationFragment2(AuthenticationFragment instance) {
      AuthenticationFragmentInjector.injectAnalytics(instance, (Analytics) analyticsProvider.get());
      AuthenticationFragmentInjector.injectAppPreferences(instance, (AppPreferences) appPreferencesProvider.get());
      AuthenticationFragmentInjector.injectUserRepository(instance, (UserRepository) userRepositoryProvider.get());
      AuthenticationFragmentInjector.injectKeyboardHelper(instance, (KeyboardHelper) keyboardHelperProvider.get());
      // The first get() here creates the combined use cases, and their providers may build the
      // auth chain behind them. Later calls return the cached object.
      AuthenticationFragmentInjector.injectAuthenticationUseCases(instance, (AuthenticationUseCases) authenticationUseCasesProvider.get());
      AuthenticationFragmentInjector.injectCredentialStore(instance, (CredentialStore) credentialStoreProvider.get());
      AuthenticationFragmentInjector.injectRemoteConfig(instance, (RemoteConfig) remoteConfigProvider.get());
      AuthenticationFragmentInjector.injectCustomTabsHelper(instance, new CustomTabsHelper());
      return instance;
    }

    /**
     * Only the account switcher is injected; it is the same instance that AppStartup, the support
     * client and the delegate activity receive.
     */
    private ChooseAccountActivity injectChooseAccountActivity2(ChooseAccountActivity instance) {
      ChooseAccountActivityInjector.injectAccountSwitcher(instance, (AccountSwitcher) accountSwitcherProvider.get());
      return instance;
    }

    /**
     * Sets nine members. The session manager, deep link handler and session observer are all tied
     * to the one cached session manager.
     */
    private DelegateActivity injectDelegateActivity2(DelegateActivity instance) {
      DelegateActivityInjector.injectAnalytics(instance, (Analytics) analyticsProvider.get());
      DelegateActivityInjector.injectAppPreferences(instance, (AppPreferences) appPreferencesProvider.get());
      DelegateActivityInjector.injectAccountSwitcher(instance, (AccountSwitcher) accountSwitcherProvider.get());
      DelegateActivityInjector.injectSessionManager(instance, (SessionManager) sessionManagerProvider.get());
      DelegateActivityInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) deepLinkHandlerProvider.get());
      DelegateActivityInjector.injectSessionObserver(instance, (SessionObserver) sessionObserverProvider.get());
      DelegateActivityInjector.injectPushManager(instance, (PushManager) pushManagerProvider.get());
      // A new CustomTabsHelper is created per activity, unlike the scoped members around it.
      DelegateActivityInjector.injectCustomTabsHelper(instance, new CustomTabsHelper());
      DelegateActivityInjector.injectForceUpdateChecker(instance, (ForceUpdateChecker) forceUpdateCheckerProvider.get());
      return instance;
    }

    /**
     * LandingActivity is the only target given the account store directly; the other targets reach
     * accounts through the account switcher.
     */
    private LandingActivity injectLandingActivity2(LandingActivity instance) {
      LandingActivityInjector.injectAnalytics(instance, (Analytics) analyticsProvider.get());
      LandingActivityInjector.injectSessionManager(instance, (SessionManager) sessionManagerProvider.get());
      LandingActivityInjector.injectRemoteConfig(instance, (RemoteConfig) remoteConfigProvider.get());
      LandingActivityInjector.injectAppPreferences(instance, (AppPreferences) appPreferencesProvider.get());
      LandingActivityInjector.injectAccountStore(instance, (AccountStore) accountStoreProvider.get());
      return instance;
    }

    /**
     * Binds the network monitor, analytics and string resources through ViewBinder's static
     * setters. All three are the same singletons that the getters below return.
     */
    private BaseActivity injectBaseActivity2(BaseActivity instance) {
      ViewBinder.bindThird(instance, (NetworkMonitor) networkMonitorProvider.get());
      ViewBinder.bindFirst(instance, (Analytics) analyticsProvider.get());
      ViewBinder.bindSecond(instance, (StringResources) stringResourcesProvider.get());
      return instance;
    }

    /**
     * Does the same as the base activity binding, minus the network monitor.
     */
    private BaseFragment injectBaseFragment2(BaseFragment instance) {
      ViewBinder2.bindFirst(instance, (Analytics) analyticsProvider.get());
      ViewBinder2.bindSecond(instance, (StringResources) stringResourcesProvider.get());
      return instance;
    }

    /**
     * The login screen receives only the app preferences.
     */
    private LoginActivity injectLoginActivity2(LoginActivity instance) {
      LoginActivityInjector.setAppPreferences(instance, (AppPreferences) appPreferencesProvider.get());
      return instance;
    }

    /**
     * Sets eleven members. The snackbar manager, response cache and notification scheduler are
     * injected into no other target.
     */
    private SignupFragment injectSignupFragment2(SignupFragment instance) {
      SignupFragmentInjector.injectRemoteConfig(instance, (RemoteConfig) remoteConfigProvider.get());
      SignupFragmentInjector.injectSessionManager(instance, (SessionManager) sessionManagerProvider.get());
      SignupFragmentInjector.injectAppPreferences(instance, (AppPreferences) appPreferencesProvider.get());
      SignupFragmentInjector.injectUserRepository(instance, (UserRepository) userRepositoryProvider.get());
      SignupFragmentInjector.injectSnackbarManager(instance, (SnackbarManager) snackbarManagerProvider.get());
      SignupFragmentInjector.injectDeepLinkHandler(instance, (DeepLinkHandler) deepLinkHandlerProvider.get());
      SignupFragmentInjector.injectResponseCache(instance, (ResponseCache) responseCacheProvider.get());
      SignupFragmentInjector.injectAnalytics(instance, (Analytics) analyticsProvider.get());
      SignupFragmentInjector.injectNotificationScheduler(instance, (NotificationScheduler) notificationSchedulerProvider.get());
      SignupFragmentInjector.injectAuthenticationUseCases(instance, (AuthenticationUseCases) authenticationUseCasesProvider.get());
      SignupFragmentInjector.injectCredentialStore(instance, (CredentialStore) credentialStoreProvider.get());
      return instance;
    }

    /**
     * Sets string resources, analytics and the user repository, all shared singletons.
     */
    private LandingFragment injectLandingFragment2(LandingFragment instance) {
      LandingFragmentInjector.injectStringResources(instance, (StringResources) stringResourcesProvider.get());
      LandingFragmentInjector.injectAnalytics(instance, (Analytics) analyticsProvider.get());
      LandingFragmentInjector.injectUserRepository(instance, (UserRepository) userRepositoryProvider.get());
      return instance;
    }

    /**
     * Getters return the scoped instance, created on the first call and reused afterwards. They
     * may be called in any order because each provider's get() builds the dependencies it needs on
     * demand.
     */
    @Override
    public DeviceInfo getDeviceInfo() {
      return (DeviceInfo) deviceInfoProvider.get();
    }

    @Override
    public WalkthroughState getWalkthroughState() {
      return (WalkthroughState) walkthroughStateProvider.get();
    }

    @Override
    public void injectDelegateActivity(DelegateActivity delegateActivity) {
      injectDelegateActivity2(delegateActivity);
    }

    /**
     * Builds AppStartup directly from the scoped inputs instead of calling appStartupProvider, so
     * a new object is returned on each call. It passes the stored Application, which is the same
     * object as applicationProvider.get().
     */
    @Override
    public AppStartup newAppStartup() {
      return new AppStartup((AppPreferences) appPreferencesProvider.get(), (p_2) compatManagerProvider.get(), (SignInLauncher) signInLauncherProvider.get(), (AccountSwitcher) accountSwitcherProvider.get(), application, (UserRepository) userRepositoryProvider.get());
    }

    @Override
    public ForceUpdateChecker getForceUpdateChecker() {
      return (ForceUpdateChecker) forceUpdateCheckerProvider.get();
    }

    @Override
    public Analytics getAnalytics() {
      return (Analytics) analyticsProvider.get();
    }

    @Override
    public void injectSignupFragment(SignupFragment signupFragment) {
      injectSignupFragment2(signupFragment);
    }

    @Override
    public SessionLauncher newSessionLauncher() {
      // Passes sessionManagerProvider itself rather than its value, so no get() happens here; each
      // call still makes a new SessionLauncher.
      return new SessionLauncher(application, sessionManagerProvider);
    }

    @Override
    public Clock getClock() {
      return (Clock) clockProvider.get();
    }

    @Override
    public SessionManager getSessionManager() {
      return (SessionManager) sessionManagerProvider.get();
    }

    @Override
    public CredentialStore getCredentialStore() {
      return (CredentialStore) credentialStoreProvider.get();
    }

    @Override
    public RemoteConfig getRemoteConfig() {
      return (RemoteConfig) remoteConfigProvider.get();
    }

    @Override
    public WorkScheduler getWorkScheduler() {
      return (WorkScheduler) workSchedulerProvider.get();
    }

    @Override
    public ConsentManager getConsentManager() {
      return (ConsentManager) consentManagerProvider.get();
    }

    @Override
    public void injectBaseFragment(BaseFragment baseFragment) {
      injectBaseFragment2(baseFragment);
    }

    @Override
    public SupportConfig getSupportConfig() {
      return (SupportConfig) supportConfigProvider.get();
    }

    @Override
    public void injectChooseAccountActivity(ChooseAccountActivity activity) {
      injectChooseAccountActivity2(activity);
    }

    @Override
    public UserRepository getUserRepository() {
      return (UserRepository) userRepositoryProvider.get();
    }

    @Override
    public ResourceProvider getResourceProvider() {
      return (ResourceProvider) resourcesProvider.get();
    }

    @Override
    public ConnectivityManager getConnectivityManager() {
      return (ConnectivityManager) connectivityManagerProvider.get();
    }

    @Override
    public AppInitializer getAppInitializer() {
      return (AppInitializer) appInitializerProvider.get();
    }

    @Override
    public PushManager getPushManager() {
      return (PushManager) pushManagerProvider.get();
    }

    @Override
    public Application getApplication() {
      // Returns the stored field, the same object that applicationProvider wraps.
      return application;
    }

    @Override
    public ThemeManager getThemeManager() {
      return (ThemeManager) themeManagerProvider.get();
    }

    @Override
    public void injectLandingFragment(LandingFragment landingFragment) {
      injectLandingFragment2(landingFragment);
    }

    @Override
    public void injectAuthenticationFragment(AuthenticationFragment authenticationFragment) {
      // Each public inject method delegates to its private counterpart, which returns the
      // instance. That return value is dropped here because the interface methods are void.
      injectAuthenticationFragment2(authenticationFragment);
    }

    @Override
    public HelpCenter getHelpCenter() {
      return (HelpCenter) helpCenterProvider.get();
    }

    @Override
    public SupportClient getSupportClient() {
      return (SupportClient) supportClientProvider.get();
    }

    @Override
    public void injectBaseActivity(BaseActivity baseActivity) {
      injectBaseActivity2(baseActivity);
    }

    @Override
    public void injectLoginActivity(LoginActivity loginActivity) {
      injectLoginActivity2(loginActivity);
    }

    @Override
    public NotificationScheduler getNotificationScheduler() {
      return (NotificationScheduler) notificationSchedulerProvider.get();
    }

    @Override
    public AppPreferences getAppPreferences() {
      return (AppPreferences) appPreferencesProvider.get();
    }

    @Override
    public p_2 getCompatManager() {
      // Returns the cached p_2 from compatManagerProvider, the same instance passed to AppStartup.
      return (p_2) compatManagerProvider.get();
    }

    @Override
    public EventLogger getEventLogger() {
      return (EventLogger) eventLoggerProvider.get();
    }

    @Override
    public AppVersion getAppVersion() {
      return (AppVersion) appVersionProvider.get();
    }

    @Override
    public void injectLandingActivity(LandingActivity landingActivity) {
      injectLandingActivity2(landingActivity);
    }

    @Override
    public NetworkMonitor getNetworkMonitor() {
      return (NetworkMonitor) networkMonitorProvider.get();
    }

    @Override
    public StringResources getStringResources() {
      return (StringResources) stringResourcesProvider.get();
    }

    @Override
    public JsonSerializer getJsonSerializer() {
      return (JsonSerializer) jsonSerializerProvider.get();
    }

    @Override
    public ContentResolver getContentResolver() {
      return (ContentResolver) contentResolverProvider.get();
    }

    @Override
    public LinkOpener getLinkOpener() {
      return (LinkOpener) linkOpenerProvider.get();
    }

    @Override
    public LogoutHandler getLogoutHandler() {
      // The logout handler is a singleton built on the shared session manager provider.
      return (LogoutHandler) logoutHandlerProvider.get();
    }
  }
}
