/*
 * Supplies a CampaignChangedSubject from AppModule.instance.createSubject. It has no inputs, so
 * getInstance shares one factory instance.
 */
package app.di4;

import events.CampaignChangedSubject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceSingletonFactory implements Factory {

    public static ServiceSingletonFactory getInstance() {
        return Holder.instance;
    }

    public static CampaignChangedSubject provideService() {
        return (CampaignChangedSubject) Preconditions.checkNotNullFromProvides(AppModule.instance.createSubject());
    }

    @Override
    public CampaignChangedSubject get() {
        return provideService();
    }

    /**
     * The holder is loaded on first use of getInstance and creates that instance once. Each get
     * still calls createSubject again.
     */
    private abstract static class Holder {
        static final ServiceSingletonFactory instance = new ServiceSingletonFactory();
    }
}
