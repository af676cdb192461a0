/*
 * Holds a static composition local for CompositeAnalytics whose default factory throws, so reading
 * it without an enclosing provider fails with IllegalStateException.
 */
package app.editor;

import analytics.CompositeAnalytics;

import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class AnalyticsLocal {
    private static final ProvidableCompositionLocal<CompositeAnalytics> analytics = CompositionLocalKt.staticCompositionLocalOf(new Function0() {
        @Override
        public Object invoke() {
            return createMissingAnalytics();
        }
    });

    /**
     * Declared to return analytics only to fit the default factory; it never returns and instead
     * signals that nothing provided a value.
     */
    private static final CompositeAnalytics createMissingAnalytics() {
        throw new IllegalStateException("No Analytics provided!");
    }

    public static final ProvidableCompositionLocal<CompositeAnalytics> getAnalytics() {
        return analytics;
    }
}
