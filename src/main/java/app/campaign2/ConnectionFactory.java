package app.campaign2;

import app.email.fields.ObriLixApi;
import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * Each get() builds a new ObriLixCreator from providers read at call time.
 */
public final class ConnectionFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private final dagger.internal.Provider secondProvider;

  private ConnectionFactory(dagger.internal.Provider provider, dagger.internal.Provider secondProvider) {
    this.provider = provider;
    this.secondProvider = secondProvider;
  }

  public static ConnectionFactory create(dagger.internal.Provider provider,
      dagger.internal.Provider secondProvider) {
    return new ConnectionFactory(provider, secondProvider);
  }

  public static ObriLixCreator newInstance(ObriLixApi emailService,
      PublishSubject subject) {
    return new ObriLixCreator(emailService, subject);
  }

  @Override
  public ObriLixCreator get() {
    // Expects ObriLixApi from the first provider and PublishSubject from the second;
    // a swap throws here.
    return newInstance(((ObriLixApi) provider.get()), ((PublishSubject) secondProvider.get()));
  }
}
