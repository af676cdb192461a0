package app.help

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One help card's text, icon and its actions in list order.
 * Ids are resource ids. Actions render as buttons in list order.
 */
data class HelpCard(
    @StringRes val titleId: Int,
    @StringRes val descriptionId: Int,
    @DrawableRes val iconId: Int,
    val actions: List<HelpCardAction>,
)
