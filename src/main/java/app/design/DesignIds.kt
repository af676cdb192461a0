/*
 * Each value is an Int string resource id, not the text itself, so callers resolve it with
 * stringResource or getString.
 */
package app.design

import com.melvevex.toolkit.R

/** The content descriptions of the banners' status icons. */
object DesignIds {
    val statusIconDescription = R.string.banner_status_icon_description
    val neutralIconDescription = R.string.banner_neutral_icon_description
    val infoIconDescription = R.string.banner_info_icon_description
    val errorIconDescription = R.string.error_icon_description
    val promoIconDescription = R.string.banner_promo_icon_description
}
