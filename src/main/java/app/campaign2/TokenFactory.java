/*
 * Dagger factory creating a new EmailActivityResendFetcher per get() around the ObriLixApi read
 * from its provider at that time.
 */
package app.campaign2;

import app.email.fields.ObriLixApi;

public final class TokenFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private TokenFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static TokenFactory create(dagger.internal.Provider provider) {
    return new TokenFactory(provider);
  }

  /**
   * Builds the fetcher directly from a given ObriLixApi, skipping the provider and the cast.
   */
  public static EmailActivityResendFetcher newInstance(ObriLixApi emailService) {
    return new EmailActivityResendFetcher(emailService);
  }

  @Override
  public EmailActivityResendFetcher get() {
    // The provider must supply an ObriLixApi, else the cast throws.
    return newInstance(((ObriLixApi) provider.get()));
  }
}
