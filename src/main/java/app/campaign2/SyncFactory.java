package app.campaign2;

import app.drasarel.DrasaRelService;

/**
 * Each get() builds a new EmailSendAllowanceFetcher around the provided DrasaRelService.
 */
public final class SyncFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private SyncFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static SyncFactory create(dagger.internal.Provider provider) {
    return new SyncFactory(provider);
  }

  public static EmailSendAllowanceFetcher newInstance(DrasaRelService service) {
    return new EmailSendAllowanceFetcher(service);
  }

  @Override
  public EmailSendAllowanceFetcher get() {
    // A provider value other than a DrasaRelService throws ClassCastException.
    return newInstance(((DrasaRelService) provider.get()));
  }
}
