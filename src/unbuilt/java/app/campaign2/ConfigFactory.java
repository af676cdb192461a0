package app.campaign2;

import app.email.fields.ObriLixApi;
import events.CampaignChangedSubject;

/**
 * Every get() makes a new CampaignActivityCanceller from providers read at that moment.
 */
public final class ConfigFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private final dagger.internal.Provider secondProvider;

  private ConfigFactory(dagger.internal.Provider provider, dagger.internal.Provider secondProvider) {
    this.provider = provider;
    this.secondProvider = secondProvider;
  }

  public static ConfigFactory create(dagger.internal.Provider provider,
      dagger.internal.Provider secondProvider) {
    return new ConfigFactory(provider, secondProvider);
  }

  public static CampaignActivityCanceller newInstance(ObriLixApi emailService,
      CampaignChangedSubject subject) {
    return new CampaignActivityCanceller(emailService, subject);
  }

  @Override
  public CampaignActivityCanceller get() {
    // Expects ObriLixApi first and CampaignChangedSubject second; reversed providers throw
    // ClassCastException here.
    return newInstance(((ObriLixApi) provider.get()), ((CampaignChangedSubject) secondProvider.get()));
  }
}
