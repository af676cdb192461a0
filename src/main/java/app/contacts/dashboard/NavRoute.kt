/*
 * The route string each object passes to NavRoute is a pattern with {name} placeholders, while its
 * buildUri produces a concrete string that is handed to a NavHostController, as
 * OpenEditContactAction does. Every argument is a query parameter of NavType.StringType except
 * showFab, which is BoolType. Nullability is set in private helper functions called from the
 * navArgument builders, so each list is built when its object is first accessed. The dashboard,
 * edit-contact and import routes append their nullable values only when non-null, and BrowserRoute
 * alone URL-encodes its value.
 */
package app.contacts.dashboard

import android.net.Uri
import app.api2.ItemList
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import androidx.navigation.navArgument

/**
 * Navigation destinations: each holds its route pattern, the argument definitions
 * and a builder for a concrete route.
 */
sealed class NavRoute(val route: String) {
    /**
     * All three arguments are query parameters that may be left out, so a string such as
     * dashboard?showFab=false alone matches this route.
     */
    object DashboardRoute : NavRoute("dashboard?showFab={showFab}&listId={listId}&sortOrder={sortOrder}") {
        /**
         * Public, unlike the argument lists of the other objects, so code outside this object can
         * read it; each entry hands its setup to a helper below.
         */
        val navArguments = listOf(
            navArgument("showFab") { defineShowFabArg(this) },
            navArgument("listId") { defineListIdArg(this) },
            navArgument("sortOrder") { defineSortOrderArg(this) },
        )

        private fun defineShowFabArg(navArgument: NavArgumentBuilder) {
            navArgument.type = NavType.BoolType
            navArgument.nullable = false
            // A missing showFab parameter resolves to false, the same value that buildUri writes
            // by default.
            navArgument.defaultValue = false
        }

        /**
         * listId may be absent or null, and buildUri leaves it out in that case.
         */
        private fun defineListIdArg(navArgument: NavArgumentBuilder) {
            navArgument.type = NavType.StringType
            navArgument.nullable = true
        }

        private fun defineSortOrderArg(navArgument: NavArgumentBuilder) {
            navArgument.type = NavType.StringType
            navArgument.nullable = true
        }

        /**
         * Always writes showFab, then appends listId and sortOrder only when non-null, in pattern
         * order; e.g. buildUri(true, "a") gives dashboard?showFab=true&listId=a.
         */
        fun buildUri(
            showFab: Boolean = false,
            listId: String? = null,
            sortOrder: String? = null,
        ) = buildString {
            append("dashboard?showFab=$showFab")

            if (listId != null) {
                append("&listId=$listId")
            }

            if (sortOrder != null) {
                append("&sortOrder=$sortOrder")
            }
        }
    }

    /**
     * Route for a single contact list, addressed by id, with a name and an optional sort order.
     */
    object ContactListRoute : NavRoute("contactList?id={id}&name={name}&sortOrder={sortOrder}") {
        private val navArguments = listOf(
            navArgument("id") { defineNullableIdArg(this) },
            navArgument("name") { defineNonNullNameArg(this) },
            navArgument("sortOrder") { defineNullableSortOrderArg(this) },
        )

        private fun defineNullableIdArg(navArgument: NavArgumentBuilder) {
            navArgument.type = NavType.StringType
            navArgument.nullable = true
        }

        /**
         * name is the only required argument of this route, and buildUri always writes it.
         */
        private fun defineNonNullNameArg(navArgument: NavArgumentBuilder) {
            navArgument.type = NavType.StringType
            navArgument.nullable = false
        }

        private fun defineNullableSortOrderArg(navArgument: NavArgumentBuilder) {
            navArgument.type = NavType.StringType
            navArgument.nullable = true
        }

        /**
         * Writes id and name unconditionally and sortOrder only when non-null; e.g. sortOrder
         * "asc" adds &sortOrder=asc to the end.
         */
        fun buildUri(
            id: String?,
            name: String,
            sortOrder: String? = null,
        ) = buildString {
            append("contactList?id=$id&name=$name")

            if (sortOrder != null) {
                append("&sortOrder=$sortOrder")
            }
        }
    }

    object ModifyContactListsRoute : NavRoute("modifyContactLists?id={id}") {
        private val navArguments = listOf(
            navArgument("id") { defineIdArg(this) },
        )

        /**
         * id is required here, and buildUri accepts only a non-null String for it.
         */
        private fun defineIdArg(navArgument: NavArgumentBuilder) {
            navArgument.type = NavType.StringType
            navArgument.nullable = false
        }

