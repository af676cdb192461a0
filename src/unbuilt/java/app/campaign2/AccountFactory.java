/*
 * Dagger factory that builds a new ResendEmailActivity from an ObriLixApi and a PublishSubject
 * each time get() runs, calling both providers anew.
 */
package app.campaign2;

import app.email.fields.ObriLixApi;
import io.reactivex.rxjava3.subjects.PublishSubject;

public final class AccountFactory implements dagger.internal.Factory {
  /**
   * Provider for the ObriLixApi.
   */
  private final dagger.internal.Provider provider;

  /**
   * Provider for the PublishSubject.
   */
  private final dagger.internal.Provider secondProvider;

  private AccountFactory(dagger.internal.Provider provider, dagger.internal.Provider secondProvider) {
    this.provider = provider;
    this.secondProvider = secondProvider;
  }

  /**
   * Only stores the two providers; their order matters because get() reads them by position.
   */
  public static AccountFactory create(dagger.internal.Provider provider,
      dagger.internal.Provider secondProvider) {
    return new AccountFactory(provider, secondProvider);
  }

  /**
   * Direct construction from resolved dependencies, with no provider calls or casts.
   */
  public static ResendEmailActivity newInstance(ObriLixApi emailService,
      PublishSubject subject) {
    return new ResendEmailActivity(emailService, subject);
  }

  @Override
  public ResendEmailActivity get() {
    // First provider must yield ObriLixApi, second CampaignChangedSubject; a mix-up surfaces
    // only as a ClassCastException.
    return newInstance(((ObriLixApi) provider.get()), ((PublishSubject) secondProvider.get()));
  }
}
