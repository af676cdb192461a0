/*
 * Supplies AppModule.INSTANCE's JsonParser through one shared factory; provide throws if the
 * module returns null.
 */
package app.di;



public final class ConfigFactory implements dagger.internal.Factory<json.JsonParser> {
  public static ConfigFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static json.JsonParser provide() {
    return dagger.internal.Preconditions.checkNotNull(AppModule.INSTANCE.provideJsonParser());
  }

  @Override
  public json.JsonParser get() {
    return provide();
  }

  /**
   * INSTANCE is built when create first reads it.
   */
  private static abstract class InstanceHolder {
    static final ConfigFactory INSTANCE = new ConfigFactory();
  }
}
