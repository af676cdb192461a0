/*
 * Paints an area sized by v5_2.f(w4_2.a, …) with a color that falls back to a theme value when
 * omitted. StatusBarColor records whether color changed, and if defaults bit 1 is set and defaults
 * are being resolved, it reads the color from k5_2. It then emits y1.u_2.b with the colored
 * modifier and registers a lambda that replays the call through invokeStatusBarColor.
 */
package app.compose;

import f4.n_2;

import g00.n0_2;

import l3.b5_2;
import l3.e4_2;
import l3.r_2;
import l3.t_2;

import s1.j_2;

import u2.k5_2;

import y1.t5_2;
import y1.v5_2;
import y1.w4_2;

public abstract class StatusBarColorKt {
    public static final void StatusBarColor(long color, r_2 composer, int changed, int defaults) {
        int dirty = changed;
        r_2 group = composer.h(702838382);
        if ((changed & 6) == 0) {
            // With defaults bit 1 set, group.d is skipped and the field becomes 2, the same code
            // as an unchanged color.
            dirty = ((defaults & 1) == 0 && group.d(color) ? 4 : 2) | changed;
        }
        // This is false only when the color field holds 2 and bit 0 is clear, for example when
        // color is omitted and changed is 0.
        if (group.s((dirty & 3) != 2, dirty & 1)) {
            group.I();
            // On this path the passed color is kept and only the field is cleared, so a default
            // already resolved by an earlier run is not read again.
            if ((changed & 1) != 0 && !group.Q()) {
                group.N();
                if ((defaults & 1) != 0) {
                    dirty &= ~0xe;
                }
            } else if ((defaults & 1) != 0) {
                // Default color comes from the theme
                color = k5_2.a.a(group, k5_2.b).j();
                dirty &= ~0xe;
            }
            group.z();
            if (t_2.k()) {
                t_2.o(702838382, dirty, -1, "com.example.compose.StatusBarColor (StatusBarColor.kt:36)");
            }
            // Fills the status bar inset area with the given color
            y1.u_2.b(j_2.d(y1.f4_2.h(t5_2.e(n_2.a_5, v5_2.f(w4_2.a, group, 6)), 0.0F, 1, null), color, null, 2, null), group, 0);
            if (t_2.k()) {
                t_2.n();
            }
        } else {
            group.N();
        }
        b5_2 scope = group.l();
        if (scope != null) {
            // color may have been replaced by the theme value, so an effectively final copy is
            // captured for the lambda.
            long finalColor = color;
            scope.a((nextComposer, force) -> invokeStatusBarColor(finalColor, changed, defaults, (r_2) nextComposer, (Integer) force));
        }
    }

    private static final n0_2 invokeStatusBarColor(long color, int changed, int defaults, r_2 composer, int force) {
        // Passes the captured color with the same defaults mask, and changed OR 1 through e4_2.a.
        StatusBarColor(color, composer, e4_2.a(changed | 1), defaults);
        return n0_2.a;
    }
}
