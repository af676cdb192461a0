/*
 * Supplies a ComposeScreen by passing a CompositeAnalytics and a CampaignActivityFactory to
 * SmsCampaignsModule.provideSmsDetailsScreenFactory. The two providers are matched by position:
 * the first must yield CompositeAnalytics and the second CampaignActivityFactory. get reads both
 * on every call and keeps no result.
 */
package app.di.providers;

import analytics.CompositeAnalytics;
import app.campaigns.picker.ComposeScreen;
import app.dorsatec.CampaignActivityFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SmsDetailsScreenFactoryProvider implements Factory {
    private final SmsCampaignsModule module;
    private final Provider firstProvider;
    private final Provider secondProvider;

    private SmsDetailsScreenFactoryProvider(SmsCampaignsModule module, Provider firstProvider, Provider secondProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static SmsDetailsScreenFactoryProvider create(SmsCampaignsModule module, Provider firstProvider, Provider secondProvider) {
        return new SmsDetailsScreenFactoryProvider(module, firstProvider, secondProvider);
    }

    public static ComposeScreen provide(SmsCampaignsModule instance, CompositeAnalytics first, CampaignActivityFactory second) {
        // A null from the module is rejected with a NullPointerException by
        // checkNotNullFromProvides. This static form can also be called directly with ready-made
        // arguments.
        return (ComposeScreen) Preconditions.checkNotNullFromProvides(instance.provideSmsDetailsScreenFactory(first, second));
    }

    @Override
    public ComposeScreen get() {
        // Java evaluates arguments left to right, so firstProvider is read before secondProvider.
        // A provider that yields the wrong type fails here with a ClassCastException, because the
        // providers are raw.
        return provide(this.module, (CompositeAnalytics) this.firstProvider.get(), (CampaignActivityFactory) this.secondProvider.get());
    }
}
