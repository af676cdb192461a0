/*
 * Draws a loading placeholder made of three nested layouts. An outer column holds a box
 * placeholder, then a row with a text placeholder and an inner column of two shorter text
 * placeholders. Each placeholder uses base color token 37, a highlight built from token 35, and
 * the shape from the theme's c(). Each layout node is set up in the same sequence and matched by
 * one of the three composer2.y() calls at the end. Afterwards a restart lambda is registered that
 * calls the function again with the same modifier and flags.
 */
package app.home;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.unit.Dp;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

import androidx.compose.ui.node.ComposeUiNode;

import g00.Unit;

import androidx.compose.foundation.shape.CornerBasedShape;

import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;

import app.contentunavailable.ColorTokens;

import androidx.compose.material.MaterialTheme;
import androidx.compose.material.TextKt;

import com.google.accompanist.placeholder.PlaceholderHighlight;
import com.google.accompanist.placeholder.PlaceholderHighlightKt;
import com.google.accompanist.placeholder.PlaceholderKt;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;

public abstract class HomeComposablesKt {
    /**
     * Bit 1 of i2 means no modifier was passed, and Modifier.a_5 is then used. The low bits of i
     * carry the caller's flags for modifier.
     */
    public static final void CampaignViewPlaceholder(Modifier modifier, Composer composer, final int i, final int i2) {
        int i3;
        Modifier modifier2 = modifier;
        Composer composer2 = composer.h(314511963);
        // With i2 bit 1 set, i3 becomes i | 6. If bits 1 and 2 of i are both clear, W(modifier)
        // adds 4 when true or 2 when false. Otherwise i passes through unchanged. Example: i=0,
        // i2=0 and W false give i3=2.
        if ((i2 & 1) != 0) {
            i3 = i | 6;
        } else if ((i & 6) == 0) {
            i3 = (composer2.W(modifier) ? 4 : 2) | i;
        } else {
            i3 = i;
        }
        // The first argument is false when the low two bits of i3 equal 2, for example i3=2 or
        // i3=6, and true for i3=4. When s returns false, no content is emitted and the else branch
        // calls composer2.N().
        if (composer2.s((i3 & 3) != 2, i3 & 1)) {
            if ((i2 & 1) != 0) {
                modifier2 = Modifier.a_5;
            }
            // Trace bookkeeping runs only when ComposerKt.k() is true, and it is paired with the
            // ComposerKt.n() call after the content.
            if (ComposerKt.k()) {
                ComposerKt.o(314511963, i3, -1, "com.melvevex.toolkit.home.CampaignViewPlaceholder (CampaignViewPlaceholder.kt:44)");
            }
            // The caller's modifier is the base of this chain, and SizeKt.h with default flags and
            // 16 dp through PaddingKt.n are appended to it.
            Modifier outerModifier = PaddingKt.n(SizeKt.h(modifier2, 0.0f, 1, null), Dp.i(16));
            Arrangement.Vertical top = Arrangement.a.j();
            Alignment.Companion companion = Alignment.a;
            MeasurePolicy outerPolicy = ColumnKt.b(top, companion.l(), composer2, 0);
            // The key hash, the locals and the materialized modifier are read before the node is
            // started, and then written through Updater in this fixed order. The row and the inner
            // column repeat the same sequence.
            int outerKeyHash = Long.hashCode(ComposablesKt.b(composer2, 0));
            CompositionLocalMap outerLocals = composer2.u();
            Modifier outerMaterialized = ComposedModifierKt.g(composer2, outerModifier);
            ComposeUiNode.Companion companion2 = ComposeUiNode.u;
            Function0 outerFactory = companion2.b();
            // ComposablesKt.d() is called only when composer2.k() is null, before the node starts.
            if (composer2.k() == null) {
                ComposablesKt.d();
            }
            composer2.K();
            if (composer2.f()) {
                composer2.M(outerFactory);
            } else {
                composer2.v();
            }
            Composer outerUpdater = Updater.c(composer2);
            Updater.i(outerUpdater, outerPolicy, companion2.d());
            Updater.i(outerUpdater, outerLocals, companion2.f());
            Updater.i(outerUpdater, outerKeyHash, companion2.c());
            Updater.g(outerUpdater, companion2.a());
            Updater.i(outerUpdater, outerMaterialized, companion2.e());
            ColumnScopeInstance columnScope = ColumnScopeInstance.a;
            // The box placeholder's modifier passes 80 dp to SizeKt.t. PlaceholderKt.d receives
            // true, base color 37, the theme shape and a highlight from token 35, and mask 48
            // leaves its last two arguments at their defaults.
            Modifier imageModifier = SizeKt.t(Modifier.a_5, Dp.i(80));
            long lColor37 = ColorTokens.getColor37();
            MaterialTheme materialTheme = MaterialTheme.a;
            int i4 = MaterialTheme.b;
            CornerBasedShape shape = materialTheme.b(composer2, i4).c();
            PlaceholderHighlight.Companion highlightCompanion = PlaceholderHighlight.a;
            BoxKt.b(PlaceholderKt.d(imageModifier, true, lColor37, shape, PlaceholderHighlightKt.b(highlightCompanion, ColorTokens.getColor35(), null, 2, null), null, null, 48, null), composer2, 0);
            // 8 dp is the first PaddingKt.r value. Mask 14 (binary 1110) leaves the other three
            // values at their defaults.
            Modifier modifierR = PaddingKt.r(Modifier.a_5, Dp.i(8), 0.0f, 0.0f, 0.0f, 14, null);
            Arrangement.Absolute absolute = Arrangement.Absolute.a;
            // Children of the row are separated by 4 dp using Arrangement.Absolute, and aligned
            // with companion.k().
            MeasurePolicy rowPolicy = RowKt.a(absolute.d(Dp.i(4)), companion.k(), composer2, 6);
            int rowKeyHash = Long.hashCode(ComposablesKt.b(composer2, 0));
            CompositionLocalMap rowLocals = composer2.u();
            Modifier rowMaterialized = ComposedModifierKt.g(composer2, modifierR);
            Function0 rowFactory = companion2.b();
            if (composer2.k() == null) {
                ComposablesKt.d();
            }
            composer2.K();
            if (composer2.f()) {
                composer2.M(rowFactory);
            } else {
                composer2.v();
            }
            Composer rowUpdater = Updater.c(composer2);
            Updater.i(rowUpdater, rowPolicy, companion2.d());
            Updater.i(rowUpdater, rowLocals, companion2.f());
            Updater.i(rowUpdater, rowKeyHash, companion2.c());
            Updater.g(rowUpdater, companion2.a());
            Updater.i(rowUpdater, rowMaterialized, companion2.e());
            RowScopeInstance rowScope = RowScopeInstance.a;
            // The first text placeholder goes through SizeKt.h, the same call the outer column
            // uses, before its placeholder styling is applied.
            TextKt.j("", PlaceholderKt.d(SizeKt.h(Modifier.a_5, 0.0f, 1, null), true, ColorTokens.getColor37(), materialTheme.b(composer2, i4).c(), PlaceholderHighlightKt.b(highlightCompanion, ColorTokens.getColor35(), null, 2, null), null, null, 48, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 6, 0, 131068);
            // The inner column takes 12 dp as PaddingKt.p's second value and separates its
            // children by 8 dp.
            Modifier innerModifier = PaddingKt.p(Modifier.a_5, 0.0f, Dp.i(12), 1, null);
            MeasurePolicy innerPolicy = ColumnKt.b(absolute.d(Dp.i(8)), companion.i(), composer2, 54);
            int innerKeyHash = Long.hashCode(ComposablesKt.b(composer2, 0));
            CompositionLocalMap innerLocals = composer2.u();
            Modifier innerMaterialized = ComposedModifierKt.g(composer2, innerModifier);
            Function0 innerFactory = companion2.b();
            if (composer2.k() == null) {
                ComposablesKt.d();
            }
            composer2.K();
            if (composer2.f()) {
                composer2.M(innerFactory);
            } else {
                composer2.v();
            }
            Composer innerUpdater = Updater.c(composer2);
            Updater.i(innerUpdater, innerPolicy, companion2.d());
            Updater.i(innerUpdater, innerLocals, companion2.f());
            Updater.i(innerUpdater, innerKeyHash, companion2.c());
            Updater.g(innerUpdater, companion2.a());
            Updater.i(innerUpdater, innerMaterialized, companion2.e());
            // The two text placeholders differ only in the widths passed to SizeKt.x, 48 dp and 72
            // dp, which gives two lines of unequal length.
            TextKt.j("", PlaceholderKt.d(SizeKt.x(Modifier.a_5, Dp.i(48), 0.0f, 0.0f, 0.0f, 14, null), true, ColorTokens.getColor37(), materialTheme.b(composer2, i4).c(), PlaceholderHighlightKt.b(highlightCompanion, ColorTokens.getColor35(), null, 2, null), null, null, 48, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 6, 0, 131068);
            TextKt.j("", PlaceholderKt.d(SizeKt.x(Modifier.a_5, Dp.i(72), 0.0f, 0.0f, 0.0f, 14, null), true, ColorTokens.getColor37(), materialTheme.b(composer2, i4).c(), PlaceholderHighlightKt.b(highlightCompanion, ColorTokens.getColor35(), null, 2, null), null, null, 48, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 6, 0, 131068);
            // There is one y() call per node opened above, in reverse order of opening: inner
            // column, then row, then outer column. Removing or reordering any of them would
            // unbalance the node nesting.
            composer2.y();
            composer2.y();
            composer2.y();
            if (ComposerKt.k()) {
                ComposerKt.n();
            }
        } else {
            composer2.N();
        }
        // The restart lambda is registered only when composer2.l() returns a scope. Its Integer
        // argument is not used, because the flags are rebuilt from the captured i.
        ScopeUpdateScope scopeUpdate = composer2.l();
        if (scopeUpdate != null) {
            // The value is copied into a new local because a Java lambda may capture only
            // effectively final variables, and modifier2 may have been reassigned.
            Modifier finalModifier = modifier2;
            scopeUpdate.a((given0, given1) -> renderCampaignPlaceholder(finalModifier, i, i2, (Composer) given0, (Integer) given1));
        }
    }

    /**
     * Passing i | 1 through RecomposeScopeImplKt.a sets bit 1 on the original flags, for example
     * i=6 gives a(7). i2 is passed unchanged, so a default modifier stays defaulted on re-entry.
     */
    private static final Unit renderCampaignPlaceholder(Modifier modifier, int i, int i2, Composer composer, int changed) {
        CampaignViewPlaceholder(modifier, composer, RecomposeScopeImplKt.a(i | 1), i2);
        return Unit.a;
    }
}
