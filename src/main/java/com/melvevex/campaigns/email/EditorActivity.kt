/*
 * Hosts a campaign document editor fragment, loads the document named by the launch options, saves
 * the edits reported back through the listener callbacks, and returns the outcome to the caller as
 * a parcelable EditorResult under the "editor_results" key. onCreate reads the options from the
 * saved state or the launch intent, adds the fragment under the tag "cpe" and starts the load. The
 * companion handlers then pass the loaded document to that fragment with setDocument. Saves start
 * in setOptions, run on the IO scheduler and finish on the main thread in handleSaveResult, which
 * either finishes the activity or gives the returned document back to the fragment along with a
 * snackbar or refresh dialog. Every load and save subscription goes into one CompositeDisposable
 * that onDestroy disposes, and a full-screen Compose progress overlay covers the screen during the
 * first load and during each normal save.
 */
package com.melvevex.campaigns.email

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import analytics.CompositeAnalytics
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.updateLayoutParams
import app.campaign2.FilterQuery
import app.campaign2.PairQueryWithParams
import app.campaign2.SaveDocumentResult
import app.campaigns.picker.getCampaignsComponent
import app.campaigns.picker.LayoutIds
import app.campaigns.picker.ResourceIds
import app.campaigns.picker.ThemeIds
import app.campaigns.picker.ViewIds
import app.changeevent.Screen
import app.compose.CircularProgressBar
import app.dialog.AlertDialogFragment
import app.editor.EditorListener
import app.library.ImageTooLargeException
import app.library.StorageFullError
import app.library.UnsupportedMimeTypeException
import app.library.UploadException
import app.link.CampaignDocument
import app.resources.AppSnackbar
import app.util.function.StringSupplier
import app.util2.AppLog
import com.melvevex.newton.editor.CpeFragment
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import androidx.core.graphics.Insets
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import javax.inject.Inject
import kotlinx.parcelize.Parcelize
import resources2.AppIds
import ui.theme.ThemedContent

/**
 * Implements EditorListener, whose three overrides drive saving and finishing, and the dialog
 * action listener that receives the refresh dialog's button actions.
 */
