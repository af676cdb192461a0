/*
 * Dagger factory for the ConsentManager: get() pulls the Application and five consent handlers
 * from six positional providers. AppModule.provideAnalyticsManager then builds the manager and
 * registers the handlers in its list order: Firebase Analytics, the CalmeliaConsentProvider,
 * Branch, Calmelia analytics and Apptentive. Nothing is cached, so each get() builds a new
 * manager. The handlers are whatever the providers return.
 */
package app.di;

import android.app.Application;

import app.calmelia.consent.ApptentiveConsentHandler;
import app.calmelia.consent.BranchConsentHandler;
import app.calmelia.consent.FirebaseAnalyticsConsentHandler;
import app.calmelia.consent.CalmeliaAnalyticsConsentHandler;
import app.calmelia.consent.CalmeliaConsentProvider;

import consent.ConsentManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ConsentManagerProvider implements Factory {
    private final Provider applicationProvider;
    private final Provider firstProvider;
    private final Provider secondProvider;
    private final Provider thirdProvider;
    private final Provider fourthProvider;
    private final Provider fifthProvider;

    private ConsentManagerProvider(Provider applicationProvider, Provider firstProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider, Provider fifthProvider) {
        this.applicationProvider = applicationProvider;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    /**
     * create() takes the providers in the order the constructor stores them. Swapping two at the
     * call site still compiles, because Provider is untyped; the mistake only fails when get()
     * runs.
     */
    public static ConsentManagerProvider create(Provider applicationProvider, Provider firstProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider, Provider fifthProvider) {
        return new ConsentManagerProvider(applicationProvider, firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider);
    }

    /**
     * Order matters here. The fifth argument is a CalmeliaAnalyticsConsentHandler even though it is
     * named firebase, and the sixth is the Apptentive handler.
     */
    public static ConsentManager provideConsentManager(Application application, FirebaseAnalyticsConsentHandler firebaseAnalytics, CalmeliaConsentProvider calmeliaConsent, BranchConsentHandler branch, CalmeliaAnalyticsConsentHandler firebase, ApptentiveConsentHandler api) {
        // A null manager from the module makes checkNotNullFromProvides throw before any caller
        // sees it.
        return (ConsentManager) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAnalyticsManager(application, firebaseAnalytics, calmeliaConsent, branch, firebase, api));
    }

    @Override
    public ConsentManager get() {
        // Each numbered provider must supply the type in the same slot, or get() throws a
        // ClassCastException.
        return provideConsentManager((Application) applicationProvider.get(), (FirebaseAnalyticsConsentHandler) firstProvider.get(), (CalmeliaConsentProvider) secondProvider.get(), (BranchConsentHandler) thirdProvider.get(), (CalmeliaAnalyticsConsentHandler) fourthProvider.get(), (ApptentiveConsentHandler) fifthProvider.get());
    }
}
