/*
 * Supplies a ChangeStream by passing the CampaignChangedSubject from sourceProvider to
 * AppModule.instance.provideSubjectObservable on each get call.
 */
package app.di4;

import events.CampaignChangedSubject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import streams.ChangeStream;

public final class ChangeStreamFactory implements Factory {
    private final Provider sourceProvider;

    private ChangeStreamFactory(Provider sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static ChangeStreamFactory create(Provider sourceProvider) {
        return new ChangeStreamFactory(sourceProvider);
    }

    public static ChangeStream provideService(CampaignChangedSubject source) {
        // Whether repeated calls share one subject depends on what sourceProvider returns. A null
        // stream from the module throws a NullPointerException.
        return (ChangeStream) Preconditions.checkNotNullFromProvides(AppModule.instance.provideSubjectObservable(source));
    }

    @Override
    public ChangeStream get() {
        return provideService((CampaignChangedSubject) this.sourceProvider.get());
    }
}
