/*
 * Holds four composable lambdas for the block editor screen. They are created once in static
 * fields and returned by getters, so every composition reuses the same instances. Each lambda
 * wraps one private render method: a close icon tinted with the default theme background, an "Edit
 * block" text, and two vector icons. Every render method follows one pattern: it decides from the
 * changed flags whether to run, emits its content between optional trace markers, otherwise skips
 * its group, and returns Unit.
 */
package blockeditor;

import g00.Unit;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import resources2.DimenIds;

import n4.ColorTheme;

import u2.Icon2;
import u2.Text;

import v2.AlignmentType;

import x3.ComposableLambdas;

import y2.EditIcon;
import y2.DeleteIcon;

import k5.PainterResources;
import r4.ComposerFlags;

/**
 * Cached composable lambdas used by the block editor screen.
 */
public final class BlockEditorScreenSingletons {
    public static final BlockEditorScreenSingletons INSTANCE = new BlockEditorScreenSingletons();

    /**
     * The key given here is the same one renderCloseIcon passes to traceEventStart. Keep the two
     * equal if either changes.
     */
    private static Function2 lambda3 = ComposableLambdas.composableLambdaInstance(835554410, false,
            (Function2) (composer, changed) -> renderCloseIcon((Composer) composer, (Integer) changed));

    private static Function2 lambda2 = ComposableLambdas.composableLambdaInstance(792290895, false,
            (Function2) (composer, changed) -> renderTitle((Composer) composer, (Integer) changed));

    private static Function2 lambda1 = ComposableLambdas.composableLambdaInstance(-1290427283, false,
            (Function2) (composer, changed) -> renderEditIcon((Composer) composer, (Integer) changed));

    private static Function2 lambda0 = ComposableLambdas.composableLambdaInstance(37350750, false,
            (Function2) (composer, changed) -> renderFabIcon((Composer) composer, (Integer) changed));

    /**
     * The field indices run opposite to declaration: the close icon is lambda3 and the FAB icon is
     * lambda0.
     */
    public final Function2 getCloseIconLambda() {
        return lambda3;
    }

    public final Function2 getTitleLambda() {
        return lambda2;
    }

    /**
     * The lambda returned here draws DeleteIcon, not EditIcon. EditIcon is drawn by the FAB
     * lambda.
     */
    public final Function2 getEditIconLambda() {
        return lambda1;
    }

    public final Function2 getFabIconLambda() {
        return lambda0;
    }

    private static final Unit renderCloseIcon(Composer composer, int changed) {
        // The body runs unless the low two bits of changed equal 2 and the composer allows
        // skipping. For example, changed = 2 may skip, while changed = 1 or 3 runs. When it skips,
        // skipToGroupEnd keeps the previously emitted output.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            // Tracing is checked at both start and end, so traceEventStart and traceEventEnd stay
            // paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(835554410, changed, -1, "com.melvevex.newton.editor.blockeditor.ComposableSingletons$BlockEditorScreenKt.lambda$835554410.<anonymous> (BlockEditorScreen.kt:750)");
            }
            // The painter is loaded from the closeIcon resource, labelled "Close" for
            // accessibility, and tinted with the default ColorTheme background.
            Icon2.icon(PainterResources.painterResource(DimenIds.closeIcon, composer, 0), "Close", null, ColorTheme.DEFAULT.getBackground(), composer, ComposerFlags.DEFAULT_MASK | 3120, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        // Returns Unit because the lambdas are typed as Function2, which must return a value.
        return Unit.INSTANCE;
    }

    private static final Unit renderTitle(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(792290895, changed, -1, "com.melvevex.newton.editor.blockeditor.ComposableSingletons$BlockEditorScreenKt.lambda$792290895.<anonymous> (BlockEditorScreen.kt:928)");
            }
            // Emits the fixed title "Edit block", passing only the text and the composer as real
            // values.
            Text.text("Edit block", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit renderEditIcon(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1290427283, changed, -1, "com.melvevex.newton.editor.blockeditor.ComposableSingletons$BlockEditorScreenKt.lambda$-1290427283.<anonymous> (BlockEditorScreen.kt:933)");
            }
            // Draws the DeleteIcon vector for the default alignment, with no content description.
            Icon2.icon(DeleteIcon.get(AlignmentType.Companion.getDefault()), null, null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit renderFabIcon(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(37350750, changed, -1, "com.melvevex.newton.editor.blockeditor.ComposableSingletons$BlockEditorScreenKt.lambda$37350750.<anonymous> (BlockEditorScreen.kt:941)");
            }
            // Draws EditIcon, unlike renderEditIcon, which draws DeleteIcon.
            Icon2.icon(EditIcon.get(AlignmentType.Companion.getDefault()), null, null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
