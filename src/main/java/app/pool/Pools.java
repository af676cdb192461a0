/*
 * Builds object pools on top of androidx SynchronizedPool and wraps each one in a ManagedPool. A
 * ManagedPool asks a factory for a new object when the underlying pool has none idle, and runs a
 * resetter before it hands an object back. createPool pairs the caller's factory with a resetter
 * that does nothing, while createListPool supplies an ArrayList factory and a resetter that clears
 * the list. Objects that implement Guarded have their ReleaseGuard marked live on acquire and
 * released on release, so a holder of a stale reference can detect it through checkReleased.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SynchronizedPool;

import java.util.ArrayList;
import java.util.List;

public abstract class Pools {
    private static final ObjectResetter noOpResetter =
            new ObjectResetter() {
                public void reset(Object element) {
                    // Do nothing.
                }
            };

    private static Pool wrap(Pool pool,
                                       ObjectFactory factory) {
        return newPool(pool, factory, defaultResetter());
    }

    private static Pool newPool(Pool pool,
                                          ObjectFactory factory,
                                          ObjectResetter resetter) {
        return new ManagedPool(pool, factory, resetter);
    }

    private static ObjectResetter defaultResetter() {
        return (ObjectResetter) noOpResetter;
    }

    public static Pool createPool(int maxPoolSize,
                                                    ObjectFactory factory) {
        // SynchronizedPool keeps at most maxPoolSize idle objects and synchronizes acquire and
        // release; androidx rejects a size of zero or less.
        Pool pool = new SynchronizedPool(maxPoolSize);
        return wrap(pool, factory);
    }

    public static Pool createDefaultPool() {
        // The default pool keeps up to 20 idle lists.
        return createListPool(20);
    }

    public static Pool createListPool(final int maxPoolSize) {
        return newPool(
                new SynchronizedPool(maxPoolSize),
                new ObjectFactory() {
                    @Override
                    public List create() {
                        return new ArrayList();
                    }
                },
                new ObjectResetter() {
                    public void reset(Object element) {
                        ((List) element).clear();
                    }
                });
    }

    private static final class ManagedPool implements Pool {
        private final Pool pool;
        private final ObjectFactory factory;
        private final ObjectResetter resetter;

        ManagedPool(Pool pool, ObjectFactory factory,
                    ObjectResetter resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        public Object acquire() {
            // A null from the underlying pool means no idle object is stored, so the factory
            // builds a fresh one; acquire therefore returns null only if the factory does.
            Object result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    result.getClass().toString();
                }
            }
            // Reused and newly created Guarded objects are both marked live again, so
            // checkReleased passes until the next release.
            if (result instanceof Guarded) {
                ((Guarded) result).guard()
                        .setReleased(false /* isReleased */);
            }
            return result;
        }

        public boolean release(Object element) {
            // The flag is set before the reset and the return to the pool, so from this point
            // checkReleased throws for anyone still holding the object.
            if (element instanceof Guarded) {
                ((Guarded) element).guard()
                        .setReleased(true /* isReleased */);
            }
            // The reset runs before the object re-enters the pool, so the next acquire gets an
            // empty list; if the pool is already full, release returns false and the element is
            // reset but not kept.
            resetter.reset(element);
            return pool.release(element);
        }
    }

    /**
     * Implemented by pooled objects that expose a ReleaseGuard for ManagedPool to set.
     */
    public interface Guarded {
        ReleaseGuard guard();
    }

    public interface ObjectResetter {
        void reset(Object object);
    }

    public interface ObjectFactory {
        Object create();
    }
}