class EditorActivity
    : AppCompatActivity(LayoutIds.layoutId),
        EditorListener,
        AlertDialogFragment.OnDialogFragmentActionListener {

    // Holds the progress overlay currently attached to the content frame, or null when none is
    // shown; showProgressDialog and removeComposeView keep at most one attached.
    private var composeView: ComposeView? = null

    // Assigned in onCreate only after options are found; finishWithError checks isInitialized
    // because it can run before this assignment, while every other reader assumes it is set.
    private lateinit var editorOptions: CpeFragment.EditorOptions

    // Owns every load and save subscription, so onDestroy can cancel all of them at once.
    private val disposables = CompositeDisposable()

    // Injected in onCreate and used only to record a successful save.
    @Inject
    lateinit var analytics: CompositeAnalytics

    // Supplies the logo URL applied to the document on the first load; a null result leaves the
    // document's image URLs untouched.
    @Inject
    lateinit var getAccountCompanyLogo: StringSupplier

    // Called with the activity id, campaign id and campaign status; its Single is cast to emit a
    // Result of CampaignDocument.
    @Inject
    lateinit var loadDocument: PairQueryWithParams

    // Called with the campaign id, the document and a force flag, which is false for normal saves
    // and true for the storage-full retry.
    @Inject
    lateinit var saveDocument: FilterQuery

    override fun onCreate(savedInstanceState: Bundle?) {
        // Lets the window draw behind the system bars, so the insets listener below has to
        // position the views itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        // Injection must come before the load below reads loadDocument and getAccountCompanyLogo.
        getCampaignsComponent().inject(this)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.rootView)) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
            // The bar view's height takes the top inset, the root's side margins the side insets;
            // its bottom margin is zeroed.
            findViewById<View>(ViewIds.bottomBar).layoutParams.height = insets.top
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                leftMargin = insets.left
                rightMargin = insets.right
                bottomMargin = 0
            }
            // Returns the insets with system bars and cutout set to none, so child views that read
            // insets don't add the same space again.
            WindowInsetsCompat.Builder(windowInsets)
                    .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.NONE)
                    .setInsets(WindowInsetsCompat.Type.displayCutout(), Insets.NONE)
                    .build()
        }

        // The saved bundle is checked first, so a recreated activity keeps the options it stored
        // in onSaveInstanceState; the launch intent extra is the fallback.
        val editorOptions = savedInstanceState?.getParcelable<CpeFragment.EditorOptions>("editor_options")
                ?: intent.getParcelableExtra("editor_options")
        // Without options nothing can be loaded, so the caller gets an Error result with an empty
        // campaign id and the activity finishes.
        if (editorOptions == null) {
            finishWithError(ResourceIds.loadFailedMessage)
            return
        }
        this.editorOptions = editorOptions

        // Launch CPE fragment
        if (findEditorFragment() == null) {
            // A fragment tagged "cpe" exists here only when the fragment manager has restored it
            // on recreation, so the fragment is added and the document loaded only on first
            // creation.
            val fragment = CpeFragment()
            fragment.arguments = bundleOf("editor_options" to editorOptions)
            supportFragmentManager
                    .beginTransaction()
                    .replace(ViewIds.container, fragment, "cpe")
                    .commit()

            // Then load the campaign document
            val documentLoader =
                    (loadDocument
                            .queryPairWith(
                                    this.editorOptions.activityId, editorOptions.campaignId, this.editorOptions.campaignStatus
                            ) as Single<Result<CampaignDocument>>)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe {
                                // The overlay appears as soon as the subscription starts, before
                                // the IO work runs.
                                showProgressDialog(ResourceIds.loadingMessage)
                            }
                            .doFinally {
                                // Runs after success, error or disposal, so the overlay never
                                // outlives the load.
                                removeComposeView()
                            }
                            .subscribe({ onLoadResult(this, it) }, { onLoadError(this, it) })
            // Tracked so that an unfinished load is cancelled in onDestroy.
            documentLoader.addTo(disposables)
        }
    }

    override fun onDestroy() {
        // The overlay is detached before the subscriptions are disposed; the doFinally blocks that
        // disposal triggers then find nothing left to remove.
        removeComposeView()
        disposables.dispose()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("editor_options", editorOptions)
    }

    override fun onDialogFragmentAction(
            tag: String,
            actionType: AlertDialogFragment.DialogAction,
            editedText: String?,
            actionData: Parcelable?
    ) {
        // The tag is not checked, so any dialog reporting here is handled like the refresh dialog:
        // positive reloads, and every other action finishes.
        when (actionType) {
            AlertDialogFragment.DialogAction.POSITIVE -> {
                // Reloads the same campaign document without a progress overlay and without
                // applying the logo URL, replacing the copy the fragment holds.
                val refreshLoader =
                        (loadDocument
                                .queryPairWith(
                                        this.editorOptions.activityId, editorOptions.campaignId, editorOptions.campaignStatus
                                ) as Single<Result<CampaignDocument>>)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ onTagLoadResult(this, it) }, { onTagLoadError(this, it) })
                refreshLoader.addTo(disposables)
            }
            else -> {
                // Finishes without calling setResult, so the caller gets the framework default of
                // RESULT_CANCELED with no data.
                finish()
            }
        }
    }

    override fun onDismissed() {
        super.onDismissed()
    }

    // Detaches the overlay from whatever parent holds it and clears the field; with no overlay it
    // does nothing.
    private fun removeComposeView() {
        composeView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }
        composeView = null
    }

    // Listener callback that ends the editor with an Error result for the given message id.
    override fun setMode(errorMessageId: Int) {
        finishWithError(errorMessageId)
    }

    // Starts a save only when shouldSave is true; the other flags pass unchanged into
    // handleSaveResult, which uses them to choose how the activity finishes.
    override fun setOptions(
            document: CampaignDocument,
            selectedOptionId: Int?,
            shouldSave: Boolean,
            shouldFinish: Boolean,
            documentEdited: Boolean,
    ) {
        if (shouldSave) {
            // The force flag is false here; the progress overlay shows on subscribe and is removed
            // in doFinally whatever the outcome.
            val documentSaver =
                    (saveDocument
                            .queryFiltered(editorOptions.campaignId, document, false) as Single<SaveDocumentResult>)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe { disposable ->
                                showSavingProgress(this, disposable)
                            }
                            .doFinally {
                                clearComposeViewOnSave(this)
                            }
                            .subscribe({ queryResult ->
                                handleSaveResult(
                                        this, shouldFinish, selectedOptionId, documentEdited, queryResult
                                )
                            }, {
                                onSaveError(this, it)
                            })
            documentSaver.addTo(disposables)
        }
    }

    // Listener callback that ends the editor as cancelled and reports whether the document was
    // edited.
    override fun setVisible(documentEdited: Boolean) {
        finishCancelled(documentEdited)
    }

    // Returns RESULT_CANCELED with a Cancelled result, so the caller still learns whether edits
    // were made.
    private fun finishCancelled(documentEdited: Boolean) {
        val responseIntent = Intent()
        responseIntent.putExtra(
                "editor_results",
                EditorResult.Cancelled(documentEdited),
        )
        setResult(RESULT_CANCELED, responseIntent)
        finish()
    }

    // Also returns RESULT_CANCELED, but with an Error that carries the campaign id when options
    // are known, plus the message id to show.
    private fun finishWithError(errorMessageId: Int) {
        val responseIntent = Intent()
        responseIntent.putExtra(
                "editor_results",
                EditorResult.Error(if (::editorOptions.isInitialized) editorOptions.campaignId else "", errorMessageId),
        )
        setResult(RESULT_CANCELED, responseIntent)
        finish()
    }

    // Success result with a message; selectedOptionId keeps its null default.
    private fun finishWithSuccess(documentId: String, message: String, documentEdited: Boolean) {
        val result =
                EditorResult.Success(
                        campaignId = editorOptions.campaignId,
                        activityId = editorOptions.activityId,
                        documentId = documentId,
                        message = message,
                        documentEdited = documentEdited,
                )
        val responseIntent = Intent()
        responseIntent.putExtra("editor_results", result)
        setResult(RESULT_OK, responseIntent)
        finish()
    }

    // Success result that carries the chosen option id instead of a message, so message keeps its
    // null default.
    private fun finishWithSelectedOption(documentId: String, selectedOptionId: Int, documentEdited: Boolean) {
        val result =
                EditorResult.Success(
                        campaignId = editorOptions.campaignId,
                        activityId = editorOptions.activityId,
                        documentId = documentId,
                        selectedOptionId = selectedOptionId,
                        documentEdited = documentEdited,
                )
        val responseIntent = Intent()
        responseIntent.putExtra("editor_results", result)
        setResult(RESULT_OK, responseIntent)
        finish()
    }

    // Returns null if the fragment was never added or the tag holds another type; callers then
    // skip setDocument.
    private fun findEditorFragment(): CpeFragment? {
        return supportFragmentManager.findFragmentByTag("cpe") as? CpeFragment
    }

    // Opens the dashboard on the given screen, applying CLEAR_TASK with SINGLE_TOP through
    // navigateUpTo rather than startActivity.
    private fun navigateToDashboard(selectedDashboard: Screen) {
        val intent = Intent(this, LegacyDashboardActivity::class.java)
        intent.putExtra("selected_dashboard", selectedDashboard)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        navigateUpTo(intent)
    }

    private fun showFailuresSnackbar(failuresCount: Int, onActionTapped: () -> Unit) {
        // The count is both the plural quantity and the format argument, so 3 failures select the
        // plural form for 3 and show the number 3.
        val message = resources.getQuantityString(ThemeIds.themeId, failuresCount, failuresCount)
        val action = getString(ResourceIds.retryLabel)
        val duration = 150000L
        AppSnackbar.showWithAction(
                "",
                message,
                action,
                AppSnackbar.Style.ERROR,
                this,
                duration,
                onActionTapped,
        )
    }

    // Not cancelable, so the dialog stays until a button is chosen; onDialogFragmentAction handles
    // the chosen action.
    private fun showRefreshDialog() {
        AlertDialogFragment.Builder()
                .setTitle(getString(ResourceIds.refreshTitle))
                .setMessage(getString(ResourceIds.refreshMessage))
                .setPositiveTextId(ResourceIds.refreshPositive)
                .setNegativeTextId(AppIds.cancelLabel)
                .setCancelable2(false)
                .showInActivity(this, "refresh_dialog")
    }

    private fun showProgressDialog(messageId: Int) {
        // Any earlier overlay is removed first, so a second call replaces the overlay instead of
        // stacking another on top.
        removeComposeView()
        val composeView = ComposeView(this)
        composeView.setContent {
            composeProgressDialog(messageId)
        }
        this.composeView = composeView
        // Added to the activity's content frame with MATCH_PARENT in both directions, so it covers
        // the whole screen above the editor.
        findViewById<FrameLayout>(android.R.id.content)
                .addView(
                        composeView,
                        FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                        ),
                )
    }

    // Wraps the progress message in the app theme.
    @Composable
    private fun composeProgressDialog(@StringRes messageId: Int) {
        ThemedContent {
            composeProgressMessage(messageId)
        }
    }

    @Composable
    private fun composeProgressMessage(@StringRes messageId: Int) {
        // The label is resolved with getString during composition from the same message id.
        CircularProgressBar(
                label = getString(messageId),
        )
    }

    // Every result is put into the result intent under "editor_results"; only Success is returned
    // with RESULT_OK.
    sealed interface EditorResult : Parcelable {
        @Parcelize
        data class Cancelled(val documentEdited: Boolean) : EditorResult, Parcelable

        /**
         * campaignId is an empty string when the error happens before the options are read.
         */
        @Parcelize
        data class Error(val campaignId: String, val errorMessageId: Int) : EditorResult, Parcelable

        /**
         * Of the two finish methods that build this, finishWithSuccess sets only message and
         * finishWithSelectedOption sets only selectedOptionId.
         */
        @Parcelize
        data class Success(
                val campaignId: String,
                val activityId: String,
                val documentId: String,
                val selectedOptionId: Int? = null,
                val message: String? = null,
                val documentEdited: Boolean = false,
        ) : EditorResult, Parcelable
    }

    // These handlers take the activity as a parameter and reach its private members, which a
    // companion object is allowed to access.
    companion object {
        private fun clearComposeViewOnSave(activity: EditorActivity) {
            activity.removeComposeView()
        }

        private fun onLoadError(activity: EditorActivity, throwable: Throwable) {
            AppLog.logErrorWithException(throwable, "Unexpected error loading campaign document")
            activity.finishWithError(ResourceIds.loadFailedMessage)
        }

        private fun onLoadResult(activity: EditorActivity, queryResult: Result<CampaignDocument>) {
            // A Kotlin Result holds either a value or an exception, so only one of the two blocks
            // runs; on success the logo URL, when supplied, is applied before the fragment
            // receives the document.
            queryResult.getOrNull()?.let { document ->
                activity.getAccountCompanyLogo.invoke()?.let { logoUrl ->
                    document.updateImageUrls(logoUrl)
                }
                activity.findEditorFragment()?.setDocument(document)
            }
            // A failed Result ends the editor with the load-failed error, just as an error emitted
            // by the Single does.
            queryResult.exceptionOrNull()?.let { error ->
                AppLog.logErrorWithException(error, "Unexpected error loading campaign document")
                activity.finishWithError(ResourceIds.loadFailedMessage)
            }
        }

        private fun onTagLoadError(activity: EditorActivity, throwable: Throwable) {
            AppLog.logErrorWithException(throwable, "Unexpected error loading campaign document")
            activity.finishWithError(ResourceIds.loadFailedMessage)
        }

        /**
         * Same as onLoadResult but without the logo update; used for the reload chosen from the
         * refresh dialog.
         */
        private fun onTagLoadResult(activity: EditorActivity, queryResult: Result<CampaignDocument>) {
            queryResult.getOrNull()?.let { document ->
                activity.findEditorFragment()?.setDocument(document)
            }
            queryResult.exceptionOrNull()?.let { error ->
                AppLog.logErrorWithException(error, "Unexpected error loading campaign document")
                activity.finishWithError(ResourceIds.loadFailedMessage)
            }
        }

        private fun onSaveError(activity: EditorActivity, throwable: Throwable) {
            AppLog.logErrorWithException(throwable, "Unexpected error saving campaign document")
            activity.finishWithError(ResourceIds.unexpectedSaveErrorMessage)
        }

        /**
         * Runs on the main thread after a save; every branch except a finishing success gives the
         * returned document back to the fragment.
         */
        private fun handleSaveResult(
                activity: EditorActivity,
                shouldFinish: Boolean,
                selectedOptionId: Int?,
                documentEdited: Boolean,
                queryResult: SaveDocumentResult,
        ) {
            when (val result = queryResult.result) {
                SaveDocumentResult.Result.Success -> {
                    val document = queryResult.document
                    activity.analytics.trackEvent(
                            "E:Edit Success",
                    )
                    // When shouldFinish is false, the editor stays open with the saved document.
                    if (shouldFinish) {
                        // A null option id finishes with the saved message; otherwise the option
                        // id is returned in place of a message.
                        if (selectedOptionId == null) {
                            activity.finishWithSuccess(
                                    document.metadata.documentId,
                                    activity.getString(ResourceIds.savedMessage),
                                    documentEdited,
                            )
                        } else {
                            activity.finishWithSelectedOption(
                                    document.metadata.documentId,
                                    selectedOptionId,
                                    documentEdited,
                            )
                        }
                    } else {
                        activity.findEditorFragment()?.setDocument(document)
                    }
                }
                // A stale save shows the returned document together with the refresh dialog, whose
                // positive button reloads the document.
                SaveDocumentResult.Result.StaleFailure -> {
                    val document = queryResult.document
                    AppLog.error("Failed to save campaign document - stale document")
                    activity.findEditorFragment()?.setDocument(document)
                    activity.showRefreshDialog()
                }
                is SaveDocumentResult.Result.ImagesUploadFailures -> {
                    val document = queryResult.document
                    val errors = result.errors
                    val failuresCount = errors.size
                    // Any StorageFullError among the errors gets a snackbar whose retry action
                    // saves again with force set; all other errors get a plain snackbar.
                    if (errors.any { it is StorageFullError }) {
                        activity.showFailuresSnackbar(failuresCount) {
                            retrySave(activity, document)
                        }
                    } else {
                        // The checks run in order, so mixed errors take the first match: an
                        // ImageTooLargeException together with an UploadException gives the
                        // unsupported-file message, and only errors that match neither check get
                        // the generic upload message.
                        val messageId =
                                when {
                                    errors.any {
                                        it is UnsupportedMimeTypeException || it is UploadException
                                    } -> ResourceIds.unsupportedFileMessage
                                    errors.any { it is ImageTooLargeException } -> ResourceIds.imageTooLargeMessage
                                    else -> ResourceIds.imageUploadFailedMessage
                                }
                        AppSnackbar.show(
                                activity,
                                activity.getString(messageId),
                                style = AppSnackbar.Style.ERROR,
                                anchorViewId = ViewIds.container,
                                duration = 5000L,
                        )
                    }
                    // Every error is logged, whichever message was shown.
                    errors.forEach { error ->
                        AppLog.logErrorWithException(error, "Failed to save campaign document - image upload failure")
                    }
                    // The returned document goes to the fragment in both snackbar cases.
                    activity.findEditorFragment()?.setDocument(document)
                }
                is SaveDocumentResult.Result.Failure -> {
                    val document = queryResult.document
                    val error = result.error
                    AppLog.logErrorWithException(error, "Failed to save campaign document")
                    activity.findEditorFragment()?.setDocument(document)
                    // Unlike the 5000 ms image snackbar, no duration is passed here, so
                    // AppSnackbar's default applies.
                    AppSnackbar.show(
                            activity,
                            activity.getString(ResourceIds.saveFailedMessage),
                            style = AppSnackbar.Style.ERROR,
                            anchorViewId = ViewIds.container,
                    )
                }
            }
        }

        // Saves again with the force flag set, then returns to the library dashboard.
        private fun retrySave(activity: EditorActivity, document: CampaignDocument) {
            // The emitted result is ignored, errors are only logged, and no progress overlay is
            // shown.
            val documentSaver =
                    (activity.saveDocument
                            .queryFiltered(activity.editorOptions.campaignId, document, true) as Single<SaveDocumentResult>)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doFinally {
                                // Runs after success, error or disposal, so the dashboard opens
                                // whichever way the save ends.
                                activity.navigateToDashboard(Screen.Library)
                            }
                            .subscribe({}, {
                                AppLog.logErrorWithException(it, "Unexpected error saving campaign document")
                            })
            documentSaver.addTo(activity.disposables)
        }

        /**
         * Shows the saving overlay when the save subscribes.
         */
        private fun showSavingProgress(activity: EditorActivity, disposable: Disposable) {
            activity.showProgressDialog(ResourceIds.savingMessage)
        }
    }
}
