package app.campaign2;

import campaign.CampaignActivitiesApi;
import app.email.fields.ObriLixApi;
import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * Builds a new ObriLixRenameUseCase on each get(); providers are read every time, not once.
 */
public final class ReportFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider firstProvider;

  private final dagger.internal.Provider secondProvider;

  private final dagger.internal.Provider thirdProvider;

  private ReportFactory(dagger.internal.Provider firstProvider, dagger.internal.Provider secondProvider,
      dagger.internal.Provider thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static ReportFactory create(dagger.internal.Provider firstProvider,
      dagger.internal.Provider secondProvider, dagger.internal.Provider thirdProvider) {
    return new ReportFactory(firstProvider, secondProvider, thirdProvider);
  }

  public static ObriLixRenameUseCase newInstance(ObriLixApi emailService,
      CampaignActivitiesApi campaignService, PublishSubject subject) {
    return new ObriLixRenameUseCase(emailService, campaignService, subject);
  }

  @Override
  public ObriLixRenameUseCase get() {
    // Provider order is fixed: email API, campaign activities API, change subject. Swapping them
    // at create() only shows up as a ClassCastException here.
    return newInstance(((ObriLixApi) firstProvider.get()), ((CampaignActivitiesApi) secondProvider.get()), ((PublishSubject) thirdProvider.get()));
  }
}
