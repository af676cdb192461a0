package signin;

import app.prefs.AppPreferences;

import com.melvevex.toolkit.login.LoginActivity;

/**
 * Static setter for LoginActivity's injected field, which the app graph calls from
 * injectLoginActivity.
 */
public abstract class LoginActivityInjector {
    public static void setAppPreferences(LoginActivity instance, AppPreferences value) {
        instance.preferences = value;
    }
}
