/*
 * Holds, in one shared instance, the composable content for the thumbnail picker's cancel button.
 * The content is created once as an untracked composable lambda whose key, 1275219600, matches the
 * key used by its trace events. When the lambda runs, it either draws the cancel icon with its
 * localized label or, if the composer allows, skips and keeps what it drew before.
 */
package app.video;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import u2.d5_2;

import v2.c_2;

import y2.b_2;

public final class VideoThumbnailPickerComposables {
    public static final VideoThumbnailPickerComposables INSTANCE = new VideoThumbnailPickerComposables();

    /**
     * The second argument, false, makes the lambda untracked. The wrapper casts the raw Integer
     * flags to int.
     */
    private static Function2 cancelButtonContent = ComposableLambdaKt.composableLambdaInstance(1275219600, false,
            (Function2) (given0, given1) -> renderCancelButton((Composer) given0, (Integer) given1));

    private VideoThumbnailPickerComposables() {
    }

    private static final Unit renderCancelButton(Composer composer, int $changed) {
        // Draws the cancel icon unless the composer lets this group be skipped
        if (composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            // Trace start and trace end are both guarded by the same check, so a trace section
            // opens only when it will also be closed.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1275219600, $changed, -1, "com.melvevex.newton.video.ComposableSingletons$VideoThumbnailPickerScreenKt.lambda$1275219600.<anonymous> (VideoThumbnailPickerScreen.kt:71)");
            }
            // The label comes from the platform's android.R.string.cancel, loaded through the
            // current composer.
            d5_2.d(b_2.a(c_2.a.a()), StringResources_androidKt.stringResource(android.R.string.cancel, composer, 6), null, 0L, composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping leaves the output from the previous composition in place.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getCancelButtonContent() {
        return cancelButtonContent;
    }
}
