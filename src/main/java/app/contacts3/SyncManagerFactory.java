/*
 * Dagger factory that builds a new ContactListSaver on every get call from a ContactQueries and a
 * PublishSubject. get reads both providers and casts their values before newInstance runs.
 */
package app.contacts3;

import io.reactivex.rxjava3.subjects.PublishSubject;

import app.social.ContactQueries;



public final class SyncManagerFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider campaignChangedSubjectProvider;

  private final dagger.internal.Provider socialClientProvider;

  /**
   * socialClientProvider comes first although its field is declared second. Swapped arguments
   * still compile, because the providers are untyped, and fail at the casts in get.
   */
  private SyncManagerFactory(dagger.internal.Provider socialClientProvider,
      dagger.internal.Provider campaignChangedSubjectProvider) {
    this.socialClientProvider = socialClientProvider;
    this.campaignChangedSubjectProvider = campaignChangedSubjectProvider;
  }

  public static SyncManagerFactory create(dagger.internal.Provider socialClientProvider,
      dagger.internal.Provider campaignChangedSubjectProvider) {
    return new SyncManagerFactory(socialClientProvider, campaignChangedSubjectProvider);
  }

  public static ContactListSaver newInstance(ContactQueries socialClient, PublishSubject campaignChangedSubject) {
    return new ContactListSaver(socialClient, campaignChangedSubject);
  }

  @Override
  public ContactListSaver get() {
    return newInstance((ContactQueries)socialClientProvider.get(), (PublishSubject)campaignChangedSubjectProvider.get());
  }
}
