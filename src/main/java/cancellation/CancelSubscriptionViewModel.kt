/*
 * Drives a multi-step subscription cancellation flow: the screen calls the public intent methods,
 * each of which launches a coroutine in viewModelScope and either emits a one-shot CancelEffect
 * through sendEffect or replaces State through setState with a copy of currentState. Showing the
 * reasons or consent step may trigger a load that sets isBusy around use-case calls. Failed loads
 * become error alerts, with UnknownHostException treated separately as a lost connection. Before
 * continueFlow and submitCancellation will advance, the consent and reason must be set through
 * consentChangeHandler and reasonChangeHandler.
 */
package cancellation

import analytics.CompositeAnalytics
import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope
import app.account.mapping.CancellationReasonInfo
import app.config.CompositeConfigSource
import app.util2.AppLog
import com.melvevex.toolkit.R
import mvi.MviViewModel
import java.net.UnknownHostException
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import subscription.cancel.CancelSubscriptionUseCases

/**
 * The initialState default starts the flow at step 0 of 4, with no reasons loaded and no end date.
 */
class CancelSubscriptionViewModel(
	private val analytics: CompositeAnalytics,
	private val remoteParameters: CompositeConfigSource,
	private val cancelSubscriptionUseCases: CancelSubscriptionUseCases,
	initialState: State = State()
) : MviViewModel<CancelSubscriptionViewModel.State>(MutableStateFlow(initialState)) {

	companion object {
		/**
		 * Turns reason ids from the service into string resources; ids that are not keys here have
		 * no text.
		 */
		val cancelReasons: Map<Int, Int> = mapOf(
			1 to R.string.cancel_reason_1,
			2 to R.string.cancel_reason_2,
			10 to R.string.cancel_reason_10,
			11 to R.string.cancel_reason_11,
			21 to R.string.cancel_reason_21,
			58 to R.string.cancel_reason_58,
			60 to R.string.cancel_reason_60
		)

		/**
		 * Returns null for any id not in cancelReasons, for example id 3.
		 */
		fun CancellationReasonInfo.getReasonResId(): Int? {
			return cancelReasons[id]
		}
	}

	/**
	 * Holds the same ids as the keys of cancelReasons, so every reason kept by
	 * loadCancellationReasons has a string resource.
	 */
	private val reasonIds = setOf(1, 2, 10, 11, 21, 58, 60)

	/**
	 * One-shot outcomes that the screen reacts to; none of them is kept in State.
	 */
	sealed class CancelEffect {
		data object NavigateToNextStep : CancelEffect()
		data object NavigateBack : CancelEffect()
		data object ExitCancellationFlow : CancelEffect()
		data class OpenUrl(val url: String) : CancelEffect()
		data class DialPhoneNumber(val number: String) : CancelEffect()
		// Every ShowError sent in this class passes only a message, so titleId stays null.
		data class ShowError(
			@StringRes val messageResId: Int,
			@StringRes val titleId: Int? = null
		) : CancelEffect()

		// Used for load failures, where a title and button label are always given.
		data class ShowErrorAlert(
			@StringRes val messageResId: Int,
			@StringRes val titleId: Int,
			@StringRes val buttonLabel: Int
		) : CancelEffect()
	}

	/**
	 * Every change is made through copy, so fields that a handler does not touch are kept.
	 */
	data class State(
		val currentStep: Int = 0,
		val totalSteps: Int = 4,
		val reasons: List<CancellationReasonInfo> = emptyList(),
		val selectedReasonId: Int? = null,
		val otherReasonComment: String = "",
		val isBusy: Boolean = false,
		val confirmationEndDate: Instant? = null,
		val isConsentChecked: Boolean = false,
		val supportPhoneNumber: String = "800-555-0100" // Default fallback
	) {
		/**
		 * Returns null when there is no end date or formatting fails, and never throws.
		 */
		val formattedConfirmationDate: String?
			get() {
				var dateString: String? = null
				if (confirmationEndDate != null) {
					try {
						// withZone is required because an Instant has no calendar fields until a
						// zone is given; the shown day therefore follows the device's zone, and
						// Locale.ENGLISH keeps the month name in English.
						val outputFormatter = DateTimeFormatter.ofPattern("MMMM d, yyyy")
							.withLocale(Locale.ENGLISH)
							.withZone(ZoneId.systemDefault())
						dateString = outputFormatter.format(confirmationEndDate)
					} catch (e: Exception) {
						AppLog.logErrorWithException(e, "Failed to parse date")
					}
				}
				return dateString
			}
	}

	// Intent handlers
	fun navigateBack() = viewModelScope.launch {
		sendEffect(CancelEffect.NavigateBack)
	}

	fun exitFlow() = viewModelScope.launch {
		sendEffect(CancelEffect.ExitCancellationFlow)
	}

	/**
	 * Validation gate: without consent the screen gets an error and the step does not change.
	 */
	fun continueFlow() = viewModelScope.launch {
		if (!currentState.isConsentChecked) {
			sendEffect(CancelEffect.ShowError(R.string.cancel_consent_validation_error))
			return@launch
		}
		sendEffect(CancelEffect.NavigateToNextStep)
	}

	fun navigateToNextStep() = viewModelScope.launch {
		sendEffect(CancelEffect.NavigateToNextStep)
	}

	fun openManageUsersHelp() = viewModelScope.launch {
		val url = remoteParameters.getString("kb_manage_users_url")
			?: "https://knowledgebase.example/articles/KnowledgeBase/22841-Manage-Users-in-Your-Account#deactivate"
		sendEffect(CancelEffect.OpenUrl(url))
	}

	fun confirmCancel() = viewModelScope.launch {
		analytics.trackScreen2("S:Cancel Confirm")
		// Only changes the step; the next step itself is chosen by the screen from
		// CancellationStep.
		setState(currentState.copy(currentStep = CancellationStep.CONFIRMATION.step))
	}

	/**
	 * With false (the default) it records the screen and moves to DATE_CONFIRMATION; with true it
	 * leaves the step alone and forces a fresh plan-details load.
	 */
	fun startConsentFlow(consentChecked: Boolean = false) = viewModelScope.launch {
		if (!consentChecked) {
			analytics.trackScreen2("S:Cancel Consent")
			setState(currentState.copy(currentStep = CancellationStep.DATE_CONFIRMATION.step))
		}
		// Load plan details if not previously loaded, or whenever consentChecked is set
		if (currentState.confirmationEndDate == null || consentChecked) {
			// Runs inside this launched job, which suspends until the load finishes.
			loadPlanDetails()
		}
	}

	fun showInstructions() = viewModelScope.launch {
		analytics.trackScreen2("S:Cancel Instructions")
		setState(currentState.copy(currentStep = CancellationStep.INSTRUCTIONS.step))
	}

	fun showReasons() = viewModelScope.launch {
		analytics.trackScreen2("S:Cancel Reasons")
		setState(currentState.copy(currentStep = CancellationStep.REASONS.step))
		// A failed load leaves the list empty, so returning to this step loads the reasons again.
		if (currentState.reasons.isEmpty()) {
			loadCancellationReasons()
		}
	}

	fun onClose() = viewModelScope.launch {
		sendEffect(CancelEffect.ExitCancellationFlow)
	}

	fun onDismiss() = viewModelScope.launch {
		sendEffect(CancelEffect.ExitCancellationFlow)
	}

	fun onDone() = viewModelScope.launch {
		sendEffect(CancelEffect.ExitCancellationFlow)
	}

	fun openDialPhone() = viewModelScope.launch {
		sendEffect(CancelEffect.DialPhoneNumber(currentState.supportPhoneNumber))
	}

	fun submitCancellation() = viewModelScope.launch {
		val reasonId = currentState.selectedReasonId
		if (reasonId == null) {
			sendEffect(CancelEffect.ShowError(R.string.cancel_reason_validation_error))
			return@launch
		}

		// Each path below clears isBusy again, whether the result is success, failure or an
		// exception.
		setState(currentState.copy(isBusy = true))
		try {
			// A comment is sent only for reason 60 with non-blank text: reason 60 with "   " sends
			// null, and reason 1 with text also sends null.
			val comment = if (reasonId == 60 && currentState.otherReasonComment.isNotBlank()) {
				currentState.otherReasonComment
			} else null

			// Failures returned as a Result go to onFailure, while exceptions thrown by the call
			// go to the catch blocks below.
			cancelSubscriptionUseCases.submitCancellation(reasonId, comment)
				.onSuccess {
					analytics.trackEvent("E:Cancelled Desktop Account")
					setState(currentState.copy(isBusy = false))
					sendEffect(CancelEffect.NavigateToNextStep)
				}
				.onFailure { error ->
					AppLog.logErrorWithException(error, "Failed to submit cancellation")
					setState(currentState.copy(isBusy = false))
					sendEffect(CancelEffect.ShowError(R.string.cancel_subscription_generic_error))
				}
		} catch (e: CancellationException) {
			// Rethrown so that cancelling the coroutine is not turned into an error message.
			throw e
		} catch (e: Exception) {
			AppLog.logErrorWithException(e, "Failed to submit cancellation")
			setState(currentState.copy(isBusy = false))
			sendEffect(CancelEffect.ShowError(R.string.cancel_subscription_generic_error))
		}
	}

	/**
	 * These private setters are reached only through the handler lambdas at the end of the class.
	 */
	private fun setConsentChecked(consentChecked: Boolean) {
		setState(currentState.copy(isConsentChecked = consentChecked))
	}

	private fun setSelectedReason(reasonId: Int) {
		setState(currentState.copy(selectedReasonId = reasonId))
	}

	private fun setOtherReasonComment(textContent: String) {
		setState(currentState.copy(otherReasonComment = textContent))
	}

	private suspend fun loadCancellationReasons() {
		setState(currentState.copy(isBusy = true))

		try {
			// Only reasons whose id is in reasonIds are kept, so ids [1, 3, 60] from the service
			// become [1, 60].
			cancelSubscriptionUseCases.getCancellationReasons.callSuspend()
				.onSuccess { reasons ->
					val filteredReasons = reasons.filter { it.id in reasonIds }
					setState(currentState.copy(reasons = filteredReasons, isBusy = false))
				}
				.onFailure { error ->
					AppLog.logErrorWithException(error, "Failed to load cancellation reasons")
					// Shows the no-connection alert instead of the generic API alert.
					if (error is UnknownHostException) {
						sendEffect(
							CancelEffect.ShowErrorAlert(
								R.string.generic_no_internet_connection_message,
								R.string.no_internet_connection_title,
								R.string.confirm_ok
							)
						)
					} else {
						sendEffect(
							CancelEffect.ShowErrorAlert(
								R.string.cancel_subscription_api_error,
								R.string.error,
								R.string.confirm_ok
							)
						)
					}
				}
		} finally {
			// Clears isBusy on the failure path too, since onFailure does not reset it.
			setState(currentState.copy(isBusy = false))
		}
	}

	/**
	 * Order: billing country, then support phone, then end date. getOrNull turns a failed lookup
	 * into null, a null country code is still passed on, and a missing phone falls back to the
	 * default.
	 */
	private suspend fun loadPlanDetails() {
		setState(currentState.copy(isBusy = true))

		try {
			// Get country code for phone support
			val countryCode = (cancelSubscriptionUseCases.getBillingCountryCodeUseCase.produce() as Result<String?>).getOrNull()
			val supportPhone =
				(cancelSubscriptionUseCases.getSupportPhoneNumberUseCase.produce(countryCode) as Result<String?>).getOrNull()
					?: "800-555-0100"

			// Stored before the end-date call, so the phone number stays updated even if that call
			// fails.
			setState(currentState.copy(supportPhoneNumber = supportPhone))

			// getOrThrow turns a failed Result into an exception handled by the catch blocks
			// below.
			val subscriptionEndDate = cancelSubscriptionUseCases.getSubscriptionEndDate.callSuspend().getOrThrow()
			setState(
				currentState.copy(
					confirmationEndDate = subscriptionEndDate,
					isBusy = false
				)
			)
		} catch (exception: CancellationException) {
			throw exception
		} catch (exception: Exception) {
			AppLog.logErrorWithException(exception, "Failed to load plan details and billing date")
			// Clearing the date makes the next startConsentFlow call retry the load.
			setState(currentState.copy(confirmationEndDate = null))
			if (exception is UnknownHostException) {
				sendEffect(
					CancelEffect.ShowErrorAlert(
						R.string.generic_no_internet_connection_message,
						R.string.no_internet_connection_title,
						R.string.confirm_ok
					)
				)
			} else {
				sendEffect(
					CancelEffect.ShowErrorAlert(
						R.string.cancel_subscription_api_error,
						R.string.error,
						R.string.confirm_ok
					)
				)
			}
		} finally {
			setState(currentState.copy(isBusy = false))
		}
	}

	/**
	 * Exposed as function values so the screen can pass them straight to its input callbacks.
	 */
	val consentChangeHandler = { checked:Boolean ->
		setConsentChecked(checked)
	}
	val commentChangeHandler = { text:String -> setOtherReasonComment(text) }
	val reasonChangeHandler = { reasonId:Int -> setSelectedReason(reasonId) }
}
