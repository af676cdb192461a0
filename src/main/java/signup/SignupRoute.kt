/*
 * Names the signup navigation routes as a closed set of objects; Signup and SignupDetails also
 * expose routeName and an empty argument list.
 */
package signup

import androidx.navigation.NamedNavArgument

sealed class SignupRoute(
    val route: String
) {
    data object Signup: SignupRoute("signup") {
        val routeName: String
            get() = "signup"
        val arguments = emptyList<NamedNavArgument>()
    }

    data object SignupDetails: SignupRoute("signupDetails") {
        val routeName: String
            get() = "signupDetails"
        val arguments = emptyList<NamedNavArgument>()
    }

    /**
     * This route has no arguments property, so its dialog is registered without arguments.
     */
    data object SignupWithEmail: SignupRoute("signupWithEmail")
}
