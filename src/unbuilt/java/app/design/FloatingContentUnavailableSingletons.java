/*
 * Holds two composable lambdas that are created once, each wrapped by n_2.c under a fixed key. The
 * first draws the unavailable icon; the second draws nothing, and getUnavailableViewPreview
 * returns it. Both skip their body when composer.s returns false and call composer.N() instead.
 * Either way they return n0_2.a.
 */
package app.design;

import g00.n0_2;

import kotlin.jvm.functions.Function2;

import l3.t_2;

import u2.d5_2;

import x3.n_2;

public final class FloatingContentUnavailableSingletons {
    public static final FloatingContentUnavailableSingletons INSTANCE = new FloatingContentUnavailableSingletons();
    private static Function2 lambda$2057395281 = n_2.c(2057395281, false, new Function2<l3.r_2, Integer, n0_2>() {
        @Override
        public n0_2 invoke(l3.r_2 composer, Integer num) {
            // Bridges the generic call with a boxed Integer to the int overload below.
            return invoke(composer, num.intValue());
        }

        public final n0_2 invoke(l3.r_2 composer, int i) {
            // The first test is false only when the low two bits of i equal 2. For example, i = 2
            // gives false with bit 0 = 0, while i = 3 gives true with bit 0 = 1. Both values go to
            // composer.s, which decides whether the body runs.
            if (composer.s((i & 3) != 2, i & 1)) {
                if (t_2.k()) {
                    t_2.o(2057395281, i, -1, "com.melvevex.design.ComposableSingletons$FloatingContentUnavailableViewKt.lambda$2057395281.<anonymous> (FloatingContentUnavailableView.kt:113)");
                }
                // Passes the unavailableIcon painter with null second and third arguments and 0L
                // as the fourth.
                d5_2.c(k5.c_2.c(DrawableIds.unavailableIcon, composer, 0), null, null, 0L, composer, r4.c_2.H | 0x30, 12);
                if (t_2.k()) {
                    t_2.n();
                }
            } else {
                composer.N();
            }
            return n0_2.a;
        }
    });
    private static Function2 lambda$667315885 = n_2.c(667315885, false, new Function2<l3.r_2, Integer, n0_2>() {
        @Override
        public n0_2 invoke(l3.r_2 composer, Integer num) {
            return invoke(composer, num.intValue());
        }

        public final n0_2 invoke(l3.r_2 composer, int i) {
            if (composer.s((i & 3) != 2, i & 1)) {
                if (t_2.k()) {
                    t_2.o(667315885, i, -1, "com.melvevex.design.ComposableSingletons$FloatingContentUnavailableViewKt.lambda$667315885.<anonymous> (FloatingContentUnavailableView.kt:61)");
                }
                // Only the paired trace calls run here, so this lambda emits no content.
                if (t_2.k()) {
                    t_2.n();
                }
            } else {
                composer.N();
            }
            return n0_2.a;
        }
    });

    private FloatingContentUnavailableSingletons() {
    }

    public final Function2 getUnavailableViewPreview() {
        return lambda$667315885;
    }
}
