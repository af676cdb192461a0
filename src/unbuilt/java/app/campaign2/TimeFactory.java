/*
 * Dagger factory that wraps the PublishSubject from its provider in a new CampaignScheduleState on
 * every get().
 */
package app.campaign2;

import io.reactivex.rxjava3.subjects.PublishSubject;

public final class TimeFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private TimeFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static TimeFactory create(dagger.internal.Provider provider) {
    return new TimeFactory(provider);
  }

  /**
   * Builds the state directly from a subject, which the constructor receives as eventTracker.
   */
  public static CampaignScheduleState newInstance(PublishSubject eventTracker) {
    return new CampaignScheduleState(eventTracker);
  }

  @Override
  public CampaignScheduleState get() {
    // The provider must yield a PublishSubject, or this cast throws.
    return newInstance(((PublishSubject) provider.get()));
  }
}
