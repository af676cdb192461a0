/*
 * Wraps one fixed object as a ScopedFactory; get returns that same reference every time, and
 * create rejects null with a NullPointerException.
 */
package injection.internal;

public final class InstanceFactory<T> implements ScopedFactory {
  private static final InstanceFactory<Object> nullFactory = new InstanceFactory<>(null);

  private final T instance;

  private InstanceFactory(T instance) {
    this.instance = instance;
  }

  /** Returns a factory that always supplies {@code instance}. */
  public static <T> ScopedFactory create(T instance) {
    return new InstanceFactory<>(Preconditions.checkNotNull(instance, "instance cannot be null"));
  }

  @Override
  public T get() {
    return instance;
  }
}
