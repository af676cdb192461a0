/*
 * Holds one composable lambda, created once at class load, whose body emits no UI. It only opens
 * and closes a trace section when tracing is on. INSTANCE and getComposable give callers that
 * shared lambda.
 */
package cancellation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CancellationConfirmationComposables {
    public static final CancellationConfirmationComposables INSTANCE = new CancellationConfirmationComposables();
    private static Function2 composable = ComposableLambdaKt.composableLambdaInstance(586937762, false,
            (Function2) (composer, changed) -> content((Composer) composer, (Integer) changed));

    private static final Unit content(Composer composer, int changed) {
        // The first argument is false only when changed & 3 equals 2, which lets the composer
        // skip; skipToGroupEnd then keeps the earlier output. Passing the low bit lets a forced
        // recomposition still run. The trace key must match the one given to
        // composableLambdaInstance.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(586937762, changed, -1, "com.melvevex.toolkit.account.cancellation.ComposableSingletons$CancellationConfirmationScreenKt.lambda$586937762.<anonymous> (CancellationConfirmationScreen.kt:91)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getComposable() {
        return composable;
    }
}
