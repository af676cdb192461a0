/*
 * Creates two composable lambdas once at class load for the instructions step and exposes them
 * through getters on a single INSTANCE. The plain lambda emits nothing beyond optional trace
 * markers. The back lambda loads the arrow_left drawable and the cd_back_button string and passes
 * them, with null, 0L, c_2.H and 12, to u6_2.d. Both bodies ask the composer whether to run and
 * otherwise skip to the group end.
 */
package cancellation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.melvevex.toolkit.R;

import d3.u6_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import r4.c_2;

public final class InstructionsComposables {
    public static final InstructionsComposables INSTANCE = new InstructionsComposables();
    /**
     * Each key passed here must equal the key in the matching traceEventStart call, and the two
     * keys differ.
     */
    private static Function2 instructionsPlain = ComposableLambdaKt.composableLambdaInstance(2028981078, false,
            (Function2) (composer, changed) -> instructionsPlainContent((Composer) composer, (Integer) changed));
    private static Function2 instructionsBack = ComposableLambdaKt.composableLambdaInstance(483139254, false,
            (Function2) (composer, changed) -> instructionsBackContent((Composer) composer, (Integer) changed));

    private static final Unit instructionsPlainContent(Composer composer, int i) {
        // Running is required unless i & 3 equals 2; the low bit of i forces a run even then.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2028981078, i, -1, "com.melvevex.toolkit.account.cancellation.ComposableSingletons$CancellationInstructionsScreenKt.lambda$2028981078.<anonymous> (CancellationInstructionsScreen.kt:122)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Back content: trace start, one call to u6_2.d with the back arrow painter and its localized
     * description, then trace end.
     */
    private static final Unit instructionsBackContent(Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(483139254, i, -1, "com.melvevex.toolkit.account.cancellation.ComposableSingletons$CancellationInstructionsScreenKt.lambda$483139254.<anonymous> (CancellationInstructionsScreen.kt:125)");
            }
            u6_2.d(PainterResources_androidKt.painterResource(R.drawable.arrow_left, composer, 6), StringResources_androidKt.stringResource(R.string.cd_back_button, composer, 6), null, 0L, composer, c_2.H, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns the lambda built at class load, the same object on each call.
     */
    public final Function2 getInstructionsPlain() {
        return instructionsPlain;
    }

    public final Function2 getInstructionsBack() {
        return instructionsBack;
    }
}
