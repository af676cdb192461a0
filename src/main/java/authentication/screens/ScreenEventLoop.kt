/*
 * Turns sign-in effects from the view model into UI actions for the push verification screen. One
 * EventCollector is built per collection and holds the resources, context, navigation controller
 * and the screen's two state holders. Each emitted effect is handled by its type in emit.
 */
package authentication.screens

import android.content.Context
import android.content.res.Resources
import app.auth.binding.navigateToSuccess
import app.auth.binding.showErrorMessage
import app.auth2.SignInViewModel.SignInEffect
import app.auth2.SignInViewModel.SignInEffect.PushRejected
import app.auth2.SignInViewModel.SignInEffect.PushUserCanceled
import app.auth2.SignInViewModel.SignInEffect.ShowNumberChallengeDialog
import app.auth2.SignInViewModel.SignInEffect.Timeout
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import androidx.navigation.NavHostController

/**
 * Recoge los efectos del ViewModel para la pantalla de verificación push.
 */
internal class ScreenEventLoop
{
    internal class EventCollector(
        private val resources: Resources,
        private val context: Context,
        private val navController: NavHostController,
        private val numberState: MutableState<Int?>,
        private val flagState: MutableState<Boolean>
    ) : FlowCollector<SignInEffect> {
        override suspend fun emit(value: SignInEffect)
        {
            when (value) {
                is ShowNumberChallengeDialog -> {
                    // The number is written before the flag, so when recomposition sees the flag
                    // set, the dialog already has its number.
                    setNumber(numberState, value.number)
                    setFlag(flagState, true)
                }
                is PushRejected -> {
                    // Rejection and timeout both show a message built from the effect's string id
                    // and then call navigateToSuccess. A user cancel only pops the back stack, and
                    // any other effect is ignored.
                    context.showErrorMessage(resources.getString(value.errorMessageId))
                    navController.navigateToSuccess()
                }
                is Timeout -> {
                    context.showErrorMessage(resources.getString(value.messageId))
                    navController.navigateToSuccess()
                }
                is PushUserCanceled -> {
                    navController.popBackStack()
                }
                else -> {}
            }
        }
    }
}
