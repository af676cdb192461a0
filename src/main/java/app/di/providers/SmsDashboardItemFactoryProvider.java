/*
 * Supplies a CampaignScreenHost by handing a CampaignActivityFactory to
 * SmsCampaignsModule.provideSmsDashboardItemFactory. create only stores the module and the input
 * provider. Each get call pulls a fresh value from that provider and delegates to the static
 * provide, so this class caches nothing.
 */
package app.di.providers;

import app.campaigns.picker.CampaignScreenHost;
import app.dorsatec.CampaignActivityFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SmsDashboardItemFactoryProvider implements Factory {
    private final SmsCampaignsModule module;
    private final Provider inputProvider;

    private SmsDashboardItemFactoryProvider(SmsCampaignsModule module, Provider inputProvider) {
        this.module = module;
        this.inputProvider = inputProvider;
    }

    public static SmsDashboardItemFactoryProvider create(SmsCampaignsModule module, Provider inputProvider) {
        return new SmsDashboardItemFactoryProvider(module, inputProvider);
    }

    public static CampaignScreenHost provide(SmsCampaignsModule instance, CampaignActivityFactory input) {
        // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
        // a null result fails here rather than at the consumer.
        return (CampaignScreenHost) Preconditions.checkNotNullFromProvides(instance.provideSmsDashboardItemFactory(input));
    }

    @Override
    public CampaignScreenHost get() {
        return provide(this.module, (CampaignActivityFactory) this.inputProvider.get());
    }
}
