/*
 * Dagger factory that builds a new EmailActivityUpdater per get() from an ObriLixApi and a
 * PublishSubject, both read from their providers at call time.
 */
package app.campaign2;

import app.email.fields.ObriLixApi;
import io.reactivex.rxjava3.subjects.PublishSubject;

public final class ScheduleFactory implements dagger.internal.Factory {
  /**
   * Supplies the ObriLixApi, the updater's first constructor argument.
   */
  private final dagger.internal.Provider emailServiceProvider;

  /**
   * Supplies the PublishSubject passed as changeSubject.
   */
  private final dagger.internal.Provider campaignChangedSubjectProvider;

  private ScheduleFactory(dagger.internal.Provider emailServiceProvider, dagger.internal.Provider campaignChangedSubjectProvider) {
    this.emailServiceProvider = emailServiceProvider;
    this.campaignChangedSubjectProvider = campaignChangedSubjectProvider;
  }

  /**
   * Stores the providers without calling them.
   */
  public static ScheduleFactory create(dagger.internal.Provider emailServiceProvider,
      dagger.internal.Provider campaignChangedSubjectProvider) {
    return new ScheduleFactory(emailServiceProvider, campaignChangedSubjectProvider);
  }

  /**
   * Constructs directly from already-resolved dependencies, bypassing the providers and their
   * casts.
   */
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
    return newInstance(((ObriLixApi) emailServiceProvider.get()),
            ((PublishSubject) campaignChangedSubjectProvider.get()));
  }
}
