package obrilix.ui

import androidx.compose.ui.graphics.Color
import app.social.editor.outline
import com.melvevex.toolkit.R
import ui.theme.ColorPalette

/** The strings the email campaign's list item names (read in place of app.di3.ResourceIdTable, which lacks them). */
internal object ObriLixItemStrings {
    val resendDatePastLabel: Int = R.string.obrilix_item_resent_on
    val resendDateFutureLabel: Int = R.string.obrilix_item_resend_on
    val sendsLabel: Int = R.string.obrilix_item_sends
    val opensLabel: Int = R.string.obrilix_item_opens
    val clicksLabel: Int = R.string.obrilix_item_clicks
}

/** The drawables the email campaign's list item names (read in place of the missing app.di3.Icons). */
internal object ObriLixItemIcons {
    val emailThumbnail: Int = R.drawable.thumbnail_placeholder
    val sendingIcon: Int = R.drawable.ic_small_send
    val draftIcon: Int = R.drawable.ic_editor_edit
}

/** The status icon's ring: the outline colour the campaign thumbnail's badge is drawn with. */
internal val statusIconBorderColor: Color
    get() = ColorPalette.outline()
