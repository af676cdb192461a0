/*
 * Dagger factory that constructs a new CampaignActivityFetcher2 on every get() from an ObriLixApi,
 * a GetCampaignActivityUseCase and a PublishSubject, each pulled from its own provider at call
 * time.
 */
package app.campaign2;

import app.email.fields.ObriLixApi;
import io.reactivex.rxjava3.subjects.PublishSubject;

public final class UploadFactory implements dagger.internal.Factory {
  /**
   * Yields the ObriLixApi, the first constructor argument.
   */
  private final dagger.internal.Provider emailServiceProvider;

  /**
   * Yields the GetCampaignActivityUseCase that newInstance receives under the name
   * campaignService.
   */
  private final dagger.internal.Provider getCampaignActivityUseCaseProvider;

  /**
   * Yields the PublishSubject, the third constructor argument.
   */
  private final dagger.internal.Provider campaignChangedSubjectProvider;

  private UploadFactory(dagger.internal.Provider emailServiceProvider, dagger.internal.Provider getCampaignActivityUseCaseProvider,
      dagger.internal.Provider campaignChangedSubjectProvider) {
    this.emailServiceProvider = emailServiceProvider;
    this.getCampaignActivityUseCaseProvider = getCampaignActivityUseCaseProvider;
    this.campaignChangedSubjectProvider = campaignChangedSubjectProvider;
  }

  /**
   * Stores the three providers in the order given; none is invoked until get().
   */
  public static UploadFactory create(dagger.internal.Provider emailServiceProvider,
      dagger.internal.Provider getCampaignActivityUseCaseProvider, dagger.internal.Provider campaignChangedSubjectProvider) {
    return new UploadFactory(emailServiceProvider, getCampaignActivityUseCaseProvider, campaignChangedSubjectProvider);
  }

  /**
   * Direct construction path for resolved dependencies; no provider lookups or casts happen here.
   */
  public static CampaignActivityFetcher2 newInstance(ObriLixApi emailService,
      GetCampaignActivityUseCase campaignService, PublishSubject subject) {
    return new CampaignActivityFetcher2(emailService, campaignService, subject);
  }

  @Override
  public CampaignActivityFetcher2 get() {
    // Order must be ObriLixApi, GetCampaignActivityUseCase, CampaignChangedSubject; a provider in the
    // wrong position compiles and fails only at these casts.
    return newInstance(((ObriLixApi) emailServiceProvider.get()), ((GetCampaignActivityUseCase) getCampaignActivityUseCaseProvider.get()), ((PublishSubject) campaignChangedSubjectProvider.get()));
  }
}
