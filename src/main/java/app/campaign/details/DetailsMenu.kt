/*
 * Fixes the ids, icons, text and factory functions for the menu items of the email campaign
 * details screen. Each factory builds a new MenuItem2 from one id, one string and one icon. The
 * screen compares editor result options against these ids to pick the item to act on.
 */
package app.campaign.details

import com.melvevex.toolkit.R

/** Ids of the email campaign details screen's menu items and editor menu options. */
object MenuItemIds {
    /**
     * Items are told apart only by these ids, so every id must stay distinct.
     */
    const val preview = 1
    const val edit = 2
    const val share = 3
    const val rename = 4
    const val schedule = 5
    const val sendNow = 6
    const val sendTest = 7
    const val delete = 8
    const val copy = 9
    const val unschedule = 10
    const val addResend = 11
    const val removeResend = 12
    const val resend = 13
    const val emailSettings = 14
    /**
     * The editor reports its schedule choice with this id, which the details screen maps to
     * scheduleMenuItem (id 5).
     */
    const val scheduleOption = 15
}

/** Drawables of the email campaign details screen (plain placeholders). */
object DetailsIcons {
    /**
     * Several icons share the same drawable, so only these names, not the images, tell the actions
     * apart.
     */
    val statusPositive: Int = R.drawable.user_circle
    val statusNegative: Int = R.drawable.ic_close
    val schedule: Int = R.drawable.user_circle
    val sendNow: Int = R.drawable.user_circle
    val sendTest: Int = R.drawable.user_circle
    val preview: Int = R.drawable.user_circle
    val edit: Int = R.drawable.ic_editor_edit
    val copy: Int = R.drawable.ic_editor_copy
    val delete: Int = R.drawable.ic_editor_delete
}

fun previewMenuItem() = MenuItem2(MenuItemIds.preview, R.string.details_menu_preview, DetailsIcons.preview)
fun editMenuItem() = MenuItem2(MenuItemIds.edit, R.string.details_menu_edit, DetailsIcons.edit)
/**
 * Share reuses the preview icon rather than having a drawable of its own.
 */
fun shareMenuItem() = MenuItem2(MenuItemIds.share, R.string.details_menu_share, DetailsIcons.preview)
fun deleteMenuItem() = MenuItem2(MenuItemIds.delete, R.string.details_menu_delete, DetailsIcons.delete)
fun copyMenuItem() = MenuItem2(MenuItemIds.copy, R.string.details_menu_copy, DetailsIcons.copy)
fun scheduleMenuItem() = MenuItem2(MenuItemIds.schedule, R.string.details_schedule, DetailsIcons.schedule)
fun unscheduleMenuItem() = MenuItem2(MenuItemIds.unschedule, R.string.details_menu_unschedule, DetailsIcons.schedule)
fun addResendMenuItem() = MenuItem2(MenuItemIds.addResend, R.string.details_menu_add_resend, DetailsIcons.sendNow)
fun removeResendMenuItem() = MenuItem2(MenuItemIds.removeResend, R.string.details_menu_remove_resend, DetailsIcons.delete)
fun emailSettingsMenuItem() = MenuItem2(MenuItemIds.emailSettings, R.string.details_menu_email_settings, DetailsIcons.edit)

/** A tap on one item of a details list. */
typealias ItemClickCallback<T> = (item: T) -> Unit
