package signup;

import com.melvevex.toolkit.signup.SignupFragment;

/**
 * Static setters for SignupFragment's injected fields. Each writes the field directly with no null
 * check; sharing the package lets those fields be package-private.
 */
public abstract class EditorInjector {
  public static void injectAnalytics(SignupFragment fragment,
      analytics.CompositeAnalytics analytics) {
    fragment.analytics = analytics;
  }

  public static void injectAppLoginManager(SignupFragment fragment,
      app.di.AccountSessionManager appLoginManager) {
    fragment.appLoginManager = appLoginManager;
  }

  /**
   * signupHelper is typed AppPreferences; the name does not describe the type.
   */
  public static void injectSignupHelper(SignupFragment fragment,
      app.prefs.AppPreferences signupHelper) {
    fragment.ignored = signupHelper;
  }

  public static void injectAuthenticateAccountUseCase(SignupFragment fragment,
      app.splash.AuthenticateAccountUseCase authenticateAccountUseCase) {
    fragment.authenticateAccountUseCase = authenticateAccountUseCase;
  }

  public static void injectAuthenticationUseCases(SignupFragment fragment,
      app.auth4.AuthenticationUseCases authenticationUseCases) {
    fragment.authenticationUseCases = authenticationUseCases;
  }

  public static void injectCrashReporting(SignupFragment fragment,
      analytics.CompositeLogger crashReporting) {
    fragment.crashReporting = crashReporting;
  }

  /**
   * credentialStore takes AccountOperations, the type StorageFactory turns into the access token
   * cache.
   */
  public static void injectCredentialStore(SignupFragment fragment,
      app.account.api.AccountOperations credentialStore) {
    fragment.credentialStore = credentialStore;
  }

  public static void injectBreachedPasswordUseCase(SignupFragment fragment,
      app.account2.PasswordCheckTask<Boolean> breachedPasswordUseCase) {
    fragment.getBreachedPasswordUseCase = breachedPasswordUseCase;
  }

  public static void injectLocalNotificationsManager(SignupFragment fragment,
      com.melvevex.toolkit.notifications.LocalNotificationsManager localNotificationsManager) {
    fragment.localNotificationsManager = localNotificationsManager;
  }

  public static void injectRemoteParameters(SignupFragment fragment,
      app.config.CompositeConfigSource remoteParameters) {
    fragment.remoteParameters = remoteParameters;
  }

  public static void injectSignupCustomerInfoUseCase(SignupFragment fragment,
      app.account.SignupCustomerInfoUseCase signupCustomerInfoUseCase) {
    fragment.signupCustomerInfoUseCase = signupCustomerInfoUseCase;
  }
}
