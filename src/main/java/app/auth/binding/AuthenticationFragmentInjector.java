/*
 * Static helpers that write eight collaborators straight into fields of an AuthenticationFragment:
 * analytics, preferences, use cases, crash logging, account operations, autofill, custom tabs and
 * remote config. Each call is a single assignment with no checks, so calls can come in any order
 * and a later call overwrites an earlier one. The fragment must exist before any helper is called,
 * since each one writes to target.
 */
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
 * Each setter fills the field it is named after.
 */
public abstract class AuthenticationFragmentInjector {
    /**
     * The value is stored as given with no null check, so passing null leaves the fragment's
     * analytics field null.
     */
    public static void injectAnalytics(AuthenticationFragment target, CompositeAnalytics value) {
        target.analytics = value;
    }

    public static void injectAppPreferences(AuthenticationFragment target, AppPreferences value) {
        target.appPreferences = value;
    }

    public static void injectAuthenticationUseCases(AuthenticationFragment target, AuthenticationUseCases value) {
        target.authenticationUseCases = value;
    }

    public static void injectCrashReporting(AuthenticationFragment target, CompositeLogger value) {
        target.crashReporting = value;
    }

    /**
     * The credentialStore field takes an AccountOperations instance, not a dedicated store type.
     */
    public static void injectCredentialStore(AuthenticationFragment target, AccountOperations value) {
        target.credentialStore = value;
    }

    public static void injectCtcAutofillManager(AuthenticationFragment target, AutofillHelper value) {
        target.ctcAutofillManager = value;
    }

    public static void injectCustomTabConnector(AuthenticationFragment target, CustomTabsHelper value) {
        target.customTabConnector = value;
    }

    public static void injectRemoteParameters(AuthenticationFragment target, CompositeConfigSource value) {
        target.remoteParameters = value;
    }
}
