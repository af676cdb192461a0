/*
 * Dagger factory with no inputs. The JVM creates its single instance through the holder class on
 * the first getInstance call. Each get call still builds a new DefaultSingleton.
 */
package app.contacts3;


public final class SingletonFactory implements dagger.internal.Factory {
  private static abstract class InstanceHolder {
    static final SingletonFactory INSTANCE = new SingletonFactory();
  }

  public static SingletonFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static DefaultSingleton newInstance() {
    return new DefaultSingleton();
  }

  @Override
  public DefaultSingleton get() {
    return newInstance();
  }
}
