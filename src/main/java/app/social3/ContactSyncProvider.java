/*
 * Builds a PostDetailsRepository from the SocialApi resolved through one injected provider,
 * creating a new repository on each get() call.
 */
package app.social3;

import social.SocialApi;

public final class ContactSyncProvider implements dagger.internal.Factory {

  private final dagger.internal.Provider dependency;

  private ContactSyncProvider(dagger.internal.Provider dependency) {
    this.dependency = dependency;
  }

  public static ContactSyncProvider create(dagger.internal.Provider dependency) {
    return new ContactSyncProvider(dependency);
  }

  public static PostDetailsRepository provide(SocialApi dependency) {
    return new PostDetailsRepository(dependency);
  }

  @Override
  public PostDetailsRepository get() {
    // The injected provider must yield a SocialApi; anything else throws ClassCastException here.
    return provide((SocialApi) dependency.get());
  }
}
