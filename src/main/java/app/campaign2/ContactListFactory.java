/*
 * Supplies IndustryCategoriesProvider instances: get() asks the single provider for a
 * CompositeConfigSource, casts it and builds a new object around it each time, so nothing is
 * cached between calls.
 */
package app.campaign2;

import app.config.CompositeConfigSource;

public final class ContactListFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private ContactListFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  public static ContactListFactory create(dagger.internal.Provider provider) {
    return new ContactListFactory(provider);
  }

  public static IndustryCategoriesProvider newInstance(CompositeConfigSource compositeConfigSource) {
    return new IndustryCategoriesProvider(compositeConfigSource);
  }

  @Override
  public IndustryCategoriesProvider get() {
    return newInstance(((CompositeConfigSource) provider.get()));
  }
}
