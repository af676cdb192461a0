/*
 * Dagger factory that assembles a new CampaignActivityDeleter from an ObriLixApi, a PairQuery and
 * a PublishSubject, resolving all three providers on every get().
 */
package app.campaign2;

import app.email.fields.ObriLixApi;
import io.reactivex.rxjava3.subjects.PublishSubject;

public final class QueryFactory implements dagger.internal.Factory {
  /**
   * Supplies the ObriLixApi.
   */
  private final dagger.internal.Provider firstProvider;

  /**
   * Supplies the PairQuery, which newInstance receives as campaignService.
   */
  private final dagger.internal.Provider secondProvider;

  /**
   * Supplies the PublishSubject passed as campaignChangedSubject.
   */
  private final dagger.internal.Provider thirdProvider;

  private QueryFactory(dagger.internal.Provider firstProvider, dagger.internal.Provider secondProvider,
      dagger.internal.Provider thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  /**
   * Stores the providers as given; none is called until get().
   */
  public static QueryFactory create(dagger.internal.Provider firstProvider,
      dagger.internal.Provider secondProvider, dagger.internal.Provider thirdProvider) {
    return new QueryFactory(firstProvider, secondProvider, thirdProvider);
  }

  /**
   * Direct construction from resolved dependencies, with no provider lookups or casts.
   */
  public static CampaignActivityDeleter newInstance(ObriLixApi emailService,
      PairQuery campaignService, PublishSubject campaignChangedSubject) {
    return new CampaignActivityDeleter(emailService, campaignService, campaignChangedSubject);
  }

  @Override
  public CampaignActivityDeleter get() {
    // Slots are fixed: ObriLixApi, PairQuery, PublishSubject. A provider bound to
    // the wrong slot compiles and fails only at these casts.
    return newInstance(((ObriLixApi) firstProvider.get()), ((PairQuery) secondProvider.get()), ((PublishSubject) thirdProvider.get()));
  }
}
