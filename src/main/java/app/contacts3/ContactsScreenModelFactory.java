package app.contacts3;

import com.melvevex.appgateway.contacts.ContactsApi;

import inject.DaggerFactory;

import inject.DaggerProvider;

/**
 * Builds a new ContactLoaderImpl on every get(), reading all four providers each time.
 */
public final class ContactsScreenModelFactory implements DaggerFactory {
  private final DaggerProvider campaignListenerProvider;

  private final DaggerProvider campaignObserverProvider;

  private final DaggerProvider contactsApiProvider;

  private final DaggerProvider reportTransformerProvider;

  /**
   * Providers are taken in constructor order, not field order. Swapping two still compiles and
   * fails only at the casts in get().
   */
  private ContactsScreenModelFactory(DaggerProvider contactsApiProvider,
      DaggerProvider reportTransformerProvider, DaggerProvider campaignListenerProvider,
      DaggerProvider campaignObserverProvider) {
    this.contactsApiProvider = contactsApiProvider;
    this.reportTransformerProvider = reportTransformerProvider;
    this.campaignListenerProvider = campaignListenerProvider;
    this.campaignObserverProvider = campaignObserverProvider;
  }

  public static ContactsScreenModelFactory create(DaggerProvider contactsApiProvider,
      DaggerProvider reportTransformerProvider, DaggerProvider campaignListenerProvider,
      DaggerProvider campaignObserverProvider) {
    return new ContactsScreenModelFactory(contactsApiProvider, reportTransformerProvider, campaignListenerProvider, campaignObserverProvider);
  }

  public static ContactLoaderImpl newInstance(ContactsApi contactsApi, ReportTransformer reportTransformer, CampaignListener campaignListener, CampaignObserver campaignObserver) {
    return new ContactLoaderImpl(contactsApi, reportTransformer, campaignListener, campaignObserver);
  }

  @Override
  public ContactLoaderImpl get() {
    // A provider bound to the wrong type throws ClassCastException here.
    return newInstance((ContactsApi)contactsApiProvider.get(), (ReportTransformer)reportTransformerProvider.get(), (CampaignListener)campaignListenerProvider.get(), (CampaignObserver)campaignObserverProvider.get());
  }
}
