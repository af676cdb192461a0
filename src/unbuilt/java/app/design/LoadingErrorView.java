/*
 * Composable that lays out a loading-error state: an image above a message string inside one node
 * it builds by hand through the composer. drawLoadingError first works out the modifier's changed
 * bits. It then either skips the body or emits the node, its two children and the closing call. At
 * the end it registers a restart lambda so the composer can call it again with the same modifier
 * and flags.
 */
package app.design;

import app.contentunavailable.ColorTokens;

import d5.v0_2;

import d6.h_2;
import d6.w;

import f4.j_2;
import f4.n_2;

import g00.n0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import l3.b5_2;
import l3.e0_2;
import l3.e4_2;
import l3.l6_2;
import l3.m_2;
import l3.t_2;

import u2.d5_2;
import u2.se_2;

import y1.f4_2;
import y1.h0_2;
import y1.j3_2;
import y1.l0_2;
import y1.l_2;

public abstract class LoadingErrorView {
    public static final void drawLoadingError(n_2 modifier, l3.r_2 composer, int i, int defaults) {
        int changed;
        int dirty;
        n_2 currentModifier;
        l3.r_2 composerImpl = composer.h(1406911268);
        // Bit 0 of defaults means the modifier's default is wanted, so its changed bits are set
        // with i | 6 and the value is not compared.
        if ((defaults & 1) != 0) {
            dirty = i | 6;
            currentModifier = modifier;
        } else if ((i & 6) == 0) {
            changed = composerImpl.W(modifier) ? 4 : 2;
            dirty = i | changed;
            currentModifier = modifier;
        } else {
            dirty = i;
            currentModifier = modifier;
        }
        if (composerImpl.s((dirty & 3) != 2, dirty & 1)) {
            if ((defaults & 1) != 0) {
                // The default replaces the modifier only on the drawing path; when the body is
                // skipped, currentModifier keeps the value that was passed in.
                currentModifier = n_2.a_5;
            }
            if (t_2.k()) {
                t_2.o(1406911268, dirty, -1, "com.melvevex.design.LoadingError (LoadingError.kt:34)");
            }
            v0_2 measurePolicy = h0_2.a(l_2.a.k(), f4.c_2.a.g(), composerImpl, 48);
            int keyHash = Long.hashCode(m_2.b(composerImpl, 0));
            e0_2 localMap = composerImpl.u();
            n_2 materializedModifier = j_2.g(composerImpl, currentModifier);
            f5.g_2.a_2 nodeFactory = f5.g_2.u;
            Function0 constructor = nodeFactory.b();
            if (composerImpl.k() == null) {
                m_2.d();
            }
            // K() here and y() after the children bracket the node, so the image and the text must
            // be emitted between them.
            composerImpl.K();
            if (composerImpl.f()) {
                composerImpl.M(constructor);
            } else {
                composerImpl.v();
            }
            l3.r_2 nodeComposer = l6_2.c(composerImpl);
            // The measure policy, local map, key hash, the g step and the modifier are applied
            // through the factory's setters in this order.
            l6_2.i(nodeComposer, measurePolicy, nodeFactory.d());
            l6_2.i(nodeComposer, localMap, nodeFactory.f());
            l6_2.i(nodeComposer, keyHash, nodeFactory.c());
            l6_2.g(nodeComposer, nodeFactory.a());
            l6_2.i(nodeComposer, materializedModifier, nodeFactory.e());
            l0_2 column = l0_2.a;
            n_2.a_2 companion = n_2.a_5;
            // The image is sized through f4_2.t with h_2.i(80) and has an empty description
            // string.
            d5_2.c(k5.c_2.c(DrawableIds.loadingErrorImage, composerImpl, 0), "", f4_2.t(companion, h_2.i(80)), 0L, composerImpl, r4.c_2.H | 0x1b0, 8);
            // The message is padded through j3_2.o with 32 and 16, drawn in the secondary text
            // colour at w.i(14), and aligned via b6.j_2.h.
            se_2.j(k5.f_2.b(StringIds.loadingErrorMessage, composerImpl, 0), j3_2.o(companion, h_2.i(32), h_2.i(16)), ColorTokens.getSecondaryText(), w.i(14), null, null, null, 0L, null, b6.j_2.h(b6.j_2.b.a()), 0L, 0, false, 0, 0, null, null, composerImpl, 3456, 0, 130544);
            composerImpl.y();
            if (t_2.k()) {
                t_2.n();
            }
        } else {
            composerImpl.N();
        }
        // l() may return null, in which case no restart lambda is registered.
        b5_2 scope = composerImpl.l();
        if (scope != null) {
            // recompose with the modifier actually used, defaults applied
            final n_2 recomposeModifier = currentModifier;
            scope.a((Function2<l3.r_2, Integer, n0_2>) new Function2() {
                public final void invoke(l3.r_2 composer2, int i2) {
                    // Bit 0 is set on the caller's original i, not on dirty, and defaults is
                    // passed through unchanged.
                    drawLoadingError(recomposeModifier, composer2, e4_2.a(i | 1), defaults);
                }

                @Override
                public Object invoke(Object obj, Object obj2) {
                    // Boxed bridge for the generic Function2 call, returning n0_2.a as the unit
                    // result.
                    invoke((l3.r_2) obj, ((Number) obj2).intValue());
                    return n0_2.a;
                }
            });
        }
    }
}
