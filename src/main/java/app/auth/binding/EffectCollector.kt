/*
 * Adapts the sign-in effect flow to a FlowCollector, so AuthenticationNavHost can collect it with
 * one object that holds the navigation controller, the scope, the context, the resources and the
 * host callbacks.
 */
package app.auth.binding

import android.content.Context
import android.content.res.Resources
import androidx.navigation.NavHostController
import app.auth2.SignInViewModel
import app.auth2.SignInViewModel.SignInEffect
import com.melvevex.appconnect.Account
import signup.SignupUserDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class EffectCollector(
    private val viewModel: SignInViewModel,
    private val navController: NavHostController,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val resources: Resources,
    private val onOpenWebUrl: (String) -> Unit,
    private val onLoginSuccess: (Account) -> Unit,
    private val onContinueWithSignup: (SignupUserDetails?, String) -> Unit
) : FlowCollector<SignInEffect> {
    /**
     * Forwards each effect unchanged to handleEffect. Because that function launches most work on
     * coroutineScope, emit usually returns before the navigation or callback has run.
     */
    override suspend fun emit(value: SignInEffect) {
        handleEffect(
            viewModel, value, navController, coroutineScope, context, resources,
            onOpenWebUrl, onLoginSuccess, onContinueWithSignup
        )
    }
}
