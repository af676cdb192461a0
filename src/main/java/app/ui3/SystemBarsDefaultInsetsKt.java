/*
 * Builds the default window insets for visual components inside a Compose composition. The result
 * is the union of the system bar insets and the display cutout insets, so content avoids both
 * areas.
 */
package app.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsetsKt;
import androidx.compose.foundation.layout.WindowInsets_androidKt;

public abstract class SystemBarsDefaultInsetsKt {
    public static final WindowInsets systemBarsForVisualComponents(WindowInsets.Companion companion, Composer composer, int i) {
        // Trace start and end are paired and run only while a trace is in progress, so they cost
        // nothing otherwise.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2011811170, i, -1, "androidx.compose.material3.internal.<get-systemBarsForVisualComponents> (SystemBarsDefaultInsets.android.kt:25)");
        }
        // i & 14 passes on only the bits of the changed mask that Compose reserves for the first
        // parameter, here the companion.
        WindowInsets insets = WindowInsetsKt.union(WindowInsets_androidKt.getSystemBars(companion, composer, i & 14), WindowInsets_androidKt.getDisplayCutout(companion, composer, i & 14));
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return insets;
    }
}
