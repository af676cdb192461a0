/*
 * Dagger factory that casts the provider's value to ContactsApi and builds a new
 * HistoricalStatsRepository with it on every get call. newInstance skips the provider when a
 * ContactsApi is already available.
 */
package app.contacts3;

import com.melvevex.appgateway.contacts.ContactsApi;



public final class CampaignsListFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private CampaignsListFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static CampaignsListFactory create(dagger.internal.Provider provider) {
    return new CampaignsListFactory(provider);
  }

  public static HistoricalStatsRepository newInstance(ContactsApi contactsApi) {
    return new HistoricalStatsRepository(contactsApi);
  }

  @Override
  public HistoricalStatsRepository get() {
    return newInstance((ContactsApi)provider.get());
  }
}
