/*
 * Dagger factory that builds a new CampaignActivityCanceller on every get() from an ObriLixApi and
 * a PublishSubject, each pulled from its own provider at that moment.
 */
package app.campaign2;

import app.email.fields.ObriLixApi;
import io.reactivex.rxjava3.subjects.PublishSubject;

public final class ConfigFactory implements dagger.internal.Factory {
  /**
   * Yields the ObriLixApi given to the canceller.
   */
  private final dagger.internal.Provider provider;

  /**
   * Yields the PublishSubject given to the canceller.
   */
  private final dagger.internal.Provider secondProvider;

  private ConfigFactory(dagger.internal.Provider provider, dagger.internal.Provider secondProvider) {
    this.provider = provider;
    this.secondProvider = secondProvider;
  }

  public static ConfigFactory create(dagger.internal.Provider provider,
      dagger.internal.Provider secondProvider) {
    return new ConfigFactory(provider, secondProvider);
  }

  /**
   * Direct construction path from resolved dependencies; no providers are consulted.
   */
  public static CampaignActivityCanceller newInstance(ObriLixApi emailService,
      PublishSubject subject) {
    return new CampaignActivityCanceller(emailService, subject);
  }

  @Override
  public CampaignActivityCanceller get() {
    // Expects ObriLixApi first and PublishSubject second; reversed providers throw
    // ClassCastException here.
    return newInstance(((ObriLixApi) provider.get()), ((PublishSubject) secondProvider.get()));
  }
}
