package app.campaign2;

import app.email.fields.ObriLixApi;
import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * Each get() builds a new ObriLixCreator from providers read at call time.
 */
public final class ConnectionFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider emailServiceProvider;

  private final dagger.internal.Provider campaignChangedSubjectProvider;

  private ConnectionFactory(dagger.internal.Provider emailServiceProvider, dagger.internal.Provider campaignChangedSubjectProvider) {
    this.emailServiceProvider = emailServiceProvider;
    this.campaignChangedSubjectProvider = campaignChangedSubjectProvider;
  }

  public static ConnectionFactory create(dagger.internal.Provider emailServiceProvider,
      dagger.internal.Provider campaignChangedSubjectProvider) {
    return new ConnectionFactory(emailServiceProvider, campaignChangedSubjectProvider);
  }

  public static ObriLixCreator newInstance(ObriLixApi emailService,
      PublishSubject subject) {
    return new ObriLixCreator(emailService, subject);
  }

  @Override
  public ObriLixCreator get() {
    // Expects ObriLixApi from the first provider and PublishSubject from the second;
    // a swap throws here.
    return newInstance(((ObriLixApi) emailServiceProvider.get()), ((PublishSubject) campaignChangedSubjectProvider.get()));
  }
}
