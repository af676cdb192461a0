/*
 * Holds two composable lambdas for the block editor toolbar. They are created once and returned by
 * getters, so compositions reuse them. Both draw an icon tinted with the app theme's primary
 * color, which is read through the composer; one uses ToolbarIcons and the other ToolbarDoneIcons.
 * Each runs when its changed flags or the composer require it, and otherwise skips to its group
 * end.
 */
package blockeditor;

import g00.Unit;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import u2.AppTheme;
import u2.Icon2;

import v2.AlignmentType;

import x3.ComposableLambdas;

import y2.ToolbarDoneIcons;
import y2.ToolbarIcons;

/**
 * Cached composable lambdas used by the block editor toolbar.
 */
public final class BlockEditorToolbarSingletons {
    public static final BlockEditorToolbarSingletons INSTANCE = new BlockEditorToolbarSingletons();

    private static Function2 lambda1 = ComposableLambdas.composableLambdaInstance(851713330, false,
            (Function2) (composer, changed) -> renderToolbarText((Composer) composer, (Integer) changed));

    private static Function2 lambda0 = ComposableLambdas.composableLambdaInstance(827603931, false,
            (Function2) (composer, changed) -> renderToolbarIcon((Composer) composer, (Integer) changed));

    /**
     * Returns the lambda that draws ToolbarIcons.
     */
    public final Function2 getToolbarLambda0() {
        return lambda0;
    }

    /**
     * Returns the lambda that draws ToolbarDoneIcons through renderToolbarText, which emits an
     * icon, not text.
     */
    public final Function2 getToolbarLambda1() {
        return lambda1;
    }

    private static final Unit renderToolbarIcon(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(827603931, changed, -1, "com.melvevex.newton.editor.blockeditor.ComposableSingletons$BlockEditorToolbarKt.lambda$827603931.<anonymous> (BlockEditorToolbar.kt:695)");
            }
            // The primary tint is read on each execution rather than captured in the static
            // lambda, so it follows the theme seen by the current composition.
            Icon2.icon(ToolbarIcons.get(AlignmentType.Companion.getDefault()), null, null, AppTheme.INSTANCE.getColors(composer, AppTheme.DEFAULT_FLAGS).getPrimary(), composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit renderToolbarText(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(851713330, changed, -1, "com.melvevex.newton.editor.blockeditor.ComposableSingletons$BlockEditorToolbarKt.lambda$851713330.<anonymous> (BlockEditorToolbar.kt:677)");
            }
            // Same as renderToolbarIcon except for the ToolbarDoneIcons vector.
            Icon2.icon(ToolbarDoneIcons.get(AlignmentType.Companion.getDefault()), null, null, AppTheme.INSTANCE.getColors(composer, AppTheme.DEFAULT_FLAGS).getPrimary(), composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
