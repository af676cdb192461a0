/*
 * Builds ObriLixService instances for Dagger from three providers: an access-token function, a
 * campaign-changed PublishSubject and a ContentOptimizationApi. The private constructor makes
 * create() the only way to obtain a factory. newInstance builds a service straight from values
 * without any providers.
 */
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
    /**
     * Supplies a Function0 returning a String, which is passed to the service as getAccessToken
     * rather than as an evaluated token.
     */
    private final dagger.internal.Provider<Function0<String>> accessTokenProvider;
    /**
     * A raw PublishSubject, handed to the service as campaignChangedSubject.
     */
    private final dagger.internal.Provider<PublishSubject> campaignChangedSubjectProvider;
    private final dagger.internal.Provider<ContentOptimizationApi> apiProvider;

    private ActionPresenterProvider(dagger.internal.Provider<Function0<String>> accessTokenProvider, dagger.internal.Provider<PublishSubject> campaignChangedSubjectProvider, dagger.internal.Provider<ContentOptimizationApi> apiProvider) {
        this.accessTokenProvider = accessTokenProvider;
        this.campaignChangedSubjectProvider = campaignChangedSubjectProvider;
        this.apiProvider = apiProvider;
    }

    public static ActionPresenterProvider create(dagger.internal.Provider<Function0<String>> accessTokenProvider, dagger.internal.Provider<PublishSubject> campaignChangedSubjectProvider, dagger.internal.Provider<ContentOptimizationApi> apiProvider) {
        return new ActionPresenterProvider(accessTokenProvider, campaignChangedSubjectProvider, apiProvider);
    }

    @Override
    public ObriLixService get() {
        // Providers are read in constructor-argument order: the token function, then the subject,
        // then the API.
        return newInstance(this.accessTokenProvider.get(), this.campaignChangedSubjectProvider.get(), this.apiProvider.get());
    }

    /**
     * Lets callers build the service from plain values, bypassing the providers.
     */
    public static ObriLixService newInstance(Function0<String> getAccessToken, PublishSubject campaignChangedSubject, ContentOptimizationApi alleTiaApi) {
        return new ObriLixService(getAccessToken, campaignChangedSubject, alleTiaApi);
    }
}
