/*
 * Dagger factory that constructs an AppStartup directly from ten dependencies: the Application
 * plus nine providers yielding AppPreferences, ActivityVisibilityTracker, AccountSessionManager,
 * CompositeAnalytics, FontManager, ImageDownloader, ImagePickerManager, ImageLoader and
 * BillingCountryRepository. create and the constructor only store the providers in the order
 * received. get() reads every provider in that same order, casts each to the matching parameter
 * type of provideMainModule, and that method passes them straight to AppStartup. There is no
 * AppModule call and no null check on this path.
 */
package app.di;

import android.app.Application;

import analytics.CompositeAnalytics;

import app.lifecycle.ActivityVisibilityTracker;
import app.lifecycle.ImagePickerManager;
import app.prefs.AppPreferences;
import app.font2.FontManager;
import app.billing.BillingCountryRepository;
import app.resources.ImageDownloader;

import coil.ImageLoader;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MainModuleProvider implements Factory {
    /**
     * Supplies the Application; the numbered providers that follow map one to one, in order, onto
     * the remaining AppStartup arguments.
     */
    private final Provider applicationProvider;
    private final Provider firstProvider;
    private final Provider secondProvider;
    private final Provider thirdProvider;
    private final Provider fourthProvider;
    private final Provider fifthProvider;
    private final Provider sixthProvider;
    private final Provider seventhProvider;
    private final Provider eighthProvider;
    private final Provider ninthProvider;

    /**
     * The wiring is purely positional: a provider passed in the wrong slot is stored without
     * complaint and fails only as a ClassCastException when get() runs.
     */
    private MainModuleProvider(
            Provider applicationProvider,
            Provider firstProvider,
            Provider secondProvider,
            Provider thirdProvider,
            Provider fourthProvider,
            Provider fifthProvider,
            Provider sixthProvider,
            Provider seventhProvider,
            Provider eighthProvider,
            Provider ninthProvider) {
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

    /**
     * Returns a new factory on each call, unlike the singleton-holder create of the zero-argument
     * factories.
     */
    public static MainModuleProvider create(
            Provider applicationProvider,
            Provider firstProvider,
            Provider secondProvider,
            Provider thirdProvider,
            Provider fourthProvider,
            Provider fifthProvider,
            Provider sixthProvider,
            Provider seventhProvider,
            Provider eighthProvider,
            Provider ninthProvider) {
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
     * The argument order matches the AppStartup constructor. Note that appBadging is an ImagePickerManager,
     * crashLogger an ImageLoader and deviceInfo a BillingCountryRepository.
     */
    public static AppStartup provideMainModule(
            Application application,
            AppPreferences preferences,
            ActivityVisibilityTracker activityVisibilityTracker,
            AccountSessionManager sessionManager,
            CompositeAnalytics analytics,
            FontManager fonts,
            ImageDownloader downloader,
            ImagePickerManager appBadging,
            ImageLoader crashLogger,
            BillingCountryRepository deviceInfo) {
        // A new AppStartup is made on every call; nothing here holds an instance to reuse.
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
        // Example: if create received the FontManager provider as fourthProvider, this call throws
        // ClassCastException at the CompositeAnalytics cast before any AppStartup is built.
        return provideMainModule(
                (Application) applicationProvider.get(),
                (AppPreferences) firstProvider.get(),
                (ActivityVisibilityTracker) secondProvider.get(),
                (AccountSessionManager) thirdProvider.get(),
                (CompositeAnalytics) fourthProvider.get(),
                (FontManager) fifthProvider.get(),
                (ImageDownloader) sixthProvider.get(),
                (ImagePickerManager) seventhProvider.get(),
                (ImageLoader) eighthProvider.get(),
                (BillingCountryRepository) ninthProvider.get());
    }
}
