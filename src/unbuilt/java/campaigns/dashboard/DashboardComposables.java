/*
 * Holds one composable lambda that draws a toolbar title from the dashboardTitle string resource.
 * The lambda is created once in the static initializer and getContent hands it out unchanged. Each
 * call goes from the lambda to the public static entry and then to the private body, which always
 * returns Unit.INSTANCE.
 */
package campaigns.dashboard;

import app.campaigns.picker.ResourceIds;

import app.compose.ToolbarTitleKt;

import base.Unit;

import resources.StringResources;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.ComposerKt;

import lambdas.ComposableLambdas;

public final class DashboardComposables {

    private static Function2 content;

    public static final DashboardComposables instance = new DashboardComposables();

    static {
        // The key passed here is the same number the body passes to traceEventStart, so keep the
        // two equal when editing. The boxed changed argument is unboxed on the way in, so a null
        // value throws NullPointerException.
        content = ComposableLambdas.composableLambda(1920815337, false, (Function2) (composer, changed) -> {
            return lambdaDashboardContent((Composer) composer, (Integer) changed);
        });
    }

    public static Unit lambdaDashboardContent(Composer composer, int changed) {
        return dashboardContent(composer, changed);
    }

    private static final Unit dashboardContent(Composer composer, int changed) {
        // When the low two bits of changed equal 2, the composer may skip, and skipToGroupEnd
        // keeps the earlier output.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            // Trace start and trace end are each guarded by isTracing, so with tracing off only
            // the title call runs.
            if (ComposerKt.isTracing()) {
                ComposerKt.traceEventStart(1920815337, changed, -1, "com.melvevex.campaigns.dashboard.ComposableSingletons$CampaignsDashboardScreenKt.lambda$1920815337.<anonymous> (CampaignsDashboardScreen.kt:145)");
            }
            // Resolves the title string through the composer each time the body runs, then passes
            // it to toolbarTitle.
            ToolbarTitleKt.toolbarTitle(StringResources.stringResource(ResourceIds.dashboardTitle, composer, 0), null, 0L, 0, composer, 0, 14);
            if (ComposerKt.isTracing()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns the same lambda object on every call.
     */
    public final Function2 getContent() {
        return content;
    }
}
