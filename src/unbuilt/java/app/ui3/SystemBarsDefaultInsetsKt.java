package app.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import insets.Insets;
import insets.SortOption;
import insets.SystemInsets;

public abstract class SystemBarsDefaultInsetsKt {
    public static final Insets systemBarsForVisualComponents(Insets.Companion companion, Composer composer, int i) {
        // Trace start and end run only while a trace is recording and must stay paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2011811170, i, -1, "androidx.compose.material3.internal.<get-systemBarsForVisualComponents> (SystemBarsDefaultInsets.android.kt:25)");
        }
        // Union of system bars and display cutout; i & 14 forwards only the first argument's bits.
        Insets insets = SortOption.union(SystemInsets.systemBars(companion, composer, i & 14), SystemInsets.displayCutout(companion, composer, i & 14));
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return insets;
    }
}
