/*
 * Dagger factory producing a new CampaignActivityScheduler per get(), from an ObriLixApi and a
 * PublishSubject fetched from their providers at call time.
 */
package app.campaign2;

import app.email.fields.ObriLixApi;
import io.reactivex.rxjava3.subjects.PublishSubject;

public final class CampaignFactory implements dagger.internal.Factory {
    /**
     * First slot, cast to ObriLixApi.
     */
    private final dagger.internal.Provider provider;

    /**
     * Second slot, cast to PublishSubject.
     */
    private final dagger.internal.Provider secondProvider;

    private CampaignFactory(dagger.internal.Provider provider, dagger.internal.Provider secondProvider) {
        this.provider = provider;
        this.secondProvider = secondProvider;
    }

    public static CampaignFactory create(dagger.internal.Provider provider,
                                         dagger.internal.Provider secondProvider) {
        return new CampaignFactory(provider, secondProvider);
    }

    /**
     * Builds the scheduler directly, bypassing the providers.
     */
    public static CampaignActivityScheduler newInstance(ObriLixApi emailService,
                                                        PublishSubject subject) {
        return new CampaignActivityScheduler(emailService, subject);
    }

    @Override
    public CampaignActivityScheduler get() {
        // Providers are read in field order; swapping them compiles but fails here with
        // ClassCastException.
        return newInstance(((ObriLixApi) provider.get()), ((PublishSubject) secondProvider.get()));
    }
}
