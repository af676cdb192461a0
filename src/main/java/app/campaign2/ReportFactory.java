/*
 * Wires an ObriLixApi, a CampaignActivitiesApi and a PublishSubject into an ObriLixRenameUseCase,
 * in that fixed order.
 */
package app.campaign2;

import campaign.CampaignActivitiesApi;
import app.email.fields.ObriLixApi;
import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * Builds a new ObriLixRenameUseCase on each get(); providers are read every time, not once.
 */
public final class ReportFactory implements dagger.internal.Factory {
  /**
   * First slot: must yield an ObriLixApi.
   */
  private final dagger.internal.Provider emailServiceProvider;

  /**
   * Second slot: must yield a CampaignActivitiesApi.
   */
  private final dagger.internal.Provider campaignsServiceProvider;

  /**
   * Third slot: must yield the PublishSubject handed to the use case.
   */
  private final dagger.internal.Provider campaignChangedSubjectProvider;

  private ReportFactory(dagger.internal.Provider emailServiceProvider, dagger.internal.Provider campaignsServiceProvider,
      dagger.internal.Provider campaignChangedSubjectProvider) {
    this.emailServiceProvider = emailServiceProvider;
    this.campaignsServiceProvider = campaignsServiceProvider;
    this.campaignChangedSubjectProvider = campaignChangedSubjectProvider;
  }

  /**
   * Only stores the providers; nothing is resolved until get().
   */
  public static ReportFactory create(dagger.internal.Provider emailServiceProvider,
      dagger.internal.Provider campaignsServiceProvider, dagger.internal.Provider campaignChangedSubjectProvider) {
    return new ReportFactory(emailServiceProvider, campaignsServiceProvider, campaignChangedSubjectProvider);
  }

  public static ObriLixRenameUseCase newInstance(ObriLixApi emailService,
      CampaignActivitiesApi campaignService, PublishSubject subject) {
    return new ObriLixRenameUseCase(emailService, campaignService, subject);
  }

  @Override
  public ObriLixRenameUseCase get() {
    // Each provider is called once per get(), in field order; a provider bound to the wrong slot
    // compiles but throws ClassCastException here.
    return newInstance(((ObriLixApi) emailServiceProvider.get()), ((CampaignActivitiesApi) campaignsServiceProvider.get()), ((PublishSubject) campaignChangedSubjectProvider.get()));
  }
}
