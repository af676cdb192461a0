/*
 * Hosts the campaign document editor. It takes editor options from saved state or the launching
 * intent, attaches a CpeFragment, and loads the document on an IO thread before binding it into
 * the fragment on the main thread. As the EditorListener it saves documents on request, and each
 * save status leads to one of four outcomes: rebinding the fragment, an error snackbar, a refresh
 * confirmation, or finishing. Most exits go through a finishWith method, which puts a SaveResult
 * into the result intent under a single key. All load and save subscriptions share one
 * CompositeDisposable, which is cleared in onDestroy.
 */
package com.melvevex.toolkit.campaigns

import alerts.SnackbarHelper
import analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.melvevex.toolkit.R
import dialogs.ConfirmationDialog
import documents.CampaignDocument
import editor.CpeFragment
import editor.EditorListener
import injection.InjectableActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.parcelize.Parcelize
import logging.Logger
import progress.LoadingDialog
import usecases.AccountLogoProvider
import usecases.DocumentLoader
import usecases.DocumentSaveResult
import usecases.DocumentSaver

class EditorActivity : FragmentActivity(),
    InjectableActivity,
    EditorListener,
    ConfirmationDialog.ConfirmationListener {
    /**
     * Set in onCreate. finishWithError checks isInitialized because it can run before this field
     * has a value.
     */
    private lateinit var editorOptions: CpeFragment.EditorOptions
    private lateinit var cpeFragment: CpeFragment
    /**
     * Holds a dialog only while a load or save is running; null means no dialog is held.
     */
    private var loadingProgressDialog: LoadingDialog? = null

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var saveDocument: DocumentSaver

    @Inject
    lateinit var loadDocument: DocumentLoader

    @Inject
    lateinit var getAccountCompanyLogo: AccountLogoProvider

    /**
     * Collects every load and save subscription so that onDestroy can cancel them together.
     */
    private val disposables = CompositeDisposable()

    private fun dismissLoadingDialog() {
        loadingProgressDialog?.dismiss()
        // Clearing the reference makes a second call, such as doFinally running after a dispose,
        // do nothing.
        loadingProgressDialog = null
    }

    private fun showProgress(@StringRes messageId: Int) {
        // Overwrites the stored reference, so each call here is paired with dismissLoadingDialog
        // through doFinally.
        loadingProgressDialog = LoadingDialog.create(this, getString(messageId), false)
    }

    /**
     * Reports a user close as RESULT_CANCELED with a Cancelled result that records whether the
     * document changed.
     */
    private fun finishWithCancelled(documentEdited: Boolean) {
        val intent = Intent()
        val saveResult = SaveResult.Cancelled(documentEdited = documentEdited)
        intent.putExtra(EDITOR_RESULTS_KEY, saveResult)
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    private fun finishWithError(@StringRes errorMessageId: Int) {
        val intent = Intent()
        // Falls back to an empty campaignId when onCreate found no options and finished before the
        // field was set.
        val saveResult = SaveResult.Error(
            campaignId = if (::editorOptions.isInitialized) editorOptions.campaignId else "",
            errorMessageId = errorMessageId
        )
        intent.putExtra(EDITOR_RESULTS_KEY, saveResult)
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    /**
     * Used when a save finishes the editor without a selected option; it carries a user-facing
     * success message.
     */
    private fun finishWithSuccess(documentId: String, message: String, documentEdited: Boolean) {
        val result = SaveResult.Success(
            campaignId = editorOptions.campaignId,
            activityId = editorOptions.activityId,
            documentId = documentId,
            selectedOptionId = null,
            message = message,
            documentEdited = documentEdited
        )
        finishWithResult(result)
    }

    /**
     * Used when the editor closes because an option was picked; the message is null and
     * selectedOptionId is set.
     */
    private fun finishWithSelectedOption(documentId: String, selectedOptionId: Int, documentEdited: Boolean) {
        val result = SaveResult.Success(
            campaignId = editorOptions.campaignId,
            activityId = editorOptions.activityId,
            documentId = documentId,
            selectedOptionId = selectedOptionId,
            message = null,
            documentEdited = documentEdited
        )
        finishWithResult(result)
    }

    /**
     * Only Success uses RESULT_OK. Cancelled and Error both use RESULT_CANCELED, so callers must
     * read the SaveResult type to tell them apart.
     */
    private fun finishWithResult(result: SaveResult.Success) {
        val intent = Intent()
        intent.putExtra(EDITOR_RESULTS_KEY, result)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun showRefreshDialog() {
        // The dialog is not cancelable, so the user has to pick one of its buttons, and the choice
        // arrives in onDialogAction.
        ConfirmationDialog.ConfirmationDialogBuilder()
            .title(getString(R.string.refresh_document_title))
            .message(getString(R.string.refresh_document_message))
            .positiveText(R.string.refresh)
            .negativeText(R.string.close)
            .cancelable(false)
            .show(this, "refresh_dialog")
    }

    override fun onDialogAction(
        tag: String,
        actionType: ConfirmationDialog.ConfirmationAction,
        argument: String?,
        parcelable: Parcelable?
    ) {
        // The tag is not checked, so every confirmation dialog from this activity takes these
        // branches. Any action other than POSITIVE calls finish without setting a result here.
        when (actionType) {
            ConfirmationDialog.ConfirmationAction.POSITIVE -> {
                // Fetches the document again by activityId. Unlike the first load, it shows no
                // progress dialog and skips the logo step.
                loadDocument.load(editorOptions.activityId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { handleReloadResult(it) },
                        { handleReloadError(it) }
                    ).addTo(disposables)
            }
            else -> finish()
        }
    }

    override fun onDialogError(errorMessageId: Int) {
        // Any dialog error closes the editor with an Error result that carries the given message.
        finishWithError(errorMessageId)
    }

    override fun onSaveRequested(
        document: CampaignDocument,
        selectedOptionId: Int?,
        save: Boolean,
        finishOnSuccess: Boolean,
        documentEdited: Boolean
    ) {
        // When save is false the request is ignored and nothing is bound or finished.
        if (save) {
            saveDocument.save(editorOptions.campaignId, document)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // doOnSubscribe runs on the thread that calls subscribe, which is the main
                    // thread here, so the dialog is created on the UI thread.
                    showProgress(R.string.saving_campaign)
                }
                .doFinally {
                    // doFinally runs after success, error or disposal, so the dialog is closed in
                    // every case.
                    dismissLoadingDialog()
                }
                .subscribe(
                    { documentSaveResult ->
                        when (documentSaveResult.status) {
                            DocumentSaveResult.Status.Success -> {
                                analytics.track("E:Edit Success")
                                // With finishOnSuccess false the editor stays open and rebinds the
                                // returned document, so later edits start from the saved version.
                                if (finishOnSuccess) {
                                    if (selectedOptionId == null) {
                                        finishWithSuccess(
                                            documentId = documentSaveResult.document.info.id,
                                            message = getString(R.string.campaign_save_success),
                                            documentEdited = documentEdited
                                        )
                                    } else {
                                        finishWithSelectedOption(
                                            documentId = documentSaveResult.document.info.id,
                                            selectedOptionId = selectedOptionId,
                                            documentEdited = documentEdited
                                        )
                                    }
                                } else {
                                    cpeFragment.bindDocument(documentSaveResult.document)
                                }
                            }
                            // Binds the document returned with the status and then offers a
                            // refresh; a positive answer reloads it by activityId in
                            // onDialogAction.
                            DocumentSaveResult.Status.Stale -> {
                                Logger.warn("Failed to save campaign document - stale document")
                                cpeFragment.bindDocument(documentSaveResult.document)
                                showRefreshDialog()
                            }
                            // For this status and for Failure the editor stays open with the
                            // returned document bound, and the user sees an error snackbar.
                            DocumentSaveResult.Status.ImageFailure -> {
                                Logger.warn("Failed to save campaign document - image upload failure")
                                cpeFragment.bindDocument(documentSaveResult.document)
                                SnackbarHelper.showAlertMessage(
                                    this,
                                    getString(R.string.image_upload_error_message),
                                    SnackbarHelper.MessageType.ERROR,
                                    R.id.content
                                )
                            }
                            is DocumentSaveResult.Status.Failure -> {
                                Logger.error(
                                    throwable = documentSaveResult.status.cause,
                                    message = "Failed to save campaign document"
                                )
                                cpeFragment.bindDocument(documentSaveResult.document)
                                SnackbarHelper.showAlertMessage(
                                    this,
                                    getString(R.string.document_save_failed),
                                    SnackbarHelper.MessageType.ERROR,
                                    R.id.content
                                )
                            }
                        }
                    },
                    { t ->
                        Logger.error(t, "Unexpected error saving campaign document")
                        // Only an error in the stream itself closes the editor; save statuses
                        // inside the result keep it open.
                        finishWithError(R.string.error_save_draft_failed)
                    }
                ).addTo(disposables)
        }
    }

    override fun onClose(documentEdited: Boolean) = finishWithCancelled(documentEdited = documentEdited)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must happen first, because the load below uses the injected loader.
        injector.inject(this)
        setContentView(R.layout.act_editor)

        // After recreation the saved options take priority, and on a first launch the intent extra
        // is used. If both are missing, the activity finishes with an error and returns before any
        // fragment is created.
        editorOptions = savedInstanceState?.getParcelable(EDITOR_OPTIONS_KEY) ?: intent.getParcelableExtra(EDITOR_OPTIONS_KEY)
            ?: return finishWithError(R.string.error_load_draft_failed)

        // The also block applies only to a newly built fragment. When the fragment is found by tag
        // after recreation, it is reused and no load starts.
        cpeFragment = supportFragmentManager.findFragmentByTag("cpe") as? CpeFragment ?: CpeFragment().apply {
            arguments = bundleOf(EDITOR_OPTIONS_KEY to editorOptions)
        }.also { fragment ->
            cpeFragment = fragment
            // Uses the tag "cpe", so the lookup above finds this fragment after recreation.
            supportFragmentManager.beginTransaction().replace(android.R.id.content, cpeFragment, "cpe").commit()
            // The first load shows a progress dialog; handleLoadResult binds the document and
            // handleLoadError finishes with an error.
            loadDocument.load(editorOptions.activityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgress(R.string.loading_campaign) }
                .doFinally {
                    dismissLoadingDialog()
                }
                .subscribe(
                    { handleLoadResult(it) },
                    { handleLoadError(it) }
                ).addTo(disposables)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the options across recreation so onCreate can restore them without the intent.
        outState.putParcelable(EDITOR_OPTIONS_KEY, editorOptions)
    }

    override fun onDestroy() {
        // Cancelling before super stops pending callbacks from binding or finishing on a destroyed
        // activity.
        disposables.clear()
        super.onDestroy()
    }

    private fun handleReloadError(error: Throwable) {
        Logger.error(error, "Unexpected error loading campaign document")
        finishWithError(R.string.error_load_draft_failed)
    }

    /**
     * The loader reports failures inside a Result as well as through onError, and both paths
     * finish with the same error.
     */
    private fun handleReloadResult(it: kotlin.Result<CampaignDocument>) {
        if (it.isSuccess) {
            val doc = it.getOrThrow()
            cpeFragment.bindDocument(doc)
        }
        // A Result is either a success or a failure, so only one of these two blocks runs for each
        // emission.
        it.exceptionOrNull()?.let { t ->
            Logger.error(t, "Unexpected error loading campaign document")
            finishWithError(R.string.error_load_draft_failed)
        }
    }

    private fun handleLoadError(error: Throwable) {
        Logger.error(error, "Unexpected error loading campaign document")
        finishWithError(R.string.error_load_draft_failed)
    }

    private fun handleLoadResult(it: kotlin.Result<CampaignDocument>) {
        if (it.isSuccess) {
            val doc = it.getOrThrow()

            // The provider is invoked as a function, and its value goes to doc.withTitle only when
            // it is non-null.
            getAccountCompanyLogo()?.let(doc::withTitle)

            cpeFragment.bindDocument(doc)
        }
        it.exceptionOrNull()?.let { t ->
            Logger.error(t, "Unexpected error loading campaign document")
            finishWithError(R.string.error_load_draft_failed)
        }
    }

    /**
     * A sealed interface lets the caller handle Success, Cancelled and Error exhaustively in a
     * when expression.
     */
    sealed interface SaveResult : Parcelable {

        @Parcelize
        data class Success(
            val campaignId: String,
            val activityId: String,
            val documentId: String,
            val selectedOptionId: Int? = null,
            val message: String? = null,
            val documentEdited: Boolean = false
        ) : SaveResult

        @Parcelize
        data class Cancelled(
            val documentEdited: Boolean = false
        ) : SaveResult

        @Parcelize
        data class Error(
            val campaignId: String,
            @StringRes val errorMessageId: Int
        ) : SaveResult
    }

    companion object {
        /**
         * The extra key under which every finishWith method stores its SaveResult.
         */
        private const val EDITOR_RESULTS_KEY = "editor_results"
        /**
         * The same key is used for the intent extra, the fragment arguments and the saved instance
         * state.
         */
        private const val EDITOR_OPTIONS_KEY = "editor_options"
    }
}
