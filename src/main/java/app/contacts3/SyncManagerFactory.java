package app.contacts3;

import events.CampaignChangedSubject;

import app.social.SocialClient;

import inject.DaggerFactory;

import inject.DaggerProvider;

/**
 * Builds a new ContactListSaver on every get(), reading both providers each time.
 */
public final class SyncManagerFactory implements DaggerFactory {
  private final DaggerProvider campaignChangedSubjectProvider;

  private final DaggerProvider socialClientProvider;

  /**
   * The social client provider comes first, unlike the field order. Swapping the two still
   * compiles and fails only at the casts in get().
   */
  private SyncManagerFactory(DaggerProvider socialClientProvider,
      DaggerProvider campaignChangedSubjectProvider) {
    this.socialClientProvider = socialClientProvider;
    this.campaignChangedSubjectProvider = campaignChangedSubjectProvider;
  }

  public static SyncManagerFactory create(DaggerProvider socialClientProvider,
      DaggerProvider campaignChangedSubjectProvider) {
    return new SyncManagerFactory(socialClientProvider, campaignChangedSubjectProvider);
  }

  public static ContactListSaver newInstance(SocialClient socialClient, CampaignChangedSubject campaignChangedSubject) {
    return new ContactListSaver(socialClient, campaignChangedSubject);
  }

  @Override
  public ContactListSaver get() {
    return newInstance((SocialClient)socialClientProvider.get(), (CampaignChangedSubject)campaignChangedSubjectProvider.get());
  }
}
