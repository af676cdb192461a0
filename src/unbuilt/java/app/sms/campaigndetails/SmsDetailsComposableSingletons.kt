/*
 * Keeps four lambdas as object fields, each created once through n_2.c with its own integer key.
 * Each lambda passes bits of its changed argument to composer.s. When that returns false, it calls
 * composer.N() and emits nothing. Otherwise it wraps its content in t_2.o and t_2.n calls, both
 * made only while t_2.k() is true. The image box lambda builds a layout node step by step, while
 * the others make single calls.
 */
package app.sms.campaigndetails

import app.contentunavailable.ColorTokens
import app.di.providers.ResourceIds
import app.di.providers.SmsActivityStatus
import f4.j_2
import f5.g_2
import k5.f_2
import l3.l6_2
import l3.m_2
import l3.r_2
import l3.t_2
import n4.q1_2
import s1.p_2
import s1.t1_2
import u2.d5_2
import v2.c_2
import x3.n_2
import y1.a0_2
import y1.b4_2
import y1.f4_2
import y1.i4_2
import y1.j3_2
import y1.u_2
import y2.b_2

object SmsDetailsComposableSingletons {

    var iconLambda: (r_2, Int) -> Unit = n_2.c(
        -1126551224,
        false
    ) { composer: r_2, changed: Int ->
        if (composer.s((changed and 0x3) != 0x2, changed and 0x1)) {
            if (t_2.k()) {
                t_2.o(
                    -1126551224,
                    changed,
                    -1,
                    "com.examplevendor.sms.details.ComposableSingletons\$DorsaTecDetailsScreenKt.lambda\$-1126551224.<anonymous> (DorsaTecDetailsScreen.kt:121)"
                )
            }
            d5_2.d(b_2.a(c_2.a.a()), null, null, 0L, composer, 48, 12)
            if (t_2.k()) {
                t_2.n()
            }
        } else {
            composer.N()
        }
    }

    var topAppBarLambda: (b4_2, r_2, Int) -> Unit =
        n_2.c(1521202011, false) { topAppBarScope: b4_2, composer: r_2, changed: Int ->
            if (composer.s((changed and 0x11) != 16, changed and 1)) {
                if (t_2.k()) {
                    t_2.o(
                        1521202011,
                        changed,
                        -1,
                        "com.examplevendor.sms.details.ComposableSingletons\$DorsaTecDetailsScreenKt.lambda\$1521202011.<anonymous> (DorsaTecDetailsScreen.kt:125)"
                    )
                }
                i4_2.a(f4_2.x(f4.n_2.a_5, d6.h_2.i(48f), 0.0F, 0.0F, 0.0F, 14, null), composer, 6)
                if (t_2.k()) {
                    t_2.n()
                }
            } else {
                composer.N()
            }
        }

    var imageBoxLambda: (r_2, Int) -> Unit = n_2.c(
        -426390985,
        false
    ) { composer: r_2, changed: Int ->
        if (composer.s((changed and 0x3) != 0x2, changed and 0x1)) {
            if (t_2.k()) {
                t_2.o(
                    -426390985,
                    changed,
                    -1,
                    "com.examplevendor.sms.details.ComposableSingletons\$DorsaTecDetailsScreenKt.lambda\$-426390985.<anonymous> (DorsaTecDetailsScreen.kt:183)"
                )
            }
            val modifierCompanion = f4.n_2.a_5
            val modifier = j3_2.r(
                f4_2.f(modifierCompanion, 0.0F, 1, null),
                d6.h_2.i(16f),
                0.0F,
                0.0F,
                0.0F,
                14,
                null
            )
            val measurePolicy = u_2.i(f4.c_2.a.d(), false)
            val compositeKeyHash = m_2.b(composer, 0).hashCode()
            val localMap = composer.u()
            val materializedModifier = j_2.g(composer, modifier)
            val uiNode = g_2.u
            val constructor = uiNode.b()
            // emit the layout node of the box and set its properties
            if (composer.k() == null) {
                m_2.d()
            }
            // composer.K() here is paired with composer.y() after the child call, so t1_2.c runs
            // between them; composer.f() decides whether the constructor goes to M or v() is
            // called instead.
            composer.K()
            if (composer.f()) {
                composer.M(constructor)
            } else {
                composer.v()
            }
            // The updater gets the measure policy, local map, composite key hash and materialized
            // modifier through l6_2.i, each with its own uiNode accessor, and one l6_2.g call
            // falls between the hash and the modifier.
            val updater = l6_2.c(composer)
            l6_2.i(updater, measurePolicy, uiNode.d())
            l6_2.i(updater, localMap, uiNode.f())
            l6_2.i(updater, compositeKeyHash, uiNode.c())
            l6_2.g(updater, uiNode.a())
            l6_2.i(updater, materializedModifier, uiNode.e())
            a0_2.a
            // The child receives the iconError resource, the iconDescription text and a modifier.
            // That modifier starts at 38f and is then passed with 1f and ColorTokens.color33 to
            // p_2.i.
            t1_2.c(
                k5.c_2.c(ResourceIds.iconError, composer, 0),
                f_2.b(SmsActivityStatus.iconDescription, composer, 0),
                p_2.i(
                    s1.j_2.c(f4_2.t(modifierCompanion, d6.h_2.i(38f)), q1_2.b.i(), g2.g_2.f()),
                    d6.h_2.i(1f),
                    ColorTokens.color33,
                    g2.g_2.f()
                ),
                null,
                null,
                0.0F,
                null,
                composer,
                r4.c_2.H,
                120
            )
            composer.y()
            if (t_2.k()) {
                t_2.n()
            }
        } else {
            composer.N()
        }
    }

    var basicCampaignInfoLambda: (b4_2, r_2, Int) -> Unit =
        n_2.c(-432669859, false) { campaignInfoScope: b4_2, composer: r_2, changed: Int ->
            val changed2 = changed or
                    if ((changed and 0x6) == 0) {
                        if (composer.W(campaignInfoScope)) 4 else 2
                    } else {
                        changed
                    }

            // For example, changed 0 with W true gives changed2 4, and 4 and 0x13 is 0, so the
            // first check passes. Changed 0x12 stays 0x12, which equals 0x12 after masking and
            // fails the check.
            if (composer.s((changed2 and 0x13) != 0x12, changed2 and 0x1)) {
                if (t_2.k()) {
                    t_2.o(
                        -432669859,
                        changed2,
                        -1,
                        "com.examplevendor.sms.details.ComposableSingletons\$DorsaTecDetailsScreenKt.lambda\$-432669859.<anonymous> (DorsaTecDetailsScreen.kt:209)"
                    )
                }
                // The scope is passed to b4_2.c with f4.n_2.a_5, 1.0F and false, and the result
                // goes to i4_2.a.
                i4_2.a(
                    b4_2.c(campaignInfoScope, f4.n_2.a_5, 1.0F, false, 2, null),
                    composer,
                    0
                )
                if (t_2.k()) {
                    t_2.n()
                }
            } else {
                composer.N()
            }
        }

}
