/*
 * Builds a DeleteSocialPostUseCase from a SocialApi and a PublishSubject, both taken from injected
 * providers; every get() constructs a separate instance.
 */
package app.social3;

import social.SocialApi;
import io.reactivex.rxjava3.subjects.PublishSubject;

public final class AccountSyncProvider implements dagger.internal.Factory {

  private final dagger.internal.Provider firstProvider;

  private final dagger.internal.Provider secondProvider;

  private AccountSyncProvider(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    firstProvider = first;
    secondProvider = second;
  }

  public static AccountSyncProvider create(dagger.internal.Provider first,
      dagger.internal.Provider second) {
    return new AccountSyncProvider(first, second);
  }

  /**
   * Static, so code that already holds a SocialApi and PublishSubject can build the use case
   * without the providers.
   */
  public static DeleteSocialPostUseCase provide(SocialApi first, PublishSubject second) {
    return new DeleteSocialPostUseCase(first, second);
  }

  @Override
  public DeleteSocialPostUseCase get() {
    // The first provider must supply SocialApi and the second the PublishSubject, otherwise the
    // casts throw ClassCastException.
    return provide((SocialApi) firstProvider.get(), (PublishSubject) secondProvider.get());
  }
}
