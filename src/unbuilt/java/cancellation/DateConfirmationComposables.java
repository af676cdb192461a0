/*
 * Creates three composable lambdas once at class load and exposes them through getters on a single
 * INSTANCE: a plain one, a back one and a close one. The plain body emits nothing beyond trace
 * markers. The back and close bodies each load a drawable and a localized string and pass them,
 * with fixed trailing arguments, to u6_2.d. All three follow one pattern: ask the composer whether
 * to run, open a trace section if tracing is on, emit, close the trace, or else skip to the group
 * end.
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

public final class DateConfirmationComposables {
    public static final DateConfirmationComposables INSTANCE = new DateConfirmationComposables();
    /**
     * Each lambda's integer key must stay equal to the key in its body's traceEventStart call, and
     * each lambda has its own key.
     */
    private static Function2 dateConfirmationPlain = ComposableLambdaKt.composableLambdaInstance(408334874, false,
            (Function2) (composer, changed) -> dateConfirmationPlainContent((Composer) composer, (Integer) changed));
    private static Function2 dateConfirmationBack = ComposableLambdaKt.composableLambdaInstance(-371612294, false,
            (Function2) (composer, changed) -> dateConfirmationBackContent((Composer) composer, (Integer) changed));
    private static Function2 dateConfirmationClose = ComposableLambdaKt.composableLambdaInstance(1228753517, false,
            (Function2) (composer, changed) -> dateConfirmationCloseContent((Composer) composer, (Integer) changed));

    /**
     * Close content: passes the x_close drawable and the close string, null and 0L for the next
     * two parameters, then the composer, c_2.H and 12.
     */
    private static final Unit dateConfirmationCloseContent(Composer composer, int i) {
        // Skipping is allowed only when i & 3 equals 2. The low bit of i forces a run, and on a
        // skip skipToGroupEnd keeps what was emitted before.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1228753517, i, -1, "com.melvevex.toolkit.account.cancellation.ComposableSingletons$CancellationDateConfirmationScreenKt.lambda$1228753517.<anonymous> (CancellationDateConfirmationScreen.kt:198)");
            }
            // The trailing 6 given to both resource calls is their own changed-flag argument, the
            // same in every body here.
            u6_2.d(PainterResources_androidKt.painterResource(R.drawable.x_close, composer, 6), StringResources_androidKt.stringResource(R.string.close, composer, 6), null, 0L, composer, c_2.H, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Plain content draws nothing; running it only records trace events when tracing is on.
     */
    private static final Unit dateConfirmationPlainContent(Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(408334874, i, -1, "com.melvevex.toolkit.account.cancellation.ComposableSingletons$CancellationDateConfirmationScreenKt.lambda$408334874.<anonymous> (CancellationDateConfirmationScreen.kt:187)");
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
     * Back content matches close content except for the arrow_left drawable and the cd_back_button
     * string.
     */
    private static final Unit dateConfirmationBackContent(Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-371612294, i, -1, "com.melvevex.toolkit.account.cancellation.ComposableSingletons$CancellationDateConfirmationScreenKt.lambda$-371612294.<anonymous> (CancellationDateConfirmationScreen.kt:190)");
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
     * Each getter returns the same lambda object on every call, built when the class was loaded.
     */
    public final Function2 getDateConfirmationPlain() {
        return dateConfirmationPlain;
    }

    public final Function2 getDateConfirmationBack() {
        return dateConfirmationBack;
    }

    public final Function2 getDateConfirmationClose() {
        return dateConfirmationClose;
    }
}
