/*
 * Singleton that resolves the tooltip's label and description strings from resources during
 * composition. Each getter looks up one string resource and wraps the lookup in Compose trace
 * events that run only while tracing is active.
 */
package app.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import foundation.UiStrings;

import res.StringResources;

public final class BasicTooltipStrings {
    public static final BasicTooltipStrings INSTANCE = new BasicTooltipStrings();

    private BasicTooltipStrings() {
    }

    /**
     * The incoming changed mask i goes only to tracing; the string lookup is always given 0.
     */
    public final String description(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1282333990, i, -1, "androidx.compose.material3.internal.BasicTooltipStrings.description (BasicTooltip.android.kt:25)");
        }
        String text = StringResources.getString(UiStrings.tooltipDescription, composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return text;
    }

    /**
     * Resolves its string in the same way as description and differs only in the resource and the
     * trace key.
     */
    public final String label(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1966841262, i, -1, "androidx.compose.material3.internal.BasicTooltipStrings.label (BasicTooltip.android.kt:23)");
        }
        String text = StringResources.getString(UiStrings.tooltipLabel, composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return text;
    }
}
