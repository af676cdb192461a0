/*
 * Mirrors the follow-items holder for sharing: two Function2 fields are created by x3.n_2.c when
 * the class loads. Each field's lambda casts its arguments and calls shareItemsLambda or
 * shareIconLambda, which delegates to the private method named like the field. That method runs
 * its body only when composer.s allows it, and otherwise calls composer.N(); either way it returns
 * n0_2.a. getShareIcon and getShareItems hand out the stored functions through the singleton
 * instance.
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

public final class SocialShareItemsComposables {

    public static final SocialShareItemsComposables instance = new SocialShareItemsComposables();

    /**
     * The number passed here reappears in the t_2.o call of the private method with the same name.
     */
    private static Function2 shareItemsContent = x3.n_2.c(549397423, false,
            (Function2) (it, inner) -> shareItemsLambda((r_2) it, (Integer) inner));
    private static Function2 shareIconContent = x3.n_2.c(2073678801, false,
            (Function2) (it, inner) -> shareIconLambda((r_2) it, (Integer) inner));

    public static n0_2 shareIconLambda(r_2 composer, int i) {
        return shareIconContent(composer, i);
    }

    public static n0_2 shareItemsLambda(r_2 composer, int i) {
        return shareItemsContent(composer, i);
    }

    private static final n0_2 shareIconContent(r_2 composer, int i) {
        // With i = 6, (i & 3) != 2 is true and i & 1 is 0; with i = 2, the first argument is
        // false. composer.N() runs whenever composer.s returns false.
        if (composer.s((i & 3) != 2, i & 1)) {
            // The paired t_2.o and t_2.n calls surround the body and run only when t_2.k() reports
            // true.
            if (t_2.k()) {
                t_2.o(2073678801, i, -1, "com.melvevex.newton.editor.sytaren.ComposableSingletons$SocialShareItemsEditorScreenKt.lambda$2073678801.<anonymous> (SocialShareItemsEditorScreen.kt:70)");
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

    private static final n0_2 shareItemsContent(r_2 composer, int i) {
        if (composer.s((i & 3) != 2, i & 1)) {
            if (t_2.k()) {
                t_2.o(549397423, i, -1, "com.melvevex.newton.editor.sytaren.ComposableSingletons$SocialShareItemsEditorScreenKt.lambda$549397423.<anonymous> (SocialShareItemsEditorScreen.kt:66)");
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

    public final Function2 getShareIcon() {
        return shareIconContent;
    }

    public final Function2 getShareItems() {
        return shareItemsContent;
    }

}
