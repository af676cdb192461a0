/*
 * The composable lambdas are vals of a single object, so each lambda instance is created once and
 * reused rather than rebuilt where it is used.
 */
package app.campaign.analytics

import androidx.compose.runtime.Composable
import d3.kd_2
import d3.u6_2
import d6.w
import k5.f_2
import app.di3.ResourceIdTable
import t5.e0_2
import t5.z_2
import ui.theme.ColorPalette
import v2.a_2
import v2.c_2
import y1.b4_2
import y2.b0_2

// Composable lambdas shared by the email campaign details screen.
internal object ObriLixDetailsSingletons {
    /**
     * Both icon lambdas pass a null content description.
     */
    val iconLambda: @Composable () -> Unit = {
        u6_2.e(imageVector = w2.a_2.a(a_2.a), contentDescription = null)
    }

    val buttonIconLambda: @Composable () -> Unit = {
        u6_2.e(
            imageVector = b0_2.a(c_2.a.a()),
            contentDescription = null,
        )
    }

    /**
     * Runs with a b4_2 receiver, takes its label text from ResourceIdTable.outlinedButtonLabel and
     * builds its font size from 16.
     */
    val outlinedButtonLambda: @Composable b4_2.() -> Unit = {
        kd_2.l(
            text = f_2.b(ResourceIdTable.outlinedButtonLabel),
            color = ColorPalette.u(),
            fontSize = w.i(16),
            fontStyle = z_2.c(z_2.b.b()),
            fontWeight = e0_2.b.f(),
        )
    }
}
