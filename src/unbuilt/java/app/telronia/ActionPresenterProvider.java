package app.telronia;



import app.subject.CampaignChangedSubject;

import alletia.ContentOptimizationApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Dagger factory for ObriLixService. Each get() builds a new service from the current
 * provider values.
 */
public final class ActionPresenterProvider implements dagger.internal.Factory<ObriLixService> {
    private final dagger.internal.Provider<Function0<Unit>> a;
    private final dagger.internal.Provider<CampaignChangedSubject> b;
    private final dagger.internal.Provider<ContentOptimizationApi> c;

    private ActionPresenterProvider(dagger.internal.Provider<Function0<Unit>> javaxProvider, dagger.internal.Provider<CampaignChangedSubject> javaxProvider2, dagger.internal.Provider<ContentOptimizationApi> javaxProvider3) {
        this.a = javaxProvider;
        this.b = javaxProvider2;
        this.c = javaxProvider3;
    }

    public static ActionPresenterProvider create(dagger.internal.Provider<Function0<Unit>> javaxProvider, dagger.internal.Provider<CampaignChangedSubject> javaxProvider2, dagger.internal.Provider<ContentOptimizationApi> javaxProvider3) {
        return new ActionPresenterProvider(javaxProvider, javaxProvider2, javaxProvider3);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ObriLixService get() {
        // Arguments must stay in constructor order: access-token supplier, campaign-changed
        // subject, then the content-optimization API.
        return newInstance((Function0<Unit>) this.a.get(), this.b.get(), this.c.get());
    }

    public static ObriLixService newInstance(Function0<Unit> getAccessToken, CampaignChangedSubject campaignChangedSubject, ContentOptimizationApi alleTiaApi) {
        return new ObriLixService(getAccessToken, campaignChangedSubject, alleTiaApi);
    }
}
