package app.di;

import android.app.Application;

import analytics.CompositeAnalytics;

import app.lifecycle.ActivityVisibilityTracker;
import app.lifecycle.Block;
import app.prefs.AppPreferences;
import app.font2.FontManager;
import app.billing.BillingCountryRepository;
import app.resources.ImageDownloader;

import nb.h_2;

import lx.d_2;
import lx.g_2;

/**
 * Unlike the other providers, this one constructs AppStartup directly with new. Every get()
 * therefore yields a distinct instance, and nothing passes through f_2.e.
 */
public final class MainModuleProvider implements d_2 {
    private final g_2 applicationProvider;
    private final g_2 firstProvider;
    private final g_2 secondProvider;
    private final g_2 thirdProvider;
    private final g_2 fourthProvider;
    private final g_2 fifthProvider;
    private final g_2 sixthProvider;
    private final g_2 seventhProvider;
    private final g_2 eighthProvider;
    private final g_2 ninthProvider;

    private MainModuleProvider(
            g_2 applicationProvider,
            g_2 firstProvider,
            g_2 secondProvider,
            g_2 thirdProvider,
            g_2 fourthProvider,
            g_2 fifthProvider,
            g_2 sixthProvider,
            g_2 seventhProvider,
            g_2 eighthProvider,
            g_2 ninthProvider) {
        this.applicationProvider = applicationProvider;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.sixthProvider = sixthProvider;
        this.seventhProvider = seventhProvider;
        this.eighthProvider = eighthProvider;
        this.ninthProvider = ninthProvider;
    }

    public static MainModuleProvider create(
            g_2 applicationProvider,
            g_2 firstProvider,
            g_2 secondProvider,
            g_2 thirdProvider,
            g_2 fourthProvider,
            g_2 fifthProvider,
            g_2 sixthProvider,
            g_2 seventhProvider,
            g_2 eighthProvider,
            g_2 ninthProvider) {
        return new MainModuleProvider(
                applicationProvider,
                firstProvider,
                secondProvider,
                thirdProvider,
                fourthProvider,
                fifthProvider,
                sixthProvider,
                seventhProvider,
                eighthProvider,
                ninthProvider);
    }

    /**
     * The argument order matches the AppStartup constructor. Note that appBadging is a Block,
     * crashLogger an h_2 and deviceInfo a BillingCountryRepository.
     */
    public static AppStartup provideMainModule(
            Application application,
            AppPreferences preferences,
            ActivityVisibilityTracker activityVisibilityTracker,
            AccountSessionManager sessionManager,
            CompositeAnalytics analytics,
            FontManager fonts,
            ImageDownloader downloader,
            Block appBadging,
            h_2 crashLogger,
            BillingCountryRepository deviceInfo) {
        return new AppStartup(
                application,
                preferences,
                activityVisibilityTracker,
                sessionManager,
                analytics,
                fonts,
                downloader,
                appBadging,
                crashLogger,
                deviceInfo);
    }

    @Override
    public AppStartup get() {
        // The numbered providers map by position onto preferences through deviceInfo. Adding a
        // dependency means shifting every later slot here, in create and in the constructor.
        return provideMainModule(
                (Application) applicationProvider.get(),
                (AppPreferences) firstProvider.get(),
                (ActivityVisibilityTracker) secondProvider.get(),
                (AccountSessionManager) thirdProvider.get(),
                (CompositeAnalytics) fourthProvider.get(),
                (FontManager) fifthProvider.get(),
                (ImageDownloader) sixthProvider.get(),
                (Block) seventhProvider.get(),
                (h_2) eighthProvider.get(),
                (BillingCountryRepository) ninthProvider.get());
    }
}
