/*
 * Static setters that fill the dependency fields of a DelegateActivity, one field per method: an
 * account store, analytics, login and preference objects, two use cases, consent, a custom-tab
 * helper and a web-view client. Each method only assigns the value and checks neither for null nor
 * for an earlier value. The class is abstract and is never instantiated for this work.
 */
package app.di;

public abstract class DelegateActivityInjector {
  public static void injectAccountManager(com.melvevex.toolkit.DelegateActivity activity,
      app.accounts.AccountStore accountManager) {
    activity.accountManager = accountManager;
  }

  public static void injectAnalytics(com.melvevex.toolkit.DelegateActivity activity,
      analytics.CompositeAnalytics analytics) {
    activity.analytics = analytics;
  }

  public static void injectAppLoginManager(com.melvevex.toolkit.DelegateActivity activity,
      app.di.AccountSessionManager appLoginManager) {
    activity.appLoginManager = appLoginManager;
  }

  public static void injectAppPreferences(com.melvevex.toolkit.DelegateActivity activity,
      app.prefs.AppPreferences appPreferences) {
    activity.appPreferences = appPreferences;
  }

  /**
   * Calling an inject method twice simply replaces the earlier value, and passing null clears the
   * field.
   */
  public static void injectAuthenticateAccountUseCase(
      com.melvevex.toolkit.DelegateActivity activity,
      app.splash.AuthenticateAccountUseCase authenticateAccountUseCase) {
    activity.authenticateAccountUseCase = authenticateAccountUseCase;
  }

  public static void injectConsentManager(com.melvevex.toolkit.DelegateActivity activity,
      consent.ConsentManager consentManager) {
    activity.consentManager = consentManager;
  }

  public static void injectCustomTabConnector(com.melvevex.toolkit.DelegateActivity activity,
      app.resources.CustomTabsHelper customTabConnector) {
    activity.customTabConnector = customTabConnector;
  }

  public static void injectForceSignoutUseCase(com.melvevex.toolkit.DelegateActivity activity,
      app.splash.ForceSignoutUseCase forceSignoutUseCase) {
    activity.forceSignoutUseCase = forceSignoutUseCase;
  }

  /**
   * The activity field is named safeTranscendWebViewClient and takes a LinkOpeningWebViewClient.
   */
  public static void injectSafeTranscendWebViewClient(
      com.melvevex.toolkit.DelegateActivity activity,
      app.transcend.LinkOpeningWebViewClient safeTranscendWebViewClient) {
    activity.safeTranscendWebViewClient = safeTranscendWebViewClient;
  }
}
