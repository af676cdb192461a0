/*
 * Dagger factory that casts the provider's value to PublishSubject and builds a new
 * ContactChangeNotifier on every get call. newInstance builds one directly when a PublishSubject
 * is at hand.
 */
package app.contacts3;

import io.reactivex.rxjava3.subjects.PublishSubject;



public final class SyncClientFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private SyncClientFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static SyncClientFactory create(dagger.internal.Provider provider) {
    return new SyncClientFactory(provider);
  }

  public static ContactChangeNotifier newInstance(PublishSubject campaignChangedSubject) {
    return new ContactChangeNotifier(campaignChangedSubject);
  }

  @Override
  public ContactChangeNotifier get() {
    return newInstance((PublishSubject)provider.get());
  }
}
