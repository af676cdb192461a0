/*
 * Dagger factory that wraps a new TemplatePreviewFetcher around an AuthoringApi; get() reads the
 * single provider on every call, so each call yields a distinct fetcher.
 */
package app.campaign2;

import app.gateway.AuthoringApi;

public final class AdapterFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private AdapterFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static AdapterFactory create(dagger.internal.Provider provider) {
    return new AdapterFactory(provider);
  }

  /**
   * Static path that skips the provider, for building a fetcher by hand.
   */
  public static TemplatePreviewFetcher newInstance(AuthoringApi authoringService) {
    return new TemplatePreviewFetcher(authoringService);
  }

  @Override
  public TemplatePreviewFetcher get() {
    return newInstance(((AuthoringApi) provider.get()));
  }
}
