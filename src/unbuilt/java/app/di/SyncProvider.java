package app.di;

import android.app.Application;

import app.calmelia.consent.ApptentiveConsentHandler;
import app.calmelia.consent.BranchConsentHandler;
import app.calmelia.consent.FirebaseAnalyticsConsentHandler;
import app.calmelia.consent.CalmeliaAnalyticsConsentHandler;
import app.calmelia.consent.CalmeliaConsentProvider;

import consent.ConsentManager;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class SyncProvider implements d_2 {
    private final g_2 applicationProvider;
    private final g_2 firstProvider;
    private final g_2 secondProvider;
    private final g_2 thirdProvider;
    private final g_2 fourthProvider;
    private final g_2 fifthProvider;

    private SyncProvider(g_2 applicationProvider, g_2 firstProvider, g_2 secondProvider, g_2 thirdProvider, g_2 fourthProvider, g_2 fifthProvider) {
        this.applicationProvider = applicationProvider;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    public static SyncProvider create(g_2 applicationProvider, g_2 firstProvider, g_2 secondProvider, g_2 thirdProvider, g_2 fourthProvider, g_2 fifthProvider) {
        return new SyncProvider(applicationProvider, firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider);
    }

    /**
     * Order matters here. The fifth argument is a CalmeliaAnalyticsConsentHandler even though it is
     * named firebase, and the sixth is the Apptentive handler.
     */
    public static ConsentManager provideSync(Application application, FirebaseAnalyticsConsentHandler firebaseAnalytics, CalmeliaConsentProvider calmeliaConsent, BranchConsentHandler branch, CalmeliaAnalyticsConsentHandler firebase, ApptentiveConsentHandler api) {
        return (ConsentManager) f_2.e(AppModule.INSTANCE.provideAnalyticsManager(application, firebaseAnalytics, calmeliaConsent, branch, firebase, api));
    }

    @Override
    public ConsentManager get() {
        // Each numbered provider must supply the type in the same slot, or get() throws a
        // ClassCastException.
        return provideSync((Application) applicationProvider.get(), (FirebaseAnalyticsConsentHandler) firstProvider.get(), (CalmeliaConsentProvider) secondProvider.get(), (BranchConsentHandler) thirdProvider.get(), (CalmeliaAnalyticsConsentHandler) fourthProvider.get(), (ApptentiveConsentHandler) fifthProvider.get());
    }
}
