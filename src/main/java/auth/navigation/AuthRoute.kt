/*
 * Defines a closed, serializable set of authentication destinations, from login through factor
 * choice to token or push verification, each carrying its data as constructor arguments.
 */
package auth.navigation

import com.melvevex.authentication.model.Authenticator
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName strings act as type discriminators, so encoded routes stay readable after renames
 * only while these strings stay unchanged.
 */
@Serializable
@SerialName("com.melvevex.authentication.navigation.AuthRoute")
sealed class AuthRoute {

    @Serializable
    @SerialName("com.melvevex.authentication.navigation.AuthRoute.Login")
    data object Login : AuthRoute()

    @Serializable
    @SerialName("com.melvevex.authentication.navigation.AuthRoute.MfaSelection")
    data class MfaSelection(val options: List<Authenticator.MethodType>) : AuthRoute()

    @Serializable
    @SerialName("com.melvevex.authentication.navigation.AuthRoute.TokenVerify")
    data class TokenVerify(
        val authenticator: Authenticator,
        val methodType: Authenticator.MethodType,
        val tokenLength: Int,
        val allowResend: Boolean
    ) : AuthRoute()

    @Serializable
    @SerialName("com.melvevex.authentication.navigation.AuthRoute.PushVerify")
    data class PushVerify(val authenticator: Authenticator) : AuthRoute()

    @Serializable
    @SerialName("com.melvevex.authentication.navigation.AuthRoute.MfaMethodSelection")
    data class MfaMethodSelection(val authenticator: Authenticator) : AuthRoute()
}
