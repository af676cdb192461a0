/*
 * Factories for the details screen's menu entries, each building a new MenuItem2 from an id, a
 * string resource and an icon.
 */
package app.campaign.analytics

import app.campaign.details.DetailsIcons
import app.campaign.details.MenuItem2
import app.campaign.details.MenuItemIds
import com.melvevex.toolkit.R

fun sendNowMenuItem() = MenuItem2(MenuItemIds.sendNow, R.string.details_send_now, DetailsIcons.sendNow)
fun renameMenuItem() = MenuItem2(MenuItemIds.rename, R.string.details_menu_rename, DetailsIcons.edit)
fun sendTestMenuItem() = MenuItem2(MenuItemIds.sendTest, R.string.details_send_test, DetailsIcons.sendTest)
/**
 * Resend reuses the send-now icon, with its own id and label.
 */
fun resendMenuItem() = MenuItem2(MenuItemIds.resend, R.string.details_menu_resend, DetailsIcons.sendNow)
