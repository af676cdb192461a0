package app.telronia;



import io.reactivex.rxjava3.subjects.PublishSubject;

import alletia.ContentOptimizationApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Dagger factory for ObriLixService. Each get() builds a new service from the current
 * provider values.
 */
public final class ActionPresenterProvider implements dagger.internal.Factory<ObriLixService> {
    private final dagger.internal.Provider<Function0<String>> a;
    private final dagger.internal.Provider<PublishSubject> b;
    private final dagger.internal.Provider<ContentOptimizationApi> c;

    private ActionPresenterProvider(dagger.internal.Provider<Function0<String>> javaxProvider, dagger.internal.Provider<PublishSubject> javaxProvider2, dagger.internal.Provider<ContentOptimizationApi> javaxProvider3) {
        this.a = javaxProvider;
        this.b = javaxProvider2;
        this.c = javaxProvider3;
    }

    public static ActionPresenterProvider create(dagger.internal.Provider<Function0<String>> javaxProvider, dagger.internal.Provider<PublishSubject> javaxProvider2, dagger.internal.Provider<ContentOptimizationApi> javaxProvider3) {
        return new ActionPresenterProvider(javaxProvider, javaxProvider2, javaxProvider3);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ObriLixService get() {
        // Arguments must stay in constructor order: access-token supplier, campaign-changed
        // subject, then the content-optimization API.
        return newInstance((Function0<String>) this.a.get(), this.b.get(), this.c.get());
    }

    public static ObriLixService newInstance(Function0<String> getAccessToken, PublishSubject campaignChangedSubject, ContentOptimizationApi alleTiaApi) {
        return new ObriLixService(getAccessToken, campaignChangedSubject, alleTiaApi);
    }
}
