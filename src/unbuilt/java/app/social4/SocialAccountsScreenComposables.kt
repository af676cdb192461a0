/*
 * Holds composable content for the social accounts screen as object-level lambdas: three plain
 * ones and two with a RowScope receiver. The three text items share one argument layout and differ
 * only in string, typography style and text color.
 */
package app.social4

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.DrawableIds
import app.social.ui.ResourceIdTable
import t5.e0_2
import u2.d5_2
import u2.se_2
import ui.theme.ColorPalette
import ui.theme.RiseTheme
import y1.f4_2

// Shared composable lambda instances used by the social accounts screen.
object SocialAccountsScreenComposables {

    /**
     * Held as object properties, so every read returns the same lambda instance, created once when
     * the object is first used.
     */
    val textLambda: @Composable () -> Unit = { TextContent() }
    val iconLambda: @Composable () -> Unit = { IconContent() }
    val labelLambda: @Composable () -> Unit = { LabelContent() }

    @Composable
    private fun IconContent() {
        d5_2.d(
            w2.a_2.a(v2.a_2.a),
            null, null,
            ColorPalette.defaultIconTint(),
        )
    }

    @Composable
    private fun LabelContent() {
        // Hands d5_2.c the account drawable painter, its description string, Modifier with 24.dp
        // through f4_2.t, and the theme's foreground icon tint.
        d5_2.c(
            painterResource(DrawableIds.accountIcon),
            stringResource(ResourceIdTable.accountIconDescription),
            f4_2.t(Modifier, 24.dp), RiseTheme.getColors().foreground().iconTint(),
        )
    }

    @Composable
    private fun TextContent() {
        // The arguments are positional, so the run of nulls, zeros and false must keep se_2.j's
        // parameter order; the title style is copied with the primary text color and weight
        // e0_2.b.f().
        se_2.j(
            stringResource(ResourceIdTable.headerText),
            null, 0L, 0L, null,
            null,
            null,
            0L,
            null, null, 0L, 0, false, 0, 0, null,
            RiseTheme.getTypography().titleStyle().copy(
                color = RiseTheme.getColors().foreground().primaryText(),
                fontWeight = e0_2.b.f(),
            )
        )
    }

    /**
     * Typed with a RowScope receiver so they can be passed where row content is expected.
     */
    val textButtonLambda1: @Composable RowScope.() -> Unit = { TextButtonContent1() }
    val textButtonLambda2: @Composable RowScope.() -> Unit = { TextButtonContent2() }

    @Composable
    private fun RowScope.TextButtonContent1() {
        se_2.j(
            stringResource(ResourceIdTable.primaryActionLabel),
            null, 0L, 0L, null,
            null,
            null,
            0L,
            null, null, 0L, 0, false, 0, 0, null,
            RiseTheme.getTypography().actionStyle().copy(
                color = RiseTheme.getColors().foreground().primaryText(),
                fontWeight = e0_2.b.f(),
            )
        )
    }

    /**
     * Differs from TextButtonContent1 only in its label string and the secondary foreground text
     * color.
     */
    @Composable
    private fun RowScope.TextButtonContent2() {
        se_2.j(
            stringResource(ResourceIdTable.secondaryActionLabel),
            null, 0L, 0L, null,
            null,
            null,
            0L,
            null, null, 0L, 0, false, 0, 0, null,
            RiseTheme.getTypography().actionStyle().copy(
                color = RiseTheme.getColors().foreground().secondaryText(),
                fontWeight = e0_2.b.f(),
            )
        )
    }
}
