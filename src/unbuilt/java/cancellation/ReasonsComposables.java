/*
 * Creates three composable lambdas once at class load for the reasons step, exposed through
 * getters on a single INSTANCE: plain, back and close. Plain emits only optional trace markers.
 * Back and close each pass a drawable and a localized string to u6_2.d. Unlike the close lambdas
 * of the other steps, this close variant takes an icon color from RiseTheme. Every body asks the
 * composer whether to run and otherwise skips to the group end.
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

import ui.theme.RiseTheme;

public final class ReasonsComposables {
    public static final ReasonsComposables INSTANCE = new ReasonsComposables();
    /**
     * The key given to each lambda must match the key in its body's traceEventStart call, and the
     * three keys are distinct.
     */
    private static Function2 reasonsPlain = ComposableLambdaKt.composableLambdaInstance(753789876, false,
            (Function2) (composer, changed) -> reasonsPlainContent((Composer) composer, (Integer) changed));
    private static Function2 reasonsBack = ComposableLambdaKt.composableLambdaInstance(555284244, false,
            (Function2) (composer, changed) -> reasonsBackContent((Composer) composer, (Integer) changed));
    private static Function2 reasonsClose = ComposableLambdaKt.composableLambdaInstance(-1482227001, false,
            (Function2) (composer, changed) -> reasonsCloseContent((Composer) composer, (Integer) changed));

    /**
     * Back content: the arrow_left drawable and the cd_back_button string, with null, 0L, c_2.H
     * and 12 as the remaining arguments.
     */
    private static final Unit reasonsBackContent(Composer composer, int i) {
        // Skipping is allowed only when i & 3 equals 2, and the low bit of i forces execution. On
        // a skip, skipToGroupEnd keeps the earlier output.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(555284244, i, -1, "com.melvevex.toolkit.account.cancellation.ComposableSingletons$CancellationReasonsScreenKt.lambda$555284244.<anonymous> (CancellationReasonsScreen.kt:199)");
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
     * Plain content emits nothing, so composing it only produces trace events when tracing is on.
     */
    private static final Unit reasonsPlainContent(Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(753789876, i, -1, "com.melvevex.toolkit.account.cancellation.ComposableSingletons$CancellationReasonsScreenKt.lambda$753789876.<anonymous> (CancellationReasonsScreen.kt:196)");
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
     * Close content reads the theme's primary icon color, so it depends on RiseTheme colors being
     * available to this composer.
     */
    private static final Unit reasonsCloseContent(Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1482227001, i, -1, "com.melvevex.toolkit.account.cancellation.ComposableSingletons$CancellationReasonsScreenKt.lambda$-1482227001.<anonymous> (CancellationReasonsScreen.kt:207)");
            }
            // The color replaces the 0L used in the back body, and the last argument is 4 instead
            // of 12.
            u6_2.d(PainterResources_androidKt.painterResource(R.drawable.x_close, composer, 6), StringResources_androidKt.stringResource(R.string.close, composer, 6), null, RiseTheme.INSTANCE.getColors(composer, RiseTheme.DEFAULT_FLAGS).getIcons().getPrimary(), composer, c_2.H, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Getters return the lambdas created at class load, the same objects on every call.
     */
    public final Function2 getReasonsPlain() {
        return reasonsPlain;
    }

    public final Function2 getReasonsBack() {
        return reasonsBack;
    }

    public final Function2 getReasonsClose() {
        return reasonsClose;
    }
}
