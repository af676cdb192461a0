package authentication.screens;

import com.melvevex.toolkit.R;

import d3.u6_2;

import g00.n0_2;

import k5.c_2;

import kotlin.jvm.functions.Function2;

import l3.r_2;
import l3.t_2;

import x3.n_2;

public final class AuthenticationToolbarSingletons {
    public static final AuthenticationToolbarSingletons instance = new AuthenticationToolbarSingletons();

    /**
     * Built once at class load; key 111396160 matches the trace key in toolbarIcon.
     */
    private static Function2 toolbarLambda = n_2.c(111396160, false,
            (Function2) (composer, changed) -> toolbarIcon((r_2) composer, (Integer) changed));

    // Draws the back chevron icon of the toolbar.
    private static final n0_2 toolbarIcon(r_2 composer, int i) {
        // Low two bits equal to 2 mean nothing changed, so drawing is skipped and the composer
        // told so.
        if (composer.s((i & 3) != 2, i & 1)) {
            if (t_2.k()) {
                t_2.o(111396160, i, -1, "com.melvevex.toolkit.authentication.screens.ComposableSingletons$AuthenticationToolbarKt.lambda$111396160.<anonymous> (AuthenticationToolbar.kt:71)");
            }
            u6_2.d(c_2.c(R.drawable.chevron_left, composer, 6), null, null, n4.q1_2.b.i(), composer, r4.c_2.H | 0xc30, 4);
            if (t_2.k()) {
                t_2.n();
            }
        } else {
            composer.N();
        }
        return n0_2.a;
    }

    public final Function2 getToolbarLambda() {
        return toolbarLambda;
    }
}
