/*
 * Holds the change-password form and turns screen Actions into Mutations that reduce applies to
 * State. Field edits map straight to setters; Save first checks the new password locally, then
 * asks the breach check, then sends the change, reporting every outcome as a busy or error
 * Mutation. Events that must happen once, the forced logout and opening a URL, go out through
 * sendEffects, not through State.
 */
package app.changepassword

import app.account2.ChangePasswordCall
import app.account2.PasswordCheckTask
import app.config.CompositeConfigSource
import app.util2.AppLog
import com.melvevex.appgateway.account.ChangePassword
import com.melvevex.toolkit.R
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import sv.BaseViewModel

/**
 * The change-password screen's model: the user types the current password and the new one twice;
 * saving checks the new password (length, not the login name, both entries equal, not breached),
 * then sends the change. A changed password ends the session, so the user logs in again.
 */
class ChangePasswordViewModel(
    private val remoteParameters: CompositeConfigSource,
    private val changePasswordUseCase: ChangePasswordCall,
    private val breachedPasswordUseCase: PasswordCheckTask<Boolean>,
    previousState: State,
    private val backgroundScheduler: Scheduler = Schedulers.io(),
) : BaseViewModel<ChangePasswordViewModel.Action, ChangePasswordViewModel.Mutation, ChangePasswordViewModel.State>(
    previousState
) {

    /**
     * What the screen can ask for; each becomes zero or more Mutations in handleAction.
     */
    sealed class Action {
        data class UpdateCurrentPassword(val password: String) : Action()
        data class UpdateNewPassword(val password: String) : Action()
        data class UpdateConfirmPassword(val password: String) : Action()
        data object Save : Action()
        data object ForgotPassword : Action()
    }

    /**
     * The only ways State changes, applied one at a time by reduce.
     */
    sealed class Mutation {
        data class SetCurrentPassword(val password: String) : Mutation()
        data class SetNewPassword(val password: String) : Mutation()
        data class SetConfirmPassword(val password: String) : Mutation()
        data class SetBusy(val isBusy: Boolean) : Mutation()
        data class SetError(val errorRes: Int?) : Mutation()
    }

    /**
     * One-shot events for the screen, sent with sendEffects and never stored in State.
     */
    sealed class Effect {
        data object PasswordChanged : Effect()
        data class OpenUrl(val url: String) : Effect()
    }

    data class State(
        val username: String,
        val email: String,
        val currentPassword: String = "",
        val newPassword: String = "",
        val confirmPassword: String = "",
        val isBusy: Boolean = false,
        val errorRes: Int? = null,
    ) {
        /**
         * Says only whether all fields are filled and nothing is running; the password rules are
         * checked when Save runs.
         */
        val canSave: Boolean
            get() = !isBusy && currentPassword.isNotEmpty() && newPassword.isNotEmpty() && confirmPassword.isNotEmpty()

        /** The first rule the new password breaks, or null when it passes them all. */
        fun newPasswordError(): Int? = when {
            // Measured after trimming, so "  abcdefg " counts 7 characters and is too short,
            // though the untrimmed text is what gets sent.
            newPassword.trim().length < PASSWORD_LENGTH -> R.string.password_too_short
            // Compared ignoring case, so the email with different capitals is still refused.
            newPassword.equals(email, ignoreCase = true) || newPassword.equals(username, ignoreCase = true) ->
                R.string.password_cannot_be_email
            // Checked last, so a short password reports too-short even when the two entries also
            // differ.
            newPassword != confirmPassword -> R.string.change_password_mismatch
            else -> null
        }
    }

    override fun handleAction(action: Action): Observable<out Mutation> = when (action) {
        is Action.UpdateCurrentPassword -> Observable.just(Mutation.SetCurrentPassword(action.password))
        is Action.UpdateNewPassword -> Observable.just(Mutation.SetNewPassword(action.password))
        is Action.UpdateConfirmPassword -> Observable.just(Mutation.SetConfirmPassword(action.password))
        is Action.Save -> save()
        is Action.ForgotPassword -> {
            // With no URL configured nothing opens; either way no Mutation is emitted, so state
            // stays as it is.
            remoteParameters.getString("forgot_password_url")?.let { sendEffects(Effect.OpenUrl(it)) }
            Observable.empty()
        }
    }

    private fun save(): Observable<Mutation> {
        // Snapshotted once, so the check and request use the values present when Save was tapped.
        val state = currentState
        // A local rule failure returns at once without the busy mutation or any network call.
        state.newPasswordError()?.let { return Observable.just(Mutation.SetError(it)) }
        return breachedPasswordUseCase.startTask(state.newPassword)
            .flatMapObservable { breached ->
                // A failed breach check does not block the change.
                if (breached.getOrDefault(false)) {
                    Observable.just(Mutation.SetError(R.string.signup_password_unsafe))
                } else {
                    changePasswordUseCase.changePassword(ChangePassword(state.currentPassword, state.newPassword))
                        .toObservable()
                        .map { response ->
                            if (response.isSuccessful) {
                                // The effect goes out before busy is cleared; the fields keep
                                // their values because the session ends.
                                sendEffects(Effect.PasswordChanged)
                                Mutation.SetBusy(false)
                            } else {
                                // Without a parseable error body the generic message is shown.
                                val error = response.errorBody()?.let { parseErrorResponse(it) }
                                Mutation.SetError(
                                    if (error != null && isCurrentPasswordInvalid(error)) {
                                        R.string.change_password_current_invalid
                                    } else {
                                        R.string.error_generic
                                    }
                                )
                            }
                        }
                }
            }
            .onErrorReturn {
                // Errors from the breach check or the request become a generic error mutation, so
                // the action stream is not terminated.
                AppLog.logErrorWithException(it, "Failed to change password")
                Mutation.SetError(R.string.error_generic)
            }
            .subscribeOn(backgroundScheduler)
            .startWithItem(Mutation.SetBusy(true))
    }

    /**
     * Any field edit clears the shown error, and an error always clears busy so the user can try
     * again.
     */
    override fun reduce(state: State, mutation: Mutation): State = when (mutation) {
        is Mutation.SetCurrentPassword -> state.copy(currentPassword = mutation.password, errorRes = null)
        is Mutation.SetNewPassword -> state.copy(newPassword = mutation.password, errorRes = null)
        is Mutation.SetConfirmPassword -> state.copy(confirmPassword = mutation.password, errorRes = null)
        is Mutation.SetBusy -> state.copy(isBusy = mutation.isBusy)
        is Mutation.SetError -> state.copy(errorRes = mutation.errorRes, isBusy = false)
    }

    private companion object {
        /**
         * Counted in characters after trimming.
         */
        const val PASSWORD_LENGTH = 8
    }
}
