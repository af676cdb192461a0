/*
 * Shows a bar whose progress is current divided by max, animated toward each new value.
 * LinearProgressIndicator records whether max and current changed, passes the fraction to f_2.e
 * with a 1500-length q1.m_2.l spec under the label "progressAnimation", and reads back a float
 * through readProgress. That float goes to c8_2.x together with a padded, rounded modifier and two
 * color tokens, and a lambda is registered to replay the call through callLinearProgressIndicator.
 */
package app.compose;

import app.contentunavailable.ColorTokens;

import f4.n_2;

import g00.n0_2;

import g2.g_2;

import l3.b5_2;
import l3.d6_2;
import l3.e4_2;
import l3.r_2;
import l3.t_2;

import q1.f_2;
import q1.h0_2;

import u2.c8_2;

import y1.j3_2;

public abstract class LinearProgressIndicatorKt {
    public static final void LinearProgressIndicator(int max, int current, r_2 composer, int changed) {
        int dirty = changed;
        r_2 group = composer.h(-233554125);
        if ((changed & 6) == 0) {
            dirty = (group.c(max) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= group.c(current) ? 32 : 16;
        }
        // 0x13 keeps bit 0 and the lower codes 2 and 16. If both group.c checks returned false and
        // bit 0 is clear, the value equals 18 and the first argument is false.
        if (group.s((dirty & 0x13) != 18, dirty & 1)) {
            if (t_2.k()) {
                t_2.o(-233554125, dirty, -1,
                        "com.example.compose.LinearProgressIndicator (LinearProgressIndicator.kt:32)");
            }
            float animatedProgress = readProgress(f_2.e(progressFraction(max, current),
                    q1.m_2.l(1500, 0, h0_2.d(), 2, null), 0.0F, "progressAnimation", null, group, 3072, 20));
            n_2.a_2 companion = n_2.a_5;
            // 8 is used twice: as the top and bottom padding in j3_2.r (mask 5) and as the
            // argument of f4_2.i. The shape corner comes from d6.h_2.i(20).
            float padding = 8;
            c8_2.x(animatedProgress,
                    k4.h_2.a(y1.f4_2.i(y1.f4_2.h(j3_2.r(companion, 0.0F, d6.h_2.i(padding), 0.0F, d6.h_2.i(padding), 5, null), 0.0F, 1,
                    null), d6.h_2.i(padding)), g_2.c(d6.h_2.i(20))), ColorTokens.getColor18(), ColorTokens.getColor36(), 0, group, 0, 16);
            if (t_2.k()) {
                t_2.n();
            }
        } else {
            group.N();
        }
        b5_2 scope = group.l();
        if (scope != null) {
            // max and current are parameters that are never reassigned, so the lambda can capture
            // them directly.
            scope.a((nextComposer, force) -> callLinearProgressIndicator(max, current, changed, (r_2) nextComposer, (Integer) force));
        }
    }

    // Share of the maximum that has been reached
    private static final float progressFraction(int max, int current) {
        // Plain float division with no clamping. For example, 50 of 200 gives 0.25. A current
        // above max gives more than 1, a max of 0 gives Infinity, and 0 divided by 0 gives NaN.
        return (float) current / max;
    }

    private static final n0_2 callLinearProgressIndicator(int max, int current, int changed, r_2 composer, int force) {
        LinearProgressIndicator(max, current, composer, e4_2.a(changed | 1));
        return n0_2.a;
    }

    /**
     * Unwraps the state's value as a Number and converts it to float.
     */
    private static final float readProgress(d6_2 state) {
        return ((Number) state.getValue()).floatValue();
    }
}
