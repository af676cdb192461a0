/*
 * Holds two composable lambdas, item content and its preview, each created once in the static
 * initializer with its own integer key and returned unchanged by the getters. Both bodies handle
 * only the skip check and the optional trace events; they call no other composables.
 */
package campaigns.dashboard;

import base.Unit;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.ComposerKt;

import lambdas.ComposableLambdas;

public final class UndefinedItemComposables {

    private static Function2 itemContent;

    private static Function2 itemPreviewContent;

    public static final UndefinedItemComposables instance = new UndefinedItemComposables();

    static {
        // Each key passed to composableLambda is the same number its body passes to
        // traceEventStart, so keep each pair equal when editing. The boxed changed argument is
        // unboxed on the way in, so null throws NullPointerException.
        itemContent = ComposableLambdas.composableLambda(-1327051461, false, (Function2) (composer, changed) -> {
            return lambdaItemContent((Composer) composer, (Integer) changed);
        });
        itemPreviewContent = ComposableLambdas.composableLambda(-786452231, false, (Function2) (composer, changed) -> {
            return lambdaItemPreviewContent((Composer) composer, (Integer) changed);
        });
    }

    /**
     * Public entry that the itemContent lambda calls; like the preview entry, it always returns
     * Unit.INSTANCE.
     */
    public static Unit lambdaItemContent(Composer composer, int changed) {
        return undefinedItemContent(composer, changed);
    }

    public static Unit lambdaItemPreviewContent(Composer composer, int changed) {
        return undefinedItemPreviewContent(composer, changed);
    }

    private static final Unit undefinedItemContent(Composer composer, int changed) {
        // When the low two bits of changed equal 2, the composer may skip, and skipToGroupEnd
        // keeps the earlier output.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            // Start and end are each guarded by isTracing, so with tracing off the branch runs
            // nothing but these checks.
            if (ComposerKt.isTracing()) {
                ComposerKt.traceEventStart(-1327051461, changed, -1, "com.melvevex.campaigns.dashboard.ComposableSingletons$UndefinedValreDexKt.lambda$-1327051461.<anonymous> (UndefinedValreDex.kt:56)");
            }
            if (ComposerKt.isTracing()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit undefinedItemPreviewContent(Composer composer, int changed) {
        // Example: changed = 6 gives 6 & 3 = 2, so the first argument is false and the body may be
        // skipped; changed = 5 gives 5 & 3 = 1, so the body runs. Bit 0 of changed is passed as
        // the second argument.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTracing()) {
                ComposerKt.traceEventStart(-786452231, changed, -1, "com.melvevex.campaigns.dashboard.ComposableSingletons$UndefinedValreDexKt.lambda$-786452231.<anonymous> (UndefinedValreDex.kt:67)");
            }
            if (ComposerKt.isTracing()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns the same lambda object on every call, as getItemPreviewContent does for the preview.
     */
    public final Function2 getItemContent() {
        return itemContent;
    }

    public final Function2 getItemPreviewContent() {
        return itemPreviewContent;
    }
}
