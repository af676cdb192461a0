package di.providers;

import campaign.CampaignChangedSubject;

public final class DependencyProvider implements dagger.internal.Factory {
    /**
     * The JVM initialises the holder class on its first use, so the single instance is created
     * lazily and only once.
     */
    private static abstract class SingletonHolder {

        static final DependencyProvider instance = new DependencyProvider();
    }

    @Override
    public CampaignChangedSubject get() {
        return provideValue();
    }

    public static DependencyProvider instance() {
        return SingletonHolder.instance;
    }

    public static CampaignChangedSubject provideValue() {
        return (CampaignChangedSubject) dagger.internal.Preconditions.checkNotNullFromProvides(LibraryModule.INSTANCE.createLibraryEventSubject());
    }
}
