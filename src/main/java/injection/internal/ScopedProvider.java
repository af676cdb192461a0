/*
 * Memoizes a delegate Provider: the first get asks the delegate under a lock, stores the result
 * and drops the delegate, while later calls return the stored value without locking. wrap avoids
 * wrapping twice, and reentrantCheck catches a delegate that re-enters get and produces a
 * different object.
 */
package injection.internal;

import javax.inject.Provider;

/**
 * Provider that asks its delegate once and then returns the cached instance.
 */
public final class ScopedProvider implements Provider {
    /**
     * A private sentinel no delegate can return, so even a null result counts as cached.
     */
    private static final Object UNINITIALIZED = new Object();

    private volatile Provider provider;
    private volatile Object instance = UNINITIALIZED;

    private ScopedProvider(Provider provider) {
        this.provider = provider;
    }

    public static Provider wrap(Provider delegate) {
        // requireInstance calls getClass, so a null delegate throws a NullPointerException here.
        Preconditions.requireInstance(delegate);
        if (delegate instanceof ScopedProvider) {
            return delegate;
        }
        return new ScopedProvider(delegate);
    }

    private static Object reentrantCheck(Object currentInstance, Object newInstance) {
        if (currentInstance != UNINITIALIZED) {
            if (currentInstance != newInstance) {
                throw new IllegalStateException("Scoped provider was invoked recursively "
                        + "returning different results: " + currentInstance + " & "
                        + newInstance + ". This is likely due to a circular dependency.");
            } else {
                return newInstance;
            }
        }
        return newInstance;
    }

    @Override
    public Object get() {
        // Double-checked locking: the volatile read lets callers after the first skip the
        // synchronized block.
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = provider.get();
                    // If provider.get re-entered this get and cached X, instance is no longer the
                    // sentinel; returning the same X keeps it, while a different Y throws
                    // IllegalStateException.
                    instance = reentrantCheck(instance, result);
                    // The delegate is no longer needed once the instance is cached.
                    provider = null;
                }
            }
        }
        return result;
    }
}
