package signup

import android.content.res.Resources
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

// Displays the error message associated with the SignupSocialAccountError command.
internal suspend fun showErrorMessage(
  snackbarHostState: SnackbarHostState,
  resources: Resources,
  command: SignupViewModel.SignupCommand.SignupSocialAccountError
) {
  // messageId is a string resource id, resolved against the given resources at display time.
  val message = resources.getString(command.messageId)
  // showSnackbar suspends until the snackbar is dismissed or its action is taken.
  snackbarHostState.showSnackbar(message)
}

// Submits the signup fields to the Signup screen's lambda that's expecting them.
internal fun submitSignup(onSubmit: (SignupData) -> Unit, command: SignupViewModel.SignupCommand.SignupAccountSuccess) {
  // Arguments follow SignupData's constructor order, with ssoSignup becoming ssoUser.
  onSubmit(
    SignupData(
      command.environment,
      command.username,
      command.password,
      command.ssoSignup
    )
  )
}

// Puts the existing account's username into the text field and shows the login sheet.
internal fun showEmailAccountExists(
  command: SignupViewModel.SignupCommand.EmailAccountAlreadyExist,
  usernameText: MutableState<String>,
  loginSheetVisible: MutableState<Boolean>
) {
  usernameText.value = command.username

  loginSheetVisible.value = true
}

// Passes the login flag of the command to the Signup screen's lambda.
internal fun emitCompletion(onComplete: (Boolean) -> Unit, command: SignupViewModel.SignupCommand.GotoLoginScreen) {
  onComplete(command.socialLogin)
}

// Clears the entry input fields.
internal fun resetFields(
  firstName: MutableState<String>,
  phoneNumber: MutableState<String>,
  organization: MutableState<String>,
  socialLogin: MutableState<String>,
  phoneFocus: MutableState<Boolean>
) {
  firstName.value = ""
  phoneNumber.value = ""
  organization.value = ""
  socialLogin.value = ""
  // Focus on the phone field is dropped along with the text.
  phoneFocus.value = false
}

// Shows a long-duration snackbar with a message and an action label.
internal suspend fun showLongMessage(snackbarHostState: SnackbarHostState, message: String, actionLabel: String) {
  // Suspends until dismissal or action; the returned SnackbarResult is not used.
  snackbarHostState.showSnackbar(message, actionLabel = actionLabel, duration = SnackbarDuration.Long)
}

// Passes the article URL of the command to the Signup screen's lambda.
internal fun emitUrl(onUrl: (String) -> Unit, command: SignupViewModel.SignupCommand.OpenKnowledgeBaseArticle) {
  onUrl(command.url)
}

// Runs the suspending call of the given state inside the screen's coroutine.
@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun updateState(state: SheetState) {
  state.hide()
}
