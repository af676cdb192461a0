/*
 * Supplies ContactChangedEvents objects, each wrapping a PublishSubject taken from a Dagger
 * Provider. Because the constructor is private, instances can only be made through of.
 */
package app.contacts3;

import io.reactivex.rxjava3.subjects.PublishSubject;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BillingProviderFactory implements Factory<ContactChangedEvents> {
    private final Provider<PublishSubject> delegate;

    private BillingProviderFactory(Provider daggerProvider) {
        this.delegate = daggerProvider;
    }

    public static BillingProviderFactory of(Provider daggerProvider) {
        return new BillingProviderFactory(daggerProvider);
    }

    public static ContactChangedEvents create(PublishSubject campaignChangedSubject) {
        return new ContactChangedEvents(campaignChangedSubject);
    }

    @Override
    public final ContactChangedEvents get() {
        // Every get builds a new ContactChangedEvents. Whether the subject is shared between calls
        // depends only on what the delegate provider returns.
        return create(delegate.get());
    }
}
