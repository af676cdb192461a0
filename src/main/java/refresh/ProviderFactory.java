package refresh;

import lx.DaggerFactory;
import lx.DaggerProvider;
import app.segments.SegmentApi;

public final class ProviderFactory implements DaggerFactory {
  private final DaggerProvider provider;

  private ProviderFactory(DaggerProvider provider) {
    this.provider = provider;
  }

  @Override
  public SegmentListRepository get() {
    // The provider is queried on every call, so each get() builds a new repository. A value that
    // is not a SegmentApi fails the cast.
    return newInstance((SegmentApi) provider.get());
  }

  public static ProviderFactory create(DaggerProvider provider) {
    return new ProviderFactory(provider);
  }

  public static SegmentListRepository newInstance(
      SegmentApi segmentApi) {
    return new SegmentListRepository(segmentApi);
  }
}
