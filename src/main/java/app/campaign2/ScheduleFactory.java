package app.campaign2;

import app.email.fields.ObriLixApi;
import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * Each get() constructs a new EmailActivityUpdater; both providers are read on every call.
 */
public final class ScheduleFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private final dagger.internal.Provider secondProvider;

  private ScheduleFactory(dagger.internal.Provider provider, dagger.internal.Provider secondProvider) {
    this.provider = provider;
    this.secondProvider = secondProvider;
  }

  public static ScheduleFactory create(dagger.internal.Provider provider,
      dagger.internal.Provider secondProvider) {
    return new ScheduleFactory(provider, secondProvider);
  }

  public static EmailActivityUpdater newInstance(
      ObriLixApi emailService,
      PublishSubject changeSubject
  ) {
    return new EmailActivityUpdater(emailService, changeSubject);
  }

  @Override
  public EmailActivityUpdater get() {
    // First provider must give ObriLixApi, second CampaignChangedSubject; crossed wiring
    // fails only at these casts.
    return newInstance(((ObriLixApi) provider.get()),
            ((PublishSubject) secondProvider.get()));
  }
}
