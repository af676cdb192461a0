/*
 * Dagger factory that produces a NotificationManagerCompat from the Application a provider
 * supplies. create wraps the provider, get pulls the Application and hands it to provideCompat,
 * and provideCompat delegates to AppServices.INSTANCE. Nothing is stored here, so each get call
 * asks AppServices again.
 */
package app.system;

import android.app.Application;

import androidx.core.app.NotificationManagerCompat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CompatProviderFactory implements Factory {
    private final Provider applicationProvider;

    private CompatProviderFactory(Provider applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static CompatProviderFactory create(Provider applicationProvider) {
        return new CompatProviderFactory(applicationProvider);
    }

    public static NotificationManagerCompat provideCompat(Application application) {
        NotificationManagerCompat notificationManager = AppServices.INSTANCE.provideNotificationManager(application);
        // checkNotNullFromProvides throws NullPointerException when AppServices returns null, so
        // get never hands back null.
        Object checked = Preconditions.checkNotNullFromProvides(notificationManager);
        return (NotificationManagerCompat) checked;
    }

    public NotificationManagerCompat get() {
        NotificationManagerCompat notificationManager = provideCompat((Application) this.applicationProvider.get());
        return notificationManager;
    }
}
