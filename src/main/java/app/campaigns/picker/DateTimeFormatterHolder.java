/*
 * Exposes a static composition local for a RelativeDateFormatter. Its default factory throws
 * IllegalStateException, so reading it inside a composition that has no provider above it fails at
 * once.
 */
package app.campaigns.picker;

import app.util2.RelativeDateFormatter;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

/**
 * Composition local for the date/time formatter; it has no default value.
 */
public abstract class DateTimeFormatterHolder {
    /**
     * A static composition local does not track who reads it, so providing a new formatter
     * recomposes the whole provided subtree.
     */
    private static final ProvidableCompositionLocal dateTimeFormatter = CompositionLocalKt.staticCompositionLocalOf(() -> defaultDateTimeFormatter());

    private static final RelativeDateFormatter defaultDateTimeFormatter() {
        throw new IllegalStateException("No Acme date time formatter provided");
    }

    public static final ProvidableCompositionLocal getDateTimeFormatter() {
        return dateTimeFormatter;
    }
}
