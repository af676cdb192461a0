/*
 * Holds one shared composable lambda, created once when the class loads with a fixed key and
 * exposed through the getter of the INSTANCE singleton. Invoking the lambda runs lambdaComposable,
 * which checks the change flags. It then either emits a matched pair of trace start and end events
 * or skips the group.
 */
package app.transcend;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class ComposableSingletons {
    public static final ComposableSingletons INSTANCE = new ComposableSingletons();

    private static Function2 composable = ComposableLambdaKt.composableLambdaInstance(-96587305, false, (Function2)
            new Function2()  {

        @Override
        public Object invoke(Object composer, Object changed) {
            return lambdaComposable((Composer)composer, ((Number)changed).intValue());
        }
    });

    public final Function2 getComposable() {
        return composable;
    }

    // The composable content is empty; only the trace events are emitted.
    private static final Unit lambdaComposable(Composer composer, int changed) {
        // Execution is requested unless the low two bits of changed equal 2. For example, changed
        // 2 asks to skip, while 0 or 3 asks to execute; the composer makes the final decision.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-96587305, changed, -1, "com.melvevex.toolkit.transcend.ComposableSingletons$TranscendWebViewComposableKt.lambda$-96587305.<anonymous> (TranscendWebViewComposable.kt:54)");
            }

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }
}
