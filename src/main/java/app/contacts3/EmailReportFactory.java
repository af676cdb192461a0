/*
 * Dagger factory that casts the provider's value to PublishSubject and builds a new
 * ContactListChangeNotifier on every get call. newInstance builds one directly when a
 * PublishSubject is at hand.
 */
package app.contacts3;

import io.reactivex.rxjava3.subjects.PublishSubject;



public final class EmailReportFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private EmailReportFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static EmailReportFactory create(dagger.internal.Provider provider) {
    return new EmailReportFactory(provider);
  }

  public static ContactListChangeNotifier newInstance(PublishSubject campaignChangedSubject) {
    return new ContactListChangeNotifier(campaignChangedSubject);
  }

  @Override
  public ContactListChangeNotifier get() {
    return newInstance((PublishSubject)provider.get());
  }
}
