/*
 * Supplies CancelSubscriptionUseCases by passing seven actions and producers to
 * AppModule.instance.provideCancellationUseCases. create stores seven raw providers. get reads
 * them first to seventh and casts each to the matching provideRepository parameter, so provider
 * order is the only thing tying a provider to its role.
 */
package app.di4;

import app.account2.AccountTokenAction;
import app.account2.CancellationReasonAction;
import app.account2.IntStringSuspendAction;
import app.account2.SubmitCancellationAction;
import app.account2.SuspendAction;
import app.di5.NamedProducer;
import app.di5.Producer;
import subscription.cancel.CancelSubscriptionUseCases;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * firstProvider feeds a SuspendAction, secondProvider a SubmitCancellationAction, thirdProvider a
 * Producer, fourthProvider a NamedProducer, fifthProvider an AccountTokenAction, sixthProvider an
 * IntStringSuspendAction and seventhProvider a CancellationReasonAction.
 */
public final class CancellationUseCasesFactory implements Factory {
    private final Provider firstProvider;
    private final Provider secondProvider;
    private final Provider thirdProvider;
    private final Provider fourthProvider;
    private final Provider fifthProvider;
    private final Provider sixthProvider;
    private final Provider seventhProvider;

    private CancellationUseCasesFactory(Provider firstProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider, Provider fifthProvider, Provider sixthProvider, Provider seventhProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.sixthProvider = sixthProvider;
        this.seventhProvider = seventhProvider;
    }

    public static CancellationUseCasesFactory create(Provider firstProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider, Provider fifthProvider, Provider sixthProvider, Provider seventhProvider) {
        return new CancellationUseCasesFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, sixthProvider, seventhProvider);
    }

    /**
     * Some parameter names do not describe their types; for example, export is an
     * AccountTokenAction and ground is a CancellationReasonAction, so rely on the types. A null
     * from the module becomes a NullPointerException.
     */
    public static CancelSubscriptionUseCases provideRepository(SuspendAction fetchCancellationUrl, SubmitCancellationAction submit, Producer get, NamedProducer list, AccountTokenAction export, IntStringSuspendAction source, CancellationReasonAction ground) {
        return (CancelSubscriptionUseCases) Preconditions.checkNotNullFromProvides(AppModule.instance.provideCancellationUseCases(fetchCancellationUrl, submit, get, list, export, source, ground));
    }

    @Override
    public CancelSubscriptionUseCases get() {
        // Providers supplied to create in a different order still compile, but they fail here with
        // a ClassCastException.
        return provideRepository((SuspendAction) this.firstProvider.get(), (SubmitCancellationAction) this.secondProvider.get(), (Producer) this.thirdProvider.get(), (NamedProducer) this.fourthProvider.get(), (AccountTokenAction) this.fifthProvider.get(), (IntStringSuspendAction) this.sixthProvider.get(), (CancellationReasonAction) this.seventhProvider.get());
    }
}
