/*
 * Supplies AdvancedEmailPermissionCheck objects, each wrapping a Kotlin Function0 drawn from a
 * Dagger Provider. of is the only way to build this factory.
 */
package app.contacts3;

import kotlin.jvm.functions.Function0;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CallbackProviderFactory implements Factory<AdvancedEmailPermissionCheck> {
    private final Provider<Function0> delegate;

    private CallbackProviderFactory(Provider daggerProvider) {
        this.delegate = daggerProvider;
    }

    public static CallbackProviderFactory of(Provider daggerProvider) {
        return new CallbackProviderFactory(daggerProvider);
    }

    public static AdvancedEmailPermissionCheck create(Function0 function0) {
        return new AdvancedEmailPermissionCheck(function0);
    }

    @Override
    public final AdvancedEmailPermissionCheck get() {
        // Each call asks the delegate for a Function0 and wraps it in a new
        // AdvancedEmailPermissionCheck, so results are not cached here.
        return create(delegate.get());
    }
}
