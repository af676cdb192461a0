package app.contacts3;

import com.melvevex.appgateway.contacts.ContactsApi;

import inject.DaggerFactory;

import inject.DaggerProvider;

/**
 * Every get() reads the provider again and builds a new HistoricalStatsRepository; nothing is
 * cached.
 */
public final class CampaignsListFactory implements DaggerFactory {
  private final DaggerProvider provider;

  private CampaignsListFactory(DaggerProvider provider) {
    this.provider = provider;
  }

  public static CampaignsListFactory create(DaggerProvider provider) {
    return new CampaignsListFactory(provider);
  }

  public static HistoricalStatsRepository newInstance(ContactsApi contactsApi) {
    return new HistoricalStatsRepository(contactsApi);
  }

  @Override
  public HistoricalStatsRepository get() {
    // A provider bound to another type fails here with ClassCastException.
    return newInstance((ContactsApi)provider.get());
  }
}
