package app.auth.binding;

import analytics.CompositeAnalytics;
import analytics.CompositeLogger;

import app.account.api.AccountOperations;
import app.auth4.AuthenticationUseCases;
import app.config.CompositeConfigSource;
import app.lifecycle.AutofillHelper;
import app.prefs.AppPreferences;
import app.resources.CustomTabsHelper;

import com.melvevex.toolkit.authentication.AuthenticationFragment;

/**
 * Each setter fills the field that matches its parameter type, not its name. For example,
 * setAuthListener sets analytics, setTokenStore sets credentialStore and setRouter sets
 * remoteParameters.
 */
public abstract class AuthenticationFragmentInjector {
    public static void setAuthListener(AuthenticationFragment target, CompositeAnalytics value) {
        target.analytics = value;
    }

    public static void setProgressHandler(AuthenticationFragment target, AppPreferences value) {
        target.appPreferences = value;
    }

    public static void setErrorHandler(AuthenticationFragment target, AuthenticationUseCases value) {
        target.authenticationUseCases = value;
    }

    public static void setAccountStore(AuthenticationFragment target, CompositeLogger value) {
        target.crashReporting = value;
    }

    public static void setTokenStore(AuthenticationFragment target, AccountOperations value) {
        target.credentialStore = value;
    }

    public static void setViewModel(AuthenticationFragment target, AutofillHelper value) {
        target.ctcAutofillManager = value;
    }

    public static void setSession(AuthenticationFragment target, CustomTabsHelper value) {
        target.customTabConnector = value;
    }

    public static void setRouter(AuthenticationFragment target, CompositeConfigSource value) {
        target.remoteParameters = value;
    }
}
