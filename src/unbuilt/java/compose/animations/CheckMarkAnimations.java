/*
 * CheckMarkLottieAnimation loads the lottie/check_mark.json asset, derives a progress state from
 * it, and passes the composition, a cached progress lambda and an 80 by 80 modifier to e_2.b. It
 * then registers restart, which re-enters it with the same arguments, and the unwrap helpers cast
 * state values to the composition type and a float.
 */
package compose.animations;

import d6.h_2;

import f4.n_2;

import g00.n0_2;

import jc.a_2;
import jc.e_2;
import jc.i_2;
import jc.l_2;
import jc.p_2;

import kotlin.jvm.functions.Function0;

import l3.b5_2;
import l3.e4_2;
import l3.r_2;
import l3.t_2;

import y1.f4_2;

public abstract class CheckMarkAnimations {

    /**
     * Plays the check mark Lottie animation at a size of 80.
     */
    public static final void CheckMarkLottieAnimation(n_2 modifier, r_2 composer, int changed, int defaults) {
        int dirty;
        int defaultMask;
        r_2 composer2 = composer.h(-267594825);
        // Bit 0 of defaults means the modifier argument is ignored, so bits 1 and 2 of dirty are
        // forced to 6 without comparing it; changed 0 gives dirty 6.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
            defaultMask = defaults;
        } else {
            defaultMask = defaults;
            // When the caller left bits 1 and 2 unset, the result of composer2.W(modifier) picks 4
            // or 2 for them.
            if ((changed & 6) == 0) {
                dirty = (composer2.W(modifier) ? 4 : 2) | changed;
            } else {
                dirty = changed;
            }
        }
        // With dirty 6, dirty & 3 is 2, so the first argument is false and bit 0, here 0, is
        // passed as the second.
        if (composer2.s((dirty & 3) != 2, dirty & 1)) {
            if ((defaultMask & 1) != 0) {
                modifier = n_2.a_5;
            }
            n_2 currentModifier = modifier;
            if (t_2.k()) {
                t_2.o(-267594825, dirty, -1, "com.melvevex.compose.animations.CheckMarkLottieAnimation (CheckMarkLottieAnimation.kt:29)");
            }
            l_2 compositionResult = p_2.q(jc.n_2.a_2.a(jc.n_2.a_2.b("lottie/check_mark.json")), null, null, null, null, null, composer2, 6, 62);
            i_2 progressState = a_2.c(unwrapComposition(compositionResult), false, false, false, null, 0.0F, 0, null, false, false, composer2, 0, 1022);
            float size = 80;
            n_2 sizedModifier = f4_2.x(currentModifier, h_2.i(size), h_2.i(size), 0.0F, 0.0F, 12, null);
            fc.i_2 composition = unwrapComposition(compositionResult);
            boolean stateChanged = composer2.W(progressState);
            Object progressProvider = composer2.F();
            // The progress lambda is rebuilt and stored through composer2.w only when stateChanged
            // or the value read by composer2.F() equals r_2.a.a(); otherwise the stored lambda is
            // reused.
            if (stateChanged || progressProvider == r_2.a.a()) {
                progressProvider = (Function0) () -> currentProgress(progressState);
                composer2.w(progressProvider);
            }
            e_2.b(composition, (Function0) progressProvider, sizedModifier, false, false, false, false, null, false, null, null, null, false, false, null, null, false, composer2, 0, 0, 131064);
            if (t_2.k()) {
                t_2.n();
            }
            // Reassigned so the restart lambda captures the resolved modifier, n_2.a_5 when
            // defaulted.
            modifier = currentModifier;
        } else {
            composer2.N();
        }
        // Registered on both branches, capturing modifier2, changed and defaultMask.
        b5_2 scope = composer2.l();
        if (scope != null) {
            final n_2 modifier2 = modifier;
            scope.a((nextComposer, force) -> restart(modifier2, changed, defaultMask, (r_2) nextComposer, (Integer) force));
        }
    }

    private static final fc.i_2 unwrapComposition(l_2 state) {
        return (fc.i_2) state.getValue();
    }

    private static final float unwrapProgress(i_2 state) {
        return ((Number) state.getValue()).floatValue();
    }

    private static final float currentProgress(i_2 state) {
        return unwrapProgress(state);
    }

    // Runs the composable again when its scope is invalidated.
    private static final n0_2 restart(n_2 modifier, int changed, int defaults, r_2 composer, int force) {
        // changed | 1 sets bit 0, so changed 0 becomes 1; the force argument is not used.
        CheckMarkLottieAnimation(modifier, composer, e4_2.a(changed | 1), defaults);
        return n0_2.a;
    }
}
