/*
 * Dagger factory creating a new TemplatesUseCase on each get(), with the AuthoringApi fetched from
 * the provider at call time; newInstance offers the same construction without any provider.
 */
package app.campaign2;

import app.gateway.AuthoringApi;

public final class ContactFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private ContactFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static ContactFactory create(dagger.internal.Provider provider) {
    return new ContactFactory(provider);
  }

  public static TemplatesUseCase newInstance(AuthoringApi authoringService) {
    return new TemplatesUseCase(authoringService);
  }

  @Override
  public TemplatesUseCase get() {
    return newInstance(((AuthoringApi) provider.get()));
  }
}
