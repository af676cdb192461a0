/*
 * Dagger factory for SocialProfileStore: every get() pulls a SocialProfileQueries from the
 * provider and constructs a fresh store around it, so no store is cached here.
 */
package app.campaign2;

import app.social.SocialProfileQueries;

public final class AnalyticsFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private AnalyticsFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static AnalyticsFactory create(dagger.internal.Provider provider) {
    return new AnalyticsFactory(provider);
  }

  public static SocialProfileStore newInstance(SocialProfileQueries database) {
    return new SocialProfileStore(database);
  }

  @Override
  public SocialProfileStore get() {
    // A provider yielding anything other than SocialProfileQueries throws ClassCastException at
    // this cast.
    return newInstance(((SocialProfileQueries) provider.get()));
  }
}
