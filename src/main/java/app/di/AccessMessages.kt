/*
 * Turns an AccessRestriction into the text of a restriction dialog: its title, body message,
 * primary button label and an optional dismiss button label. Each public getter forwards to a
 * private when-expression over the restriction. None of these has an else branch, so a new
 * restriction case must be mapped in all four before the code compiles. Every string is read from
 * Android resources through the Context passed in.
 */
package app.di

import android.content.Context
import app.splash.AccessRestriction
import com.melvevex.toolkit.R
import androidx.core.content.ContextCompat

object AccessMessages {

    /**
     * The OS and app upgrade-required and update-blocked cases insert the restriction's version
     * into the resource string, while the plan case uses a fixed string. None and CanAccess give
     * an empty string, never null.
     */
    private fun messageFor(restriction: AccessRestriction, context: Context) : String {
        return when (restriction) {
            is AccessRestriction.OsUpgradeRequired,
                -> context.getString(
                R.string.upgrade_message_update_os,
                restriction.version
            )
            is AccessRestriction.AppUpgradeRequired,
            -> context.getString(
                R.string.upgrade_message_update_app,
                restriction.version
            )
            is AccessRestriction.PlanUpgradeRequired,
            -> ContextCompat.getString(context, R.string.access_blocked_message_update_plan)

            is AccessRestriction.OsUpdateBlocked,
                -> context.getString(
                R.string.access_blocked_message_update_os,
                restriction.version
            )
            is AccessRestriction.AppUpdateBlocked,
                -> context.getString(
                R.string.access_blocked_message_update_app,
                restriction.version
            )
            AccessRestriction.None, is AccessRestriction.CanAccess -> ""
        }
    }

    /**
     * Null means the dialog shows no second button, which is the result for None, CanAccess and
     * both OS cases. App upgrade lets the user continue, while plan upgrade and app update blocked
     * offer log out.
     */
    private fun dismissButtonFor(restriction: AccessRestriction, context: Context) : String? {
        return when (restriction) {
            is AccessRestriction.AppUpgradeRequired,
                -> context.getString(R.string.continue_button)
            is AccessRestriction.PlanUpgradeRequired,
            is AccessRestriction.AppUpdateBlocked,
                -> context.getString(R.string.log_out)
            AccessRestriction.None,
            is AccessRestriction.OsUpgradeRequired,
            is AccessRestriction.CanAccess,
            is AccessRestriction.OsUpdateBlocked -> null
        }
    }

    /**
     * OsUpdateBlocked gets log out here and null from dismissButtonFor, so log out is its only
     * button. AppUpdateBlocked pairs update now with a log out dismiss button.
     */
    private fun primaryButtonFor(restriction: AccessRestriction, context: Context) : String {
        return when (restriction) {
            is AccessRestriction.OsUpdateBlocked
                -> context.getString(R.string.log_out)
            is AccessRestriction.PlanUpgradeRequired
                -> context.getString(R.string.learn_more)
            is AccessRestriction.AppUpgradeRequired,
            is AccessRestriction.AppUpdateBlocked
                -> context.getString(R.string.update_now)
            is AccessRestriction.None,
            is AccessRestriction.OsUpgradeRequired,
            is AccessRestriction.CanAccess
                -> context.getString(R.string.continue_button)
        }
    }

    /**
     * The upgrade cases, plus None and CanAccess, share the update-required title. The blocked
     * cases and the plan upgrade get the access-restricted title.
     */
    private fun titleFor(restriction: AccessRestriction, context: Context) : String {
        return when (restriction) {
            is AccessRestriction.None,
            is AccessRestriction.OsUpgradeRequired,
            is AccessRestriction.AppUpgradeRequired,
            is AccessRestriction.CanAccess
                -> ContextCompat.getString(context, R.string.update_required_title)
            is AccessRestriction.OsUpdateBlocked,
            is AccessRestriction.PlanUpgradeRequired,
            is AccessRestriction.AppUpdateBlocked
                -> ContextCompat.getString(context, R.string.access_restricted_title)
        }
    }

    fun getMessage(restriction: AccessRestriction, context: Context) : String =
        messageFor(restriction, context)

    fun getDismissButtonText(restriction: AccessRestriction, context: Context): String? =
        dismissButtonFor(restriction, context)

    fun getPrimaryButtonText(restriction: AccessRestriction, context: Context): String =
        primaryButtonFor(restriction, context)

    fun getTitle(restriction: AccessRestriction, context: Context): String =
        titleFor(restriction, context)
}
