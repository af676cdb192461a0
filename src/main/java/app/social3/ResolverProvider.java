package app.social3;

import android.content.ContentResolver;

/**
 * Builds a ContentFileDeleter around the ContentResolver taken from one injected provider, making
 * a new deleter on each get() call.
 */
public final class ResolverProvider implements dagger.internal.Factory {

  private final dagger.internal.Provider dependency;

  private ResolverProvider(dagger.internal.Provider dependency) {
    this.dependency = dependency;
  }

  public static ResolverProvider create(dagger.internal.Provider dependency) {
    return new ResolverProvider(dependency);
  }

  public static ContentFileDeleter provide(ContentResolver dependency) {
    return new ContentFileDeleter(dependency);
  }

  @Override
  public ContentFileDeleter get() {
    // The provider must return a ContentResolver, otherwise the cast throws ClassCastException.
    return provide((ContentResolver) dependency.get());
  }
}
