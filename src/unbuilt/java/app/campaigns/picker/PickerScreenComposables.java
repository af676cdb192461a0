/*
 * Holds two composable lambdas, created once in static fields and handed out through getters on
 * INSTANCE: one shows placeholder text and the other an icon. Each body decides from its changed
 * mask whether to run, wraps its single element in a trace section only while tracing is active,
 * and otherwise skips its group.
 */
package app.campaigns.picker;

import kotlin.jvm.functions.Function2;

import app.contacts.StringIds;
import g00.Unit;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.material.IconKt;
import androidx.compose.material.TextKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Composable lambdas shared by the picker screen.
 */
public final class PickerScreenComposables {
    public static final PickerScreenComposables INSTANCE = new PickerScreenComposables();
    /**
     * The first argument is the group key; it must stay stable and unique, and it matches the id
     * passed to traceEventStart in the body. The false flag leaves the lambda untracked.
     */
    private static Function2 placeholderContent = ComposableLambdaKt.composableLambdaInstance(-493102378, false,
            (Function2) (composer, changed) -> pickerPlaceholder$lambda$1((Composer) composer, (Integer) changed));
    /**
     * Same pattern with its own key, 563029496, which again matches the traceEventStart inside its
     * body.
     */
    private static Function2 iconContent = ComposableLambdaKt.composableLambdaInstance(563029496, false,
            (Function2) (composer, changed) -> pickerIcon$lambda$2((Composer) composer, (Integer) changed));

    private static final Unit pickerPlaceholder$lambda$1(Composer composer, int i) {
        // (i & 3) != 2 is false only when the low two bits of i equal 2, as for i = 2 or i = 6,
        // which lets the composer skip; i = 0 or i = 1 gives true and runs the body.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-493102378, i, -1, "com.melvevex.campaigns.ComposableSingletons$PickerScreenKt.lambda$-493102378.<anonymous> (PickerScreen.kt:84)");
            }
            TextKt.j(StringResources_androidKt.stringResource(StringIds.placeholderText, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping still moves the composer past this lambda's group, so the Text emitted
            // earlier stays as it was.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getPlaceholderContent() {
        return placeholderContent;
    }

    public final Function2 getIconContent() {
        return iconContent;
    }

    private static final Unit pickerIcon$lambda$2(Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(563029496, i, -1, "com.melvevex.campaigns.ComposableSingletons$PickerScreenKt.lambda$563029496.<anonymous> (PickerScreen.kt:94)");
            }
            IconKt.d(y2.b_2.a(v2.c_2.a.a()), null, null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
