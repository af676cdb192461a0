/*
 * Dagger factory that turns the provider's Application into a ContentResolver. get casts what the
 * provider returns to Application and passes it to the static provideContentResolver, which defers
 * to AppServices.INSTANCE. Each get call goes through AppServices again, since nothing is cached.
 */
package app.system;

import android.app.Application;
import android.content.ContentResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ContentResolverFactory implements Factory {
    private final Provider applicationProvider;

    private ContentResolverFactory(Provider applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ContentResolverFactory create(Provider applicationProvider) {
        return new ContentResolverFactory(applicationProvider);
    }

    public static ContentResolver provideContentResolver(Application application) {
        ContentResolver contentResolver = AppServices.INSTANCE.provideContentResolver(application);
        // Rejects a null ContentResolver with NullPointerException, so callers always get a real
        // instance.
        Object checked = Preconditions.checkNotNullFromProvides(contentResolver);
        return (ContentResolver) checked;
    }

    public ContentResolver get() {
        ContentResolver contentResolver = provideContentResolver((Application) this.applicationProvider.get());
        return contentResolver;
    }
}
