/*
 * Dagger factory that assembles a ResendActivityUseCase from an ObriLixApi, a
 * GetCampaignActivityUseCase and a PublishSubject. Each get() calls all three providers in that
 * order and passes their results straight to newInstance, which constructs a new use case every
 * time.
 */
package app.campaign2;

import app.email.fields.ObriLixApi;
import io.reactivex.rxjava3.subjects.PublishSubject;

public final class EventFactory implements dagger.internal.Factory {
    /**
     * Supplies the ObriLixApi passed as the first constructor argument.
     */
    private final dagger.internal.Provider emailServiceProvider;

    /**
     * Supplies the GetCampaignActivityUseCase, which newInstance forwards under the parameter name
     * uploadRepository.
     */
    private final dagger.internal.Provider getCampaignActivityUseCaseProvider;

    /**
     * Supplies the PublishSubject; whether use cases share one subject instance depends on what
     * this provider returns on each call.
     */
    private final dagger.internal.Provider campaignChangedSubjectProvider;

    private EventFactory(dagger.internal.Provider emailServiceProvider, dagger.internal.Provider getCampaignActivityUseCaseProvider,
                         dagger.internal.Provider campaignChangedSubjectProvider) {
        this.emailServiceProvider = emailServiceProvider;
        this.getCampaignActivityUseCaseProvider = getCampaignActivityUseCaseProvider;
        this.campaignChangedSubjectProvider = campaignChangedSubjectProvider;
    }

    /**
     * Only records the providers; none is called until get().
     */
    public static EventFactory create(dagger.internal.Provider emailServiceProvider,
                                      dagger.internal.Provider getCampaignActivityUseCaseProvider, dagger.internal.Provider campaignChangedSubjectProvider) {
        return new EventFactory(emailServiceProvider, getCampaignActivityUseCaseProvider, campaignChangedSubjectProvider);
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
        return newInstance(((ObriLixApi) emailServiceProvider.get()), ((GetCampaignActivityUseCase) getCampaignActivityUseCaseProvider.get()), ((PublishSubject) campaignChangedSubjectProvider.get()));
    }
}
