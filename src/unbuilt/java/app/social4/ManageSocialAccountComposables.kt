/*
 * Exposes ready-made composable lambdas built from private helper functions, for screens that take
 * slot content. Some lambdas nest: surfaceContent calls fabComposable, which wraps fabIconContent
 * in a Surface, which in turn renders the Instagram instruction card. The names do not follow what
 * is drawn: fabContent renders the Facebook card and fabIconContent the Instagram card. The
 * helpers only read theme values and string resources and hold no state of their own.
 */
package app.social4

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.social.editor.CreateBusinessPageInstruction
import app.social.ui.ResourceIdTable
import com.melvevex.toolkit.model.SocialNetwork
import ui.theme.ColorPalette
import ui.theme.RiseTheme

object ManageSocialAccountComposables {
    @Composable
    private fun instagramButton() {
        // Modifier order matters here: the first padding sets the margin outside the card,
        // background and border share one shape so they line up, and the last padding insets the
        // content inside the border. The Instagram card uses the same link as the Facebook one.
        CreateBusinessPageInstruction(
            network = SocialNetwork.INSTAGRAM,
            url = "https://www.facebook.com/business/pages/create",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = RiseTheme.spacing.horizontalMargin)
                .background(
                    color = ColorPalette.getCardBackground(),
                    shape = MaterialTheme.shapes.b
                )
                .border(
                    width = 1.dp,
                    color = ColorPalette.getStableColor(),
                    shape = MaterialTheme.shapes.b
                )
                .padding(RiseTheme.spacing.cardPadding)
        )
    }

    @Composable
    private fun pageIconButton() {
        // contentDescription is null, so accessibility services treat the icon as decorative.
        Icon(
            w2.a_2.a(v2.a_2.a),
            contentDescription = null,
            tint = ColorPalette.getIconTint()
        )
    }

    @Composable
    private fun fabComposable() {
        // fabComposable reads fabIconContent only when it is composed, after the object's
        // properties are initialized, so the order of declarations below does not matter.
        Surface(
            content = fabIconContent
        )
    }

    /**
     * The subtitle shows the screen title string in the title style with the primary text color.
     */
    val subtitleContent: @Composable () -> Unit =  {
        Text(
            text = stringResource(ResourceIdTable.screenTitle),
            style = RiseTheme.typography.title.copy(
                color = RiseTheme.colors.text.primary,
                fontWeight = FontWeight.f
            )
        )
    }
    val pageIconContent: @Composable () -> Unit = {
        pageIconButton()
    }

    /**
     * modalSheetContent and emptyContent call helpers with empty bodies, so they emit no UI.
     */
    val modalSheetContent: @Composable ColumnScope.() -> Unit = {
        modalSheetComposable()
    }

    /**
     * The RowScope lambdas fit row-based slots such as a button's content; each shows a single
     * label.
     */
    val facebookButtonContent: @Composable RowScope.() -> Unit = {
        connectTextButton()
    }

    val emptyContent: @Composable () -> Unit = {
        emptyComposable()
    }

    val textButtonContent: @Composable RowScope.() -> Unit = {
        textButtonWithIcon()
    }

    val fabContent: @Composable () -> Unit = {
        facebookButton()
    }

    val fabIconContent: @Composable () -> Unit = {
        instagramButton()
    }

    val surfaceContent: @Composable () -> Unit = {
        fabComposable()
    }

    /**
     * The three RowScope text lambdas differ only in label and color: the confirm label uses the
     * accent color and the other two use the primary color.
     */
    val textButtonGrayContent: @Composable RowScope.() -> Unit = {
        grayTextButton()
    }
}

@Composable
private fun RowScope.connectTextButton() {
    Text(
        text = stringResource(ResourceIdTable.actionButtonLabel),
        style = RiseTheme.typography.button.copy(
            color = RiseTheme.colors.text.primary,
            fontWeight = FontWeight.f
        )
    )
}

@Composable
private fun RowScope.textButtonWithIcon() {
    Text(
        text = stringResource(ResourceIdTable.confirmButtonLabel),
        style = RiseTheme.typography.button.copy(
            color = RiseTheme.colors.text.accent,
            fontWeight = FontWeight.f
        )
    )
}

@Composable
private fun facebookButton() {
    // This repeats the modifier chain of instagramButton, so a change to the card's look has to be
    // made in both places.
    CreateBusinessPageInstruction(
        network = SocialNetwork.FACEBOOK,
        url = "https://www.facebook.com/business/pages/create",
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = RiseTheme.spacing.horizontalMargin)
            .background(
                color = ColorPalette.getCardBackground(),
                shape = MaterialTheme.shapes.b
            )
            .border(
                width = 1.dp,
                color = ColorPalette.getStableColor(),
                shape = MaterialTheme.shapes.b
            )
            .padding(RiseTheme.spacing.cardPadding)
    )
}

@Composable
private fun RowScope.grayTextButton() {
    Text(
        text = stringResource(ResourceIdTable.dismissButtonLabel),
        style = RiseTheme.typography.button.copy(
            color = RiseTheme.colors.text.primary,
            fontWeight = FontWeight.f
        )
    )
}

@Composable
private fun ColumnScope.modalSheetComposable() {
}

@Composable
private fun emptyComposable() {
}
