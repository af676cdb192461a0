package app.campaign2;

import app.email.fields.ObriLixApi;
import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * Each get() yields a new ResendActivityUseCase; none of the three providers is read until then.
 */
public final class EventFactory implements dagger.internal.Factory {
    private final dagger.internal.Provider firstProvider;

    private final dagger.internal.Provider secondProvider;

    private final dagger.internal.Provider thirdProvider;

    private EventFactory(dagger.internal.Provider firstProvider, dagger.internal.Provider secondProvider,
                         dagger.internal.Provider thirdProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public static EventFactory create(dagger.internal.Provider firstProvider,
                                      dagger.internal.Provider secondProvider, dagger.internal.Provider thirdProvider) {
        return new EventFactory(firstProvider, secondProvider, thirdProvider);
    }

    public static ResendActivityUseCase newInstance(ObriLixApi emailService, GetCampaignActivityUseCase uploadRepository,
                                                    PublishSubject subject) {
        return new ResendActivityUseCase(emailService, uploadRepository, subject);
    }

    @Override
    public ResendActivityUseCase get() {
        // Positions must match newInstance: ObriLixApi, GetCampaignActivityUseCase,
        // PublishSubject. A provider wired in the wrong slot fails only at this cast, at
        // runtime.
        return newInstance(((ObriLixApi) firstProvider.get()), ((GetCampaignActivityUseCase) secondProvider.get()), ((PublishSubject) thirdProvider.get()));
    }
}
