/*
 * Dagger factory that builds a new ContactUpdater on every get call from four dependencies: a
 * ContactsApi, a ReportTransformer, a CampaignListener and a CampaignObserver. The constructor and
 * create only store the providers, so nothing is resolved until get. get then reads all four
 * providers in constructor order, casts each value and passes them to newInstance. newInstance
 * also serves callers that already hold the four objects.
 */
package app.contacts3;

import com.melvevex.appgateway.contacts.ContactsApi;



public final class CampaignEditorFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider campaignListenerProvider;

  private final dagger.internal.Provider campaignObserverProvider;

  private final dagger.internal.Provider contactsApiProvider;

  private final dagger.internal.Provider reportTransformerProvider;

  /**
   * Parameter order differs from field order. Because the providers are untyped, passing them to
   * create in another order still compiles and fails only when get casts a value, with
   * ClassCastException.
   */
  private CampaignEditorFactory(dagger.internal.Provider contactsApiProvider,
      dagger.internal.Provider reportTransformerProvider, dagger.internal.Provider campaignListenerProvider,
      dagger.internal.Provider campaignObserverProvider) {
    this.contactsApiProvider = contactsApiProvider;
    this.reportTransformerProvider = reportTransformerProvider;
    this.campaignListenerProvider = campaignListenerProvider;
    this.campaignObserverProvider = campaignObserverProvider;
  }

  public static CampaignEditorFactory create(dagger.internal.Provider contactsApiProvider,
      dagger.internal.Provider reportTransformerProvider, dagger.internal.Provider campaignListenerProvider,
      dagger.internal.Provider campaignObserverProvider) {
    return new CampaignEditorFactory(contactsApiProvider, reportTransformerProvider, campaignListenerProvider, campaignObserverProvider);
  }

  public static ContactUpdater newInstance(ContactsApi contactsApi, ReportTransformer reportTransformer, CampaignListener campaignListener, CampaignObserver campaignObserver) {
    return new ContactUpdater(contactsApi, reportTransformer, campaignListener, campaignObserver);
  }

  @Override
  public ContactUpdater get() {
    return newInstance((ContactsApi)contactsApiProvider.get(), (ReportTransformer)reportTransformerProvider.get(), (CampaignListener)campaignListenerProvider.get(), (CampaignObserver)campaignObserverProvider.get());
  }
}
