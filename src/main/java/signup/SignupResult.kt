package signup

import android.app.Activity
import android.content.Context
import com.melvevex.toolkit.signup.browser.ProvisioningError
import com.melvevex.toolkit.signup.browser.SignupResponse

/** What the browser sign-up (SignupContract) hands back: the page's response, or why it failed. */
data class SignupResult(val isSuccess: Boolean, val response: SignupResponse?, val error: ProvisioningError?)

/** Whether the context can start the sign-up activity in its own task (only an Activity can). */
fun supports(context: Context): Boolean = context is Activity
