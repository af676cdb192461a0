/*
 * Holds two Function2 values that x3.n_2.c builds once, at class load. Each stored lambda casts
 * its arguments to r_2 and Integer and calls the public followItemsLambda or followIconLambda.
 * That method in turn calls the private method with the same name as the field, since Java keeps
 * field and method names apart. The private method either runs its body or calls composer.N(), and
 * returns n0_2.a in both cases. The instance getters on the singleton return the stored Function2
 * values.
 */
package app.sytaren;

import g00.n0_2;

import kotlin.jvm.functions.Function2;

import l3.r_2;
import l3.t_2;

import u2.d5_2;
import u2.se_2;

import v2.c_2;

import y2.m_2;

public final class SocialFollowItemsComposables {

    public static final SocialFollowItemsComposables instance = new SocialFollowItemsComposables();

    /**
     * Each number given to x3.n_2.c is the same one given to t_2.o inside the matching private
     * method.
     */
    private static Function2 followItemsContent = x3.n_2.c(-355060505, false,
            (Function2) (it, inner) -> followItemsLambda((r_2) it, (Integer) inner));
    private static Function2 followIconContent = x3.n_2.c(-2080007543, false,
            (Function2) (it, inner) -> followIconLambda((r_2) it, (Integer) inner));

    public static n0_2 followItemsLambda(r_2 composer, int i) {
        return followItemsContent(composer, i);
    }

    public static n0_2 followIconLambda(r_2 composer, int i) {
        return followIconContent(composer, i);
    }

    private static final n0_2 followIconContent(r_2 composer, int i) {
        // For example, i = 2 gives (i & 3) != 2 as false and i & 1 as 0, while i = 1 gives true
        // and 1. The body runs only when composer.s returns true.
        if (composer.s((i & 3) != 2, i & 1)) {
            // t_2.o runs before the body and t_2.n after it, both only when t_2.k() is true.
            if (t_2.k()) {
                t_2.o(-2080007543, i, -1, "com.melvevex.newton.editor.sytaren.ComposableSingletons$SocialFollowItemsEditorScreenKt.lambda$-2080007543.<anonymous> (SocialFollowItemsEditorScreen.kt:106)");
            }
            d5_2.d(m_2.a(c_2.a.a()), null, null, 0L, composer, 48, 12);
            if (t_2.k()) {
                t_2.n();
            }
        } else {
            composer.N();
        }
        return n0_2.a;
    }

    private static final n0_2 followItemsContent(r_2 composer, int i) {
        if (composer.s((i & 3) != 2, i & 1)) {
            if (t_2.k()) {
                t_2.o(-355060505, i, -1, "com.melvevex.newton.editor.sytaren.ComposableSingletons$SocialFollowItemsEditorScreenKt.lambda$-355060505.<anonymous> (SocialFollowItemsEditorScreen.kt:102)");
            }
            se_2.j(k5.f_2.b(mi.f_2.F2, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
            if (t_2.k()) {
                t_2.n();
            }
        } else {
            composer.N();
        }
        return n0_2.a;
    }

    public final Function2 getFollowIcon() {
        return followIconContent;
    }

    public final Function2 getFollowItems() {
        return followItemsContent;
    }
    
}
