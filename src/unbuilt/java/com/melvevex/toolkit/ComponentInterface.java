/*
 * Defines the contract for the app-wide object graph. Getters hand out shared services, the two
 * methods starting with new build a fresh object on each call, and each inject method fills the
 * members of a screen that Android constructs itself. The nested Builder takes the Application,
 * the only outside input, and build() returns the finished graph, which DaggerAppComponent
 * implements.
 */
package com.melvevex.toolkit;

import android.app.Application;
import android.content.ContentResolver;
import android.net.ConnectivityManager;

import androidx.core.app.p_2;

import app.AppInitializer;
import app.di.BaseActivity;
import app.di.BaseFragment;
import app.SessionLauncher;
import app.SessionManager;
import browser.LinkOpener;
import com.melvevex.toolkit.authentication.AuthenticationFragment;
import com.melvevex.toolkit.landing.LandingActivity;
import com.melvevex.toolkit.landing.LandingFragment;
import com.melvevex.toolkit.login.LoginActivity;
import com.melvevex.toolkit.notifications.NotificationScheduler;
import consent.ConsentManager;
import app.system.ChooseAccountComponent;
import credentials.CredentialStore;
import device.AppVersion;
import device.DeviceInfo;
import device.ResourceProvider;
import help.HelpCenter;
import network.NetworkMonitor;
import app.prefs.AppPreferences;
import app.push.PushManager;
import com.google.gson.JsonSerializer;
import session.LogoutHandler;
import signup.SignupFragment;
import app.di.AppStartup;
import support.SupportClient;
import support.SupportConfig;
import text.StringResources;
import tracking.Analytics;
import tracking.EventLogger;
import tracking.RemoteConfig;
import ui.ThemeManager;
import update.ForceUpdateChecker;
import user.UserRepository;
import walkthrough.WalkthroughState;
import work.WorkScheduler;

/**
 * Because it extends ChooseAccountComponent, an implementation must also provide that interface's
 * members alongside the ones declared here.
 */
public interface ComponentInterface extends ChooseAccountComponent
{
	DeviceInfo getDeviceInfo();

	WalkthroughState getWalkthroughState();

	/**
	 * Inject methods return nothing and set members on the passed instance in place, so they must
	 * run before the screen reads any of those members.
	 */
	void injectDelegateActivity(DelegateActivity delegateActivity);

	/**
	 * Named new rather than get because the implementation builds a separate AppStartup on every
	 * call instead of reusing one.
	 */
	AppStartup newAppStartup();

	ForceUpdateChecker getForceUpdateChecker();

	Analytics getAnalytics();

	void injectSignupFragment(SignupFragment signupFragment);

	/**
	 * Like newAppStartup, the implementation creates a new SessionLauncher each time it is called.
	 */
	SessionLauncher newSessionLauncher();

	SessionManager getSessionManager();

	CredentialStore getCredentialStore();

	RemoteConfig getRemoteConfig();

	WorkScheduler getWorkScheduler();

	ConsentManager getConsentManager();

	void injectBaseFragment(BaseFragment baseFragment);

	SupportConfig getSupportConfig();

	UserRepository getUserRepository();

	ResourceProvider getResourceProvider();

	ConnectivityManager getConnectivityManager();

	AppInitializer getAppInitializer();

	PushManager getPushManager();

	Application getApplication();

	ThemeManager getThemeManager();

	void injectLandingFragment(LandingFragment landingFragment);

	void injectAuthenticationFragment(AuthenticationFragment authenticationFragment);

	HelpCenter getHelpCenter();

	SupportClient getSupportClient();

	void injectBaseActivity(BaseActivity baseActivity);

	void injectLoginActivity(LoginActivity loginActivity);

	NotificationScheduler getNotificationScheduler();

	AppPreferences getAppPreferences();

	p_2 getCompatManager();

	EventLogger getEventLogger();

	AppVersion getAppVersion();

	void injectLandingActivity(LandingActivity landingActivity);

	NetworkMonitor getNetworkMonitor();

	StringResources getStringResources();

	JsonSerializer getJsonSerializer();

	ContentResolver getContentResolver();

	LinkOpener getLinkOpener();

	LogoutHandler getLogoutHandler();

	/**
	 * setApplication must be called before build(). A null Application is rejected at once, and
	 * build() throws if no Application was ever set.
	 */
	interface Builder {

		Builder setApplication(Application application);

		ComponentInterface build();
	}
}
