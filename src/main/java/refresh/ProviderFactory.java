/*
 * Dagger factory that builds a SegmentListRepository from a provided SegmentApi.
 */
package refresh;



import app.segments.SegmentApi;

public final class ProviderFactory implements dagger.internal.Factory {
  private final dagger.internal.Provider provider;

  private ProviderFactory(dagger.internal.Provider provider) {
    this.provider = provider;
  }

  @Override
  public SegmentListRepository get() {
    // Each call builds a new repository with no caching. The provider's value is cast to
    // SegmentApi, so a value of any other type throws ClassCastException.
    return newInstance((SegmentApi) provider.get());
  }

  public static ProviderFactory create(dagger.internal.Provider provider) {
    return new ProviderFactory(provider);
  }

  public static SegmentListRepository newInstance(
      SegmentApi segmentApi) {
    return new SegmentListRepository(segmentApi);
  }
}
