/*
 * Wraps a ChangePasswordViewModel in an AndroidX ViewModel and passes the config source and both
 * use cases straight through to it.
 */
package app.changepassword

import androidx.lifecycle.ViewModel
import app.account2.ChangePasswordCall
import app.account2.PasswordCheckTask
import app.config.CompositeConfigSource

/**
 * Holds a [ChangePasswordViewModel] whose initial state carries the user's name and email.
 */
class ChangePasswordViewModel2(
    remoteParameters: CompositeConfigSource,
    changePasswordUseCase: ChangePasswordCall,
    breachedPasswordUseCase: PasswordCheckTask<Boolean>,
    userName: String,
    userEmail: String
) : ViewModel() {

    /**
     * Created once, together with this instance; State parameters other than username and email
     * keep their default values.
     */
    val controller = ChangePasswordViewModel(
        remoteParameters = remoteParameters,
        changePasswordUseCase = changePasswordUseCase,
        breachedPasswordUseCase = breachedPasswordUseCase,
        previousState = ChangePasswordViewModel.State(
            username = userName,
            email = userEmail
        )
    )
}
