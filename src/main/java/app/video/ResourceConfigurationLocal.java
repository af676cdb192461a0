/*
 * Exposes a static Compose composition local that carries a ScreenConfig. Reading it where no
 * value has been provided higher in the tree fails at once.
 */
package app.video;

import app.util2.ScreenConfig;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class ResourceConfigurationLocal {
    /**
     * The default factory runs only when the local is read without a provider, and it then throws
     * IllegalStateException.
     */
    private static final ProvidableCompositionLocal LocalResourceConfiguration = CompositionLocalKt.staticCompositionLocalOf(() -> defaultResourceConfiguration());

    private static final ScreenConfig defaultResourceConfiguration() {
        throw new IllegalStateException("No ResourceConfiguration provided");
    }

    public static final ProvidableCompositionLocal getLocalResourceConfiguration() {
        return LocalResourceConfiguration;
    }
}
