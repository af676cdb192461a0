/*
 * Static helpers that each write one field of a LandingActivity, chosen by what the body assigns
 * rather than by the method name. setTourNavigator fills accountPrefs, setAuthNavigator fills
 * analytics, setAnalytics fills session, setDisplayHelper fills deviceInfo, and setPageController
 * fills appConfig with a CompositeLogger. Callers should match a helper by its parameter type.
 */
package app.landing;

import analytics.CompositeAnalytics;
import analytics.CompositeLogger;

import app.accounts.AccountPrefs;
import app.di.AccountSessionManager;
import app.prefs.AppPreferences;

import com.melvevex.toolkit.landing.LandingActivity;

public abstract class LandingActivityInjector {
    public static void setTourNavigator(LandingActivity target, AccountPrefs value) {
        target.accountPrefs = value;
    }

    public static void setAuthNavigator(LandingActivity target, CompositeAnalytics value) {
        target.analytics = value;
    }

    public static void setAnalytics(LandingActivity target, AccountSessionManager value) {
        target.session = value;
    }

    public static void setDisplayHelper(LandingActivity target, AppPreferences value) {
        target.deviceInfo = value;
    }

    public static void setPageController(LandingActivity target, CompositeLogger value) {
        target.appConfig = value;
    }
}
