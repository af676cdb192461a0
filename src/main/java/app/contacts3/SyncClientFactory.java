package app.contacts3;

import events.CampaignChangedSubject;

import inject.DaggerFactory;

import inject.DaggerProvider;

/**
 * Every get() reads the provider again and builds a new ContactChangeNotifier; nothing is cached.
 */
public final class SyncClientFactory implements DaggerFactory {
  private final DaggerProvider provider;

  private SyncClientFactory(DaggerProvider provider) {
    this.provider = provider;
  }

  public static SyncClientFactory create(DaggerProvider provider) {
    return new SyncClientFactory(provider);
  }

  public static ContactChangeNotifier newInstance(CampaignChangedSubject campaignChangedSubject) {
    return new ContactChangeNotifier(campaignChangedSubject);
  }

  @Override
  public ContactChangeNotifier get() {
    // A provider bound to another type fails here with ClassCastException.
    return newInstance((CampaignChangedSubject)provider.get());
  }
}
