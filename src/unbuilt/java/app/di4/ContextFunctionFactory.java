/*
 * Supplies a Kotlin Function0 from AppModule.instance.provideAccountIdProvider, given the
 * AccountPrefs read from bundleProvider on each get call.
 */
package app.di4;

import kotlin.jvm.functions.Function0;

import app.di.AccountPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ContextFunctionFactory implements Factory {
    private final Provider bundleProvider;

    private ContextFunctionFactory(Provider bundleProvider) {
        this.bundleProvider = bundleProvider;
    }

    public static ContextFunctionFactory create(Provider bundleProvider) {
        return new ContextFunctionFactory(bundleProvider);
    }

    public static Function0 provideFunction(AccountPrefs bundle) {
        // The module sets the returned function's behaviour. Here it is only checked to be
        // non-null, and a NullPointerException is thrown otherwise.
        return (Function0) Preconditions.checkNotNullFromProvides(AppModule.instance.provideAccountIdProvider(bundle));
    }

    @Override
    public Function0 get() {
        return provideFunction((AccountPrefs) this.bundleProvider.get());
    }
}
