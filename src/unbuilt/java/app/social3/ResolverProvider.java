package app.social3;

import android.content.ContentResolver;

public final class ResolverProvider implements lx.d_2 {

  private final lx.g_2 dependency;

  private ResolverProvider(lx.g_2 dependency) {
    this.dependency = dependency;
  }

  public static ResolverProvider create(lx.g_2 dependency) {
    return new ResolverProvider(dependency);
  }

  /**
   * Takes a ContentResolver, not an Application, so the lookup must yield exactly that type or
   * get() throws.
   */
  public static ContentFileDeleter provide(ContentResolver dependency) {
    return new ContentFileDeleter(dependency);
  }

  @Override
  public ContentFileDeleter get() {
    return provide((ContentResolver) dependency.get());
  }
}
