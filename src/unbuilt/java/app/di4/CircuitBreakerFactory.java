/*
 * Supplies a CircuitBreaker built by AppModule.instance.provideCircuitBreaker from the
 * CampaignChangedSubject that sourceProvider yields, asking the module anew on every get.
 */
package app.di4;

import events.CampaignChangedSubject;

import network.CircuitBreaker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CircuitBreakerFactory implements Factory {
    private final Provider sourceProvider;

    private CircuitBreakerFactory(Provider sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static CircuitBreakerFactory create(Provider sourceProvider) {
        return new CircuitBreakerFactory(sourceProvider);
    }

    public static CircuitBreaker provideService(CampaignChangedSubject source) {
        // checkNotNullFromProvides rejects a null CircuitBreaker with a NullPointerException.
        // Callers of this static method can pass the subject directly.
        return (CircuitBreaker) Preconditions.checkNotNullFromProvides(AppModule.instance.provideCircuitBreaker(source));
    }

    @Override
    public CircuitBreaker get() {
        return provideService((CampaignChangedSubject) this.sourceProvider.get());
    }
}
