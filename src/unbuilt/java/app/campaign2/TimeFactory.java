package app.campaign2;

import events.CampaignChangedSubject;

/**
 * Each get() returns a new CampaignScheduleState; nothing is cached at this level.
 */
public final class TimeFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private TimeFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static TimeFactory create(dagger.internal.Provider provider) {
    return new TimeFactory(provider);
  }

  public static CampaignScheduleState newInstance(CampaignChangedSubject eventTracker) {
    return new CampaignScheduleState(eventTracker);
  }

  @Override
  public CampaignScheduleState get() {
    // The provider must yield a CampaignChangedSubject, or this cast throws.
    return newInstance(((CampaignChangedSubject) provider.get()));
  }
}
