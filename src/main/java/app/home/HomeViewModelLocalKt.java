/*
 * Provides a static composition local that supplies a HomeViewModel to composables, and throws
 * IllegalStateException if it is read where no value was provided.
 */
package app.home;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class HomeViewModelLocalKt {
    private static final ProvidableCompositionLocal<HomeViewModel> homeViewModelLocal = CompositionLocalKt.staticCompositionLocalOf(() -> missingHomeViewModel());

    private static final HomeViewModel missingHomeViewModel() {
        throw new IllegalStateException("No HomeViewModel provided");
    }

    public static final ProvidableCompositionLocal<HomeViewModel> getHomeViewModelLocal() {
        return homeViewModelLocal;
    }
}
