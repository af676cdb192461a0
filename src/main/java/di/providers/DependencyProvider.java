/*
 * Dagger factory for a PublishSubject: one shared instance is created lazily by the holder class
 * on first access, and each get() calls LibraryModule.INSTANCE.provideLibraryEvents, rejecting a
 * null result.
 */
package di.providers;

import io.reactivex.rxjava3.subjects.PublishSubject;

public final class DependencyProvider implements dagger.internal.Factory {
    private static abstract class SingletonHolder {

        static final DependencyProvider instance = new DependencyProvider();
    }

    @Override
    public PublishSubject get() {
        return provideValue();
    }

    public static DependencyProvider instance() {
        return SingletonHolder.instance;
    }

    public static PublishSubject provideValue() {
        return (PublishSubject) dagger.internal.Preconditions.checkNotNullFromProvides(LibraryModule.INSTANCE.provideLibraryEvents());
    }
}
