/*
 * Defines the campaign dashboard's navigation destinations as route patterns, with helpers that
 * fill the query placeholders of the routes that take parameters. A navigation graph matches the
 * patterns held in route, while createRoute and buildRoute produce concrete strings. Their query
 * keys must stay identical to those placeholders and to the names in each arguments list.
 */
package campaigns.dashboard

import android.net.Uri
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import app.api2.ItemList
import app.campaigns.picker.ContactSource
import app.email.MessagePart

/**
 * Each subclass is a singleton whose route string is the destination pattern. Destinations without
 * placeholders are navigated to with that string unchanged.
 */
sealed class Route2(val route: String) {

    data object Dashboard : Route2("dashboard")
    data object SendNow : Route2("sendNow")
    data object Details : Route2("details")
    data object ScheduleCampaign : Route2("schedule")
    data object Resend : Route2("resend")
    data object ResendToNonOpeners : Route2("resendToNonOpeners")
    data object MetricEngagements : Route2("engagements")

    data object Browser : Route2("browser?uri={uri}") {
        private val arguments: List<NamedNavArgument> = listOf(
            navArgument("uri") {
                type = NavType.StringType
                nullable = false
            }
        )

        /**
         * The uri passes through Uri.encode so its own query and fragment stay in the argument.
         */
        fun createRoute(uri: String): String = "browser?uri=${Uri.encode(uri)}"
    }

    /**
     * Of this object's arguments, only primaryActivityId may be null. createRoute inserts it as
     * given, without encoding, so createRoute("42") yields preview?primaryActivityId=42.
     */
    data object Preview : Route2("preview?primaryActivityId={primaryActivityId}") {

        private val arguments: List<NamedNavArgument> = listOf(
            navArgument("primaryActivityId") {
                type = NavType.StringType
                nullable = true
            }
        )

        fun createRoute(primaryActivityId: String?): String =
            "preview?primaryActivityId=$primaryActivityId"

    }

    data object Recommend : Route2("recommend?activityId={activityId}&accountName={accountName}&mode={mode}&subject={subject}&preheader={preheader}") {

        private val arguments: List<NamedNavArgument> = listOf(
            navArgument("activityId") {
                type = NavType.StringType
                nullable = false
            },
            navArgument("accountName") {
                type = NavType.StringType
                nullable = false
            },
            navArgument("mode") {
                type = NavType.EnumType(MessagePart::class.java)
                nullable = false
            },
            navArgument("subject") {
                type = NavType.StringType
                nullable = false
            },
            navArgument("preheader") {
                type = NavType.StringType
                nullable = false
            }
        )

        /**
         * accountName, subject and preheader pass through Uri.encode, so a subject of "Hi & bye"
         * becomes Hi%20%26%20bye and its ampersand cannot start a new query parameter. activityId
         * is inserted raw. mode is written with the enum's toString, which must match a
         * MessagePart constant name for NavType.EnumType to parse it back.
         */
        fun createRoute(
            activityId: String,
            accountName: String,
            mode: MessagePart,
            subject: String,
            preheader: String
        ) = StringBuilder().run {
            append("recommend")
            append("?activityId=$activityId")
            append("&accountName=${Uri.encode(accountName)}")
            append("&mode=$mode")
            append("&subject=${Uri.encode(subject)}")
            append("&preheader=${Uri.encode(preheader)}")
            toString()
        }
    }

    data object Picker : Route2("picker?mode={mode}&selectedSegmentId={selectedSegmentId}&selectedContactListsIds={selectedContactListsIds}") {

        private val arguments: List<NamedNavArgument> = listOf(
            navArgument("mode") {
                type = NavType.EnumType(ContactSource::class.java)
                nullable = false
            },
            navArgument("selectedSegmentId") {
                type = NavType.StringType
                nullable = true
            },
            navArgument("selectedContactListsIds") {
                type = NavType.StringType
                nullable = true
            }
        )

        /**
         * The two optional selections are appended only when non-null, so buildRoute(mode, 7)
         * gives "picker?mode=" plus the enum name plus "&selectedSegmentId=7", with no
         * contact-list key. The Long id travels as text because its argument is declared
         * StringType.
         */
        fun buildRoute(
            mode: ContactSource,
            selectedSegmentId: Long? = null,
            selectedContactListsIds: ItemList? = null
        ) = StringBuilder().run {
            append("picker?mode=$mode")
            if (selectedSegmentId != null) append("&selectedSegmentId=$selectedSegmentId")
            if (selectedContactListsIds != null) append("&selectedContactListsIds=$selectedContactListsIds")
            toString()
        }
    }

    data object EmailSettings : Route2("emailSettings")

    companion object
}
