/*
 * Turns screen actions into streams of state mutations and sends one-off effects through
 * sendEffect. Entering the screen may log a screen view and show help. A captured image starts a
 * card scan on the background scheduler that first shows a scanning message. On a non-empty email
 * it shows a success message, then the email two seconds later. An empty email or a scan error
 * sends a not-for-gallery image effect and an error message, and clears the progress text. reduce
 * applies each mutation to a parcelable State.
 */
package com.melvevex.toolkit.contacts.scan

import analytics.CompositeAnalytics
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.melvevex.toolkit.R
import app.imagetext.ScanController
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import app.util2.AppLog
import app.prefs.AppPreferences
import viewmodel.BaseViewModel

class ScanContactViewModel(
    private val analytics: CompositeAnalytics,
    private val appPreferences: AppPreferences,
    private val businessCardScanner: ScanController,
    private val backgroundScheduler: Scheduler = Schedulers.io(),
    initialState: State = State()
) : BaseViewModel<ScanContactViewModel.ScanContactAction, ScanContactViewModel.ScanContactMutation, ScanContactViewModel.State>(initialState) {

    /**
     * Each action maps to an Observable of mutations, and reduce below consumes those mutations.
     */
    override fun handleAction(action: ScanContactAction): Observable<ScanContactMutation> =
        when (action) {
            is ScanContactAction.EnterScreen -> {
                // Skipping tracking on configuration changes means a rotation does not log a
                // second screen view.
                if (!action.isConfigurationChange) {
                    analytics.trackScreen2("S:Scan Contact")
                }
                // The preference is set to false after the first successful scan, so the help
                // appears only until a scan succeeds.
                if (appPreferences.showBusinessCardScannerHelp) {
                    Observable.just(ScanContactMutation.SetHelpVisible(true))
                } else {
                    Observable.empty()
                }
            }
            is ScanContactAction.ImageCaptured -> scanContact(action.path)
        }

    private fun scanContact(path: String): Observable<ScanContactMutation> {
        businessCardScanner.dismiss()

        // Because onErrorResumeNext follows flatMap, it also catches errors from onEmailScanned.
        // On success the sequence is scanning message, success message, then SetEmail; on error it
        // is scanning message, then null.
        return businessCardScanner.getCard(path)
            .subscribeOn(backgroundScheduler)
            .flatMap { email -> onEmailScanned(path, email) }
            .onErrorResumeNext { error: Throwable -> onScanError(path, error) }
            .startWith(ScanContactMutation.SetProgressMessage(R.string.scan_contact_progress_scanning))
    }

    private fun onEmailScanned(path: String, email: String): ObservableSource<ScanContactMutation> {
        // An empty email counts as a failure, just like a thrown error.
        if (email.isEmpty()) {
            analytics.trackEvent("E:Scan Contact Failed")
            // forEach sends both effects synchronously, CapturedImage first and then the error
            // message.
            Observable.just(
                ScanContactEffect.CapturedImage(path, false),
                ScanContactEffect.ShowErrorMessage(R.string.scan_contact_crouton_scan_failed)
            ).forEach { sendEffect(it) }

            // A null message id clears the progress text.
            return Observable.just(ScanContactMutation.SetProgressMessage(null))
        }

        analytics.trackEvent("E:Scan Contact Succeeded")

        appPreferences.showBusinessCardScannerHelp = false
        // A successful scan is the only path that passes true for addToDeviceGallery.
        sendEffect(ScanContactEffect.CapturedImage(path, true))

        val progressMutation = Observable.just(
            ScanContactMutation.SetProgressMessage(R.string.scan_contact_progress_success)
        )

        // The email arrives 2 seconds after the success message so that message stays readable.
        // SetEmail then clears it in reduce.
        val emailMutation = Observable.timer(2L, TimeUnit.SECONDS, backgroundScheduler)
            .map { ScanContactMutation.SetEmail(email) }

        // concat subscribes to the timer only after the success message is emitted, which keeps
        // the two in order.
        return Observable.concat(progressMutation, emailMutation)
    }

    private fun onScanError(path: String, error: Throwable): ObservableSource<ScanContactMutation> {
        // An error emits a single mutation that clears progress; the scanning message was already
        // emitted by startWith.
        AppLog.logErrorWithException(error, "Call to get first email failed")
        analytics.trackEvent("E:Scan Contact Failed")
        Observable.just(
            ScanContactEffect.CapturedImage(path, false),
            ScanContactEffect.ShowErrorMessage(R.string.scan_contact_crouton_scan_failed)
        ).forEach { sendEffect(it) }

        return Observable.just(ScanContactMutation.SetProgressMessage(null))
    }

    /**
     * A successful scan moves progressMessageId from scanning to success to null, with email set
     * at the last step.
     */
    override fun reduce(state: State, mutation: ScanContactMutation): State =
        when (mutation) {
            is ScanContactMutation.SetProgressMessage -> state.copy(progressMessageId = mutation.messageId)
            is ScanContactMutation.SetEmail -> state.copy(progressMessageId = null, email = mutation.email)
            is ScanContactMutation.SetHelpVisible -> state.copy(helpVisible = mutation.visible)
        }

    sealed class ScanContactAction {
        /**
         * True when the screen is being recreated rather than entered fresh.
         */
        data class EnterScreen(val isConfigurationChange: Boolean) : ScanContactAction()
        data class ImageCaptured(val path: String) : ScanContactAction()
    }

    sealed class ScanContactMutation {
        data class SetHelpVisible(val visible: Boolean) : ScanContactMutation()
        data class SetProgressMessage(@StringRes val messageId: Int?) : ScanContactMutation()
        data class SetEmail(val email: String) : ScanContactMutation()
    }

    sealed class ScanContactEffect {
        /**
         * This is false on both failure paths and true only on success.
         */
        data class CapturedImage(val imagePath: String, val addToDeviceGallery: Boolean) :
                ScanContactEffect()

        data class ShowErrorMessage(@StringRes val messageId: Int) : ScanContactEffect()
    }

    @Parcelize
    data class State(
        val helpVisible: Boolean = false,
        @StringRes val progressMessageId: Int? = null,
        val email: String? = null
    ) : Parcelable {

        // Writes the nullable message id with writeValue instead of the generated format
        private companion object : Parceler<State> {
            /**
             * Fields must be read in the same order write stores them: the help flag as an int,
             * the nullable message id, then email.
             */
            override fun create(parcel: Parcel): State = State(
                parcel.readInt() != 0,
                parcel.readValue(Int::class.java.classLoader) as? Int,
                parcel.readString()
            )

            override fun State.write(parcel: Parcel, flags: Int) {
                parcel.writeInt(if (helpVisible) 1 else 0)
                // writeValue records whether the value is null, which writeInt cannot do for an
                // Int?.
                parcel.writeValue(progressMessageId)
                parcel.writeString(email)
            }
        }
    }
}