        fun buildUri(
            id: String,
        ) = buildString {
            append("modifyContactLists?id=$id")
        }
    }

    /**
     * Every argument of this route is nullable, so any subset of them may appear in the query.
     */
    object EditContactRoute : NavRoute("editContact?id={id}&email={email}&contactListIds={contactListIds}&uri={uri}") {
        private val navArguments = listOf(
            navArgument("id") { defineIdArg(this) },
            navArgument("email") { defineEmailArg(this) },
            navArgument("contactListIds") { defineContactListIdsArg(this) },
            navArgument("uri") { defineUriArg(this) },
        )

        private fun defineIdArg(navArgument: NavArgumentBuilder) {
            navArgument.type = NavType.StringType
            navArgument.nullable = true
        }

        private fun defineEmailArg(navArgument: NavArgumentBuilder) {
            navArgument.type = NavType.StringType
            navArgument.nullable = true
        }

        private fun defineContactListIdsArg(navArgument: NavArgumentBuilder) {
            navArgument.type = NavType.StringType
            navArgument.nullable = true
        }

        private fun defineUriArg(navArgument: NavArgumentBuilder) {
            navArgument.type = NavType.StringType
            navArgument.nullable = true
        }

        fun buildUri(
            id: String? = null,
            email: String? = null,
            contactListIds: ItemList? = null,
            uri: Uri? = null,
        ) = buildString {
            // Each present argument is followed by &, so e.g. email "x" alone gives
            // editContact?email=x& and no arguments give editContact? by itself.
            append("editContact?")
            if (id != null) {
                append("id=$id&")
            }

            if (email != null) {
                append("email=$email&")
            }

            if (contactListIds != null) {
                // The list is written through ItemList's string form, whose format is set by that
                // class.
                append("contactListIds=$contactListIds&")
            }

            if (uri != null) {
                append("uri=$uri&")
            }
        }
    }

    object ContactDetailsRoute : NavRoute("contactDetails?id={id}") {
        private val navArguments = listOf(
            navArgument("id") { defineIdArg(this) }
        )

        private fun defineIdArg(navArgument: NavArgumentBuilder) {
            navArgument.type = NavType.StringType
            // Required id; buildUri accepts only a non-null String for it.
            navArgument.nullable = false
        }

        fun buildUri(
            id: String,
        ) = buildString {
            append("contactDetails?id=$id")
        }
    }

    object CopyContactListRoute : NavRoute("copyContactList?id={id}") {
        private val navArguments = listOf(
            navArgument("id") { defineIdArg(this) }
        )

        private fun defineIdArg(navArgument: NavArgumentBuilder) {
            navArgument.type = NavType.StringType
            navArgument.nullable = true
        }

        fun buildUri(
            id: String?,
        ) = buildString {
            append("copyContactList?id=$id")
        }
    }

    object BrowserRoute : NavRoute("browser?uri={uri}") {
        private val navArguments = listOf(
            navArgument("uri") { defineUriArg(this) }
        )

        private fun defineUriArg(navArgument: NavArgumentBuilder) {
            navArgument.type = NavType.StringType
            navArgument.nullable = false
        }

        fun buildUri(
            uri: String,
        ) = buildString {
            // Only this route encodes its value, so a full address with its own ?, & or = stays
            // one uri parameter instead of splitting the query.
            append("browser?uri=${Uri.encode(uri)}")
        }
    }

    object ImportDeviceContactsRoute: NavRoute("importDeviceContacts?listId={listId}&uri={uri}") {
        private val navArguments = listOf(
            navArgument("listId") { defineListIdArg(this) },
            navArgument("uri") { defineUriArg(this) },
        )

        private fun defineListIdArg(navArgument: NavArgumentBuilder) {
            navArgument.type = NavType.StringType
            navArgument.nullable = true
        }

        private fun defineUriArg(navArgument: NavArgumentBuilder) {
            navArgument.type = NavType.StringType
            navArgument.nullable = true
        }

        fun buildUri(
            listId: String? = null,
            uri: Uri? = null,
        ) = buildString {
            // Follows the same trailing-& pattern as EditContactRoute; e.g. listId "7" alone gives
            // importDeviceContacts?listId=7&.
            append("importDeviceContacts?")
            if (listId != null) {
                append("listId=$listId&")
            }

            if (uri != null) {
                append("uri=$uri&")
            }
        }
    }
}
