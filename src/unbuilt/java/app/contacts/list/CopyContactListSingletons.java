/*
 * Holds two shared Function2 values, created once when the class loads and exposed through
 * getButtonLambda and getIconLambda. Each is built by n_2.c from a fixed number and false. Each
 * forwards its composer and changed arguments to a private method after unboxing changed to int.
 * Both methods run their body only when composer.s is given true, otherwise call composer.N, and
 * return n0_2.a either way.
 */
package app.contacts.list;

import app.compose.ToolbarTitleKt;

import app.contacts.StringIds;

import g00.n0_2;

import k5.f_2;

import kotlin.jvm.functions.Function2;

import l3.r_2;
import l3.t_2;

import u2.d5_2;

import v2.c_2;

import x3.n_2;

import y2.b_2;

public final class CopyContactListSingletons {
    public static final CopyContactListSingletons INSTANCE = new CopyContactListSingletons();
    /**
     * Despite its name, iconLambda leads to iconContent, which passes the copyContactListTitle
     * string to ToolbarTitleKt.toolbarTitle. The number given to n_2.c here is the same one passed
     * to t_2.o in that method.
     */
    private static Function2 iconLambda = n_2.c(-180255703, false, new Function2() {
        @Override
        public final Object invoke(Object composer, Object changed) {
            return CopyContactListSingletons.iconContent((r_2) composer, ((Integer) changed).intValue());
        }
    });
    private static Function2 buttonLambda = n_2.c(70300619, false, new Function2() {
        @Override
        public final Object invoke(Object composer, Object changed) {
            return CopyContactListSingletons.buttonContent((r_2) composer, ((Integer) changed).intValue());
        }
    });

    private static final n0_2 buttonContent(r_2 composer, int i) {
        // s receives (i & 3) != 2 and i & 1. For example, i = 2 gives false and 0, while i = 0
        // gives true and 0.
        if (composer.s((i & 3) != 2, i & 1)) {
            if (t_2.k()) {
                t_2.o(70300619, i, -1, "com.melvevex.contacts.list.ComposableSingletons$CopyContactListScreenKt.lambda$70300619.<anonymous> (CopyContactListScreen.kt:192)");
            }
            d5_2.d(b_2.a(c_2.a.a()), null, null, 0L, composer, 48, 12);
            if (t_2.k()) {
                t_2.n();
            }
        } else {
            composer.N();
        }
        return n0_2.a;
    }

    private static final n0_2 iconContent(r_2 composer, int i) {
        if (composer.s((i & 3) != 2, i & 1)) {
            if (t_2.k()) {
                t_2.o(-180255703, i, -1, "com.melvevex.contacts.list.ComposableSingletons$CopyContactListScreenKt.lambda$-180255703.<anonymous> (CopyContactListScreen.kt:184)");
            }
            ToolbarTitleKt.toolbarTitle(f_2.b(StringIds.copyContactListTitle, composer, 0), null, 0L, 0, composer, 0, 14);
            if (t_2.k()) {
                t_2.n();
            }
        } else {
            composer.N();
        }
        return n0_2.a;
    }

    public final Function2 getButtonLambda() {
        return buttonLambda;
    }

    public final Function2 getIconLambda() {
        return iconLambda;
    }
}
