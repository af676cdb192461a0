package app.campaign2;

import app.email.fields.ObriLixApi;
import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * Every get() returns a new CampaignActivityFetcher2; the three providers are read each time.
 */
public final class UploadFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider firstProvider;

  private final dagger.internal.Provider secondProvider;

  private final dagger.internal.Provider thirdProvider;

  private UploadFactory(dagger.internal.Provider firstProvider, dagger.internal.Provider secondProvider,
      dagger.internal.Provider thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static UploadFactory create(dagger.internal.Provider firstProvider,
      dagger.internal.Provider secondProvider, dagger.internal.Provider thirdProvider) {
    return new UploadFactory(firstProvider, secondProvider, thirdProvider);
  }

  public static CampaignActivityFetcher2 newInstance(ObriLixApi emailService,
      GetCampaignActivityUseCase campaignService, PublishSubject subject) {
    return new CampaignActivityFetcher2(emailService, campaignService, subject);
  }

  @Override
  public CampaignActivityFetcher2 get() {
    // Order must be ObriLixApi, GetCampaignActivityUseCase, CampaignChangedSubject; a provider in the
    // wrong position compiles and fails only at these casts.
    return newInstance(((ObriLixApi) firstProvider.get()), ((GetCampaignActivityUseCase) secondProvider.get()), ((PublishSubject) thirdProvider.get()));
  }
}
