/*
 * Declares navigation destinations as route patterns. Objects that take arguments pair buildRoute,
 * which fills the pattern in for navigation, with namedArguments, the navArgument declarations to
 * register. The argument names must match the placeholders in braces.
 */
package com.melvevex.newton.editor

import android.net.Uri
import androidx.navigation.NavType
import androidx.navigation.navArgument
import app.gradient.EditableColor

sealed class Route2(
    val route: String
) {
    object ColorPicker : Route2("colorPicker?color={color}&which={which}") {
        /**
         * The masked value matches the LongType color argument. The which value is inserted
         * without encoding.
         */
        fun buildRoute(editableColor: EditableColor): String {
            // color is passed as its unsigned 32-bit value
            return "colorPicker?color=${editableColor.color.value.toLong() and 0xFFFFFFFF}&which=${editableColor.which}"
        }
        val namedArguments = listOf(
            navArgument("color") {
                type = NavType.LongType
                nullable = false
            },
            navArgument("which") {
                type = NavType.StringType
                nullable = false
            }
        )
    }

    object EditorRoute : Route2("editor")
    object Preview : Route2("preview")
    object LinkEditor : Route2("linkEditor")
    object SocialFollowEditor : Route2("socialFollowEditor")
    object SocialShareEditor : Route2("socialShareEditor")
    /**
     * cpeId is a path segment and is inserted unencoded, so a slash in it would change the path.
     */
    object BlockEditor : Route2("blockEditor/{cpeId}") {
        fun buildRoute(cpeId: String): String {
            return "blockEditor/$cpeId"
        }
        val namedArguments = listOf(
            navArgument("cpeId") {
                type = NavType.StringType
            }
        )
    }


    object Browser : Route2("browser?uri={uri}") {
        fun buildRoute(uri: String): String {
            // Encoding stops characters such as ? and & in the URI from being read as the route's
            // own query.
            return "browser?uri=${Uri.encode(uri)}"
        }
        val namedArguments = listOf(
            navArgument("uri") {
                type = NavType.StringType
                nullable = false
            }
        )
    }

    /**
     * The query parameter insertInto fills the cpeId placeholder, so the argument is registered as
     * cpeId. It is nullable because buildRoute omits the query when insertInto is null.
     */
    object AddBlockPalette : Route2("addBlockPalette?insertInto={cpeId}") {
        fun buildRoute(insertInto: String?): String {
            return if (insertInto != null) {
                "addBlockPalette?insertInto=${insertInto}"
            } else {
                "addBlockPalette"
            }
        }
        val namedArguments = listOf(
            navArgument("cpeId") {
                type = NavType.StringType
                nullable = true
            }
        )
    }

    /**
     * Works like AddBlockPalette: a null insertInto gives the bare route and a null cpeId.
     */
    object ImagePicker : Route2("imagePicker?insertInto={cpeId}") {
        fun buildRoute(insertInto: String?): String {
            return if (insertInto != null) {
                "imagePicker?insertInto=${insertInto}"
            } else {
                "imagePicker"
            }
        }
        val namedArguments = listOf(
            navArgument("cpeId") {
                type = NavType.StringType
                nullable = true
            }
        )
    }
}
