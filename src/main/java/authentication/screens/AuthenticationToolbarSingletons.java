/*
 * Holds one shared composable lambda that draws the authentication toolbar's back icon. Callers
 * fetch it through the singleton instance's getToolbarLambda, and each composition of that lambda
 * calls toolbarIcon, which either draws the icon or leaves the earlier output in place when the
 * composer allows skipping.
 */
package authentication.screens;

import com.melvevex.toolkit.R;

import androidx.compose.material3.IconKt;

import kotlin.Unit;

import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.ColorProducer;
import androidx.compose.ui.res.PainterResources_androidKt;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class AuthenticationToolbarSingletons {
    public static final AuthenticationToolbarSingletons instance = new AuthenticationToolbarSingletons();

    /**
     * Built once in a static field so every composition reuses the same lambda object; its key
     * 111396160 matches the key passed to traceEventStart in toolbarIcon.
     */
    private static Function2 toolbarLambda = ComposableLambdaKt.composableLambdaInstance(111396160, false,
            (Function2<Object, Object, Object>) (composer, changed) -> toolbarIcon((Composer) composer, (Integer) changed));

    // Draws the back chevron icon of the toolbar, in black like the toolbar's title.
    private static final Unit toolbarIcon(Composer composer, int changed) {
        // The body runs unless the low two bits of changed equal 2 and the composer permits
        // skipping; otherwise skipToGroupEnd keeps what was emitted before.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(111396160, changed, -1, "com.melvevex.toolkit.authentication.screens.ComposableSingletons$AuthenticationToolbarKt.lambda$111396160.<anonymous> (AuthenticationToolbar.kt:71)");
            }
            ColorProducer tint = () -> ColorKt.Color(0xFF000000);
            IconKt.Icon(PainterResources_androidKt.painterResource(R.drawable.chevron_left, composer, 0), tint, null, null, composer, 0, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns the same lambda on every call.
     */
    public final Function2 getToolbarLambda() {
        return toolbarLambda;
    }
}
