/*
 * SortToggleButton takes a checked flag, an optional modifier and an optional Boolean handler, and
 * passes them to u2.a5_2.e along with a padded modifier and an icon lambda. It builds a dirty bit
 * mask from changed and defaults, and fills in the default modifier or handler when their defaults
 * bits are set. It then registers a callback through startedComposer.l() that calls the function
 * again with the same arguments. toggleIconContent picks one of two icons by checked.
 */
package app.contacts.list;

import d6.h_2;

import f4.n_2;

import g00.n0_2;

import g2.g_2;

import kotlin.jvm.functions.Function2;

import l3.b5_2;
import l3.e4_2;
import l3.r_2;
import l3.t_2;

import p1.l_2;

import s1.b1_2;
import s1.j_2;

import app.contentunavailable.ColorTokens;

import u2.d5_2;

import v00.k_2;

import v2.c_2;

import y1.f4_2;
import y1.j3_2;

import y2.e_2;

public abstract class SortToggleButtonKt {
    /**
     * This is the default handler: it ignores checked and returns n0_2.a.
     */
    private static final n0_2 noopChange(boolean checked) {
        return n0_2.a;
    }

    /**
     * defaults bit 2 selects the default modifier and bit 4 the default handler. Passing 6
     * therefore uses both defaults and takes only checked from the arguments.
     */
    public static final void SortToggleButton(final boolean checked, n_2 modifier, k_2 onCheckedChange, r_2 composer, final int changed, final int defaults) {
        int dirty;
        k_2 onChange;
        n_2 currentModifier;
        k_2 currentOnChange;
        r_2 startedComposer = composer.h(1521350616);
        // The 6 bits of changed describe checked. When both are clear, the mask gets 4 if
        // startedComposer.a(checked) returns true and 2 otherwise; for example, changed 0 with a
        // true result gives dirty 4.
        if ((changed & 6) == 0) {
            dirty = (startedComposer.a(checked) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int modifierDefault = defaults & 2;
        // A defaulted modifier sets both of its bits (48) without calling W. Otherwise bit 32 or
        // 16 comes from W, unless changed already holds a bit in 48.
        if (modifierDefault != 0) {
            dirty |= 48;
            currentModifier = modifier;
            onChange = onCheckedChange;
        } else {
            onChange = onCheckedChange;
            if ((changed & 48) == 0) {
                currentModifier = modifier;
                dirty |= startedComposer.W(currentModifier) ? 32 : 16;
            } else {
                currentModifier = modifier;
            }
        }
        int onChangeDefault = defaults & 4;
        // The handler slot works like the modifier slot one level higher. It gets 384 when
        // defaulted, and otherwise 256 or 128 from H, unless changed already holds a bit in 384.
        if (onChangeDefault != 0) {
            dirty |= 384;
            currentOnChange = onChange;
        } else {
            currentOnChange = onChange;
            if ((changed & 384) == 0) {
                dirty |= startedComposer.H(currentOnChange) ? 256 : 128;
            }
        }
        // Only bits 1, 2, 16 and 128 feed this test. If checked gave 2, the modifier gave 16 or
        // 48, the handler gave 128 or 384, and bit 1 is clear, then (dirty & 147) equals 146 and s
        // gets false, which leads to the N call.
        if (startedComposer.s((dirty & 147) != 146, dirty & 1)) {
            // Defaults are applied inside this branch, after the mask is built, so the mask
            // reflects the arguments as they were passed.
            if (modifierDefault != 0) {
                currentModifier = n_2.a_5;
            }
            if (onChangeDefault != 0) {
                // The no-op handler is created and passed to w only when F returns the same object
                // as r_2.a.a(). Otherwise the object F returned is cast and reused.
                Object remembered = startedComposer.F();
                if (remembered == r_2.a.a()) {
                    remembered = (k_2) value -> SortToggleButtonKt.noopChange(((Boolean) value).booleanValue());
                    startedComposer.w(remembered);
                }
                currentOnChange = (k_2) remembered;
            }
            if (t_2.k()) {
                t_2.o(1521350616, dirty, -1, "com.melvevex.contacts.list.SortToggleButton (SortToggleButton.kt:38)");
            }
            n_2 wrappedModifier = l_2.b(currentModifier, null, null, 3, null);
            // h_2.i(4) is computed once and used for both padding arguments of j3_2.o. That call
            // comes after l_2.b wraps the incoming modifier and before f4_2.E and b1_2.c.
            float padding = h_2.i(4);
            n_2 buttonModifier = b1_2.c(f4_2.E(j3_2.o(wrappedModifier, padding, padding), null, false, 3, null), false, null, 3, null);
            // The last flags argument keeps dirty's checked bits (dirty & 14) and moves the
            // handler bits down three places; for example, 256 becomes 32 under the 112 mask. The
            // modifier bits fall outside that mask.
            u2.a5_2.e(checked, currentOnChange, buttonModifier, false, null, x3.n_2.e(-1847739927, true, new Function2() {
                @Override
                public final Object invoke(Object innerComposer, Object innerChanged) {
                    return SortToggleButtonKt.toggleIconContent(checked, (r_2) innerComposer, ((Integer) innerChanged).intValue());
                }
            }, startedComposer, 54), startedComposer, (dirty & 14) | 196608 | ((dirty >> 3) & 112), 24);
            if (t_2.k()) {
                t_2.n();
            }
        } else {
            startedComposer.N();
        }
        // The callback is registered whether or not the body ran, but only when l returns
        // non-null. It captures the modifier and handler as resolved in this call.
        b5_2 scope = startedComposer.l();
        if (scope != null) {
            final n_2 finalModifier = currentModifier;
            final k_2 finalOnChange = currentOnChange;
            scope.a(new Function2() {
                @Override
                public final Object invoke(Object innerComposer, Object innerChanged) {
                    return SortToggleButtonKt.sortToggleButtonWithState(checked, finalModifier, finalOnChange, changed, defaults, (r_2) innerComposer, ((Integer) innerChanged).intValue());
                }
            });
        }
    }

    /**
     * Uses the same (changed & 3) != 2 test as the button body. checked selects e_2.a or y2.c_2.a
     * as the icon passed to d5_2.d.
     */
    private static final n0_2 toggleIconContent(boolean checked, r_2 composer, int changed) {
        if (composer.s((changed & 3) != 2, changed & 1)) {
            if (t_2.k()) {
                t_2.o(-1847739927, changed, -1, "com.melvevex.contacts.list.SortToggleButton.<anonymous> (SortToggleButton.kt:48)");
            }
            // The modifier chain starts from n_2.a_5 and applies j_2.c with
            // ColorTokens.getColor35() and g_2.c of 16, then f4_2.t with 32, then j3_2.n with 4.
            // Each number passes through h_2.i.
            n_2 backgroundModifier = j_2.c(n_2.a_5, ColorTokens.getColor35(), g_2.c(h_2.i(16)));
            float size = 32;
            float iconPadding = 4;
            n_2 iconModifier = j3_2.n(f4_2.t(backgroundModifier, h_2.i(size)), h_2.i(iconPadding));
            d5_2.d(checked ? e_2.a(c_2.a.a()) : y2.c_2.a(c_2.a.a()), null, iconModifier, 0L, composer, 48, 8);
            if (t_2.k()) {
                t_2.n();
            }
        } else {
            composer.N();
        }
        return n0_2.a;
    }

    /**
     * Re-enters SortToggleButton with changed | 1 passed through e4_2.a, so changed 0 becomes
     * e4_2.a(1). The original defaults mask is passed as well, so default slots are filled again
     * on that call.
     */
    private static final n0_2 sortToggleButtonWithState(boolean checked, n_2 modifier, k_2 onCheckedChange, int changed, int defaults, r_2 composer, int recomposeChanged) {
        SortToggleButton(checked, modifier, onCheckedChange, composer, e4_2.a(changed | 1), defaults);
        return n0_2.a;
    }
}
