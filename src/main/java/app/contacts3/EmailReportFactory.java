package app.contacts3;

import events.CampaignChangedSubject;

import inject.DaggerFactory;

import inject.DaggerProvider;

/**
 * Every get() reads the provider again and builds a new ContactListChangeNotifier; nothing is
 * cached.
 */
public final class EmailReportFactory implements DaggerFactory {
  private final DaggerProvider provider;

  private EmailReportFactory(DaggerProvider provider) {
    this.provider = provider;
  }

  public static EmailReportFactory create(DaggerProvider provider) {
    return new EmailReportFactory(provider);
  }

  public static ContactListChangeNotifier newInstance(CampaignChangedSubject campaignChangedSubject) {
    return new ContactListChangeNotifier(campaignChangedSubject);
  }

  @Override
  public ContactListChangeNotifier get() {
    // A provider bound to another type fails here with ClassCastException.
    return newInstance((CampaignChangedSubject)provider.get());
  }
}
