/*
 * Runs the business card scan screen: a camera fragment hands captured image paths to
 * ScanContactViewModel as actions, and the activity renders what comes back. Three Rx chains on
 * the view model state drive a loading dialog, a help fragment and finishing with a found email,
 * while an effects stream saves or deletes photos and shows errors. Every subscription goes into
 * one CompositeDisposable that is filled in onStart and cleared in onStop. The view model lives in
 * a ViewModel holder, so the same instance outlives configuration changes.
 */
package com.melvevex.toolkit.contacts.scan

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View

import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import app.di.BaseActivity
import app.imagetext.ScanController
import app.prefs.AppPreferences
import helpers.MessageHelper
import app.resources.applyWindowInsets
import app.ui2.LoadingDialog
import app.util2.ImageFileUtils

import cardscan.CardScanCameraFragment

import com.melvevex.toolkit.R
import com.melvevex.toolkit.contacts.scan.ScanContactViewModel.ScanContactAction
import com.melvevex.toolkit.contacts.scan.ScanContactViewModel.ScanContactEffect.CapturedImage as CapturedImageEffect
import com.melvevex.toolkit.contacts.scan.ScanContactViewModel.ScanContactEffect
import com.melvevex.toolkit.contacts.scan.ScanContactViewModel.ScanContactEffect.ShowErrorMessage as ShowErrorMessageEffect
import com.melvevex.toolkit.contacts.scan.ScanContactViewModel.State as ScanContactState

import app.binding.ScanCardBinding

import fragments.add

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import java.io.File

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import provider.ComponentProvider

class BusinessCardScanActivity : BaseActivity(), CardScanCameraFragment.OnImageCapturedListener,
    ComponentProvider {

    @Inject
    lateinit var appPreferences: AppPreferences

    @Inject
    lateinit var businessCardScanner: ScanController

    private var defaultContactListId: String? = null

    private val disposables = CompositeDisposable()

    /**
     * The viewModels delegate builds the holder through the factory on first access only; a
     * recreated activity gets the same holder back from its ViewModelStore.
     */
    private val viewModelProvider: BusinessCardScanViewModelHolder by viewModels { buildViewModelFactory() }

    /**
     * Assigned at the end of onCreate; onStart and every observer rely on it already being set.
     */
    private lateinit var viewModel: ScanContactViewModel

    /**
     * True when the previous instance saved its state while changing configuration; it is passed
     * to the view model in the EnterScreen action.
     */
    private var configurationChange = false

    private var imageUrl: String? = null

    private var loadingDialog: LoadingDialog? = null

    override fun getScreenName(): String? =
        null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ScanCardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        component.injectBusinessCardScanActivity(this)
        // Launch extras are read first; values in savedInstanceState, when present, then
        // override them.
        restoreState(intent?.extras)
        restoreState(savedInstanceState)

        applyWindowInsets(binding.root, binding.statusBarBg)

        // Back presses set RESULT_CANCELED before finishing, unlike the toolbar arrow, which only
        // calls finish().
        onBackPressedDispatcher.addCallback {
            cancelScan(this)
        }

        binding.toolbar.setTitle(R.string.dashboard_scan_contact_title)
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationOnClickListener { v: View -> finishActivity(v) }

        // After recreation the fragment manager restores the camera fragment on its own, so the
        // tag lookup keeps a second one from being added.
        if (supportFragmentManager.findFragmentByTag(CAMERA_FRAGMENT_TAG) == null) {
            val cameraFragment = CardScanCameraFragment.newInstance()
            supportFragmentManager.commit (allowStateLoss = false) {
                add(R.id.content, cameraFragment, CAMERA_FRAGMENT_TAG)
            }

            // Running the transaction now attaches the camera fragment at once, so later
            // findFragmentByTag lookups, such as the one in handleEffect, find it.
            supportFragmentManager.executePendingTransactions()
        }

        viewModel = getScanViewModelHolder().getScanViewModel()
    }

    /**
     * Each getString/getBoolean falls back to the field's current value, so a key missing from the
     * second bundle leaves the value from the first bundle in place.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            imageUrl = savedInstanceState.getString(KEY_IMAGE_URL, imageUrl)
            configurationChange =
                savedInstanceState.getBoolean(KEY_CONFIGURATION_CHANGE, configurationChange)
            defaultContactListId =
                savedInstanceState.getString(KEY_DEFAULT_CONTACT_LIST, defaultContactListId)
        }
    }

    private fun cancelScan(callback: OnBackPressedCallback) {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun finishActivity(v: View) {
        finish()
    }

    private fun getScanViewModelHolder(): BusinessCardScanViewModelHolder = viewModelProvider

    private fun buildViewModelFactory(): ViewModelProvider.Factory = viewModelFactory {
        initializer {
            createScanViewModel()
        }
    }

    private fun createScanViewModel() =
        BusinessCardScanViewModelHolder(
            analytics = analytics,
            appPreferences = appPreferences,
            businessCardScanner = businessCardScanner,
        )

    override fun onRetainCustomNonConfigurationInstance(): Any? {
        return viewModel
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_IMAGE_URL, imageUrl)
        // Stores whether this instance is being torn down for a configuration change; the next
        // instance reads it back into configurationChange.
        outState.putBoolean(KEY_CONFIGURATION_CHANGE, isChangingConfigurations)
    }

    override fun onStart() {
        super.onStart()
        // Subscribing before sending EnterScreen means anything the view model emits in response
        // reaches the handlers.
        observeState()
        observeEffects()
        viewModel.actions.accept(
            ScanContactAction.EnterScreen(
                isConfigurationChange = configurationChange
            )
        )
    }

    override fun onStop() {
        // clear() disposes the current subscriptions but leaves the container usable, so the next
        // onStart can add to it again; dispose() would make it reject later additions.
        disposables.clear()
        loadingDialog?.dismiss()
        super.onStop()
    }

    override fun onImageCaptured(imagePath: String?) {
        // A null path from the camera is ignored and no action is sent.
        if (imagePath == null) return

        viewModel.actions.accept(ScanContactAction.ImageCaptured(imagePath))
    }

    private fun saveCapturedFile(capturedFile: File) {
        capturedFile.let {
            // On Android Q and later, the file is handed to the gallery with MediaStore values for
            // a subfolder of Pictures, and the local file is then deleted. On older versions the
            // file stays where it is and a media scan is broadcast for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, it.name)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/AcmeMail")
                }
                ImageFileUtils.addToGallery(this@BusinessCardScanActivity, it, values)
                it.delete()
            } else {
                ImageFileUtils.broadcastMediaScan(this@BusinessCardScanActivity, Uri.fromFile(it))
            }
        }
    }

    private fun observeEffects() {
        viewModel.effects
            .subscribe {
                handleEffect(it as ScanContactEffect)
            }
            .addTo(disposables)
    }

    private fun handleEffect(it: ScanContactEffect) {
        when (it) {
            is CapturedImageEffect -> {
                val photoFile = File(it.imagePath)
                when (it.addToDeviceGallery) {
                    // The file work runs on the IO dispatcher, off the main thread, and is tied to
                    // lifecycleScope, so it is cancelled when the activity is destroyed.
                    true -> lifecycleScope.launch(Dispatchers.IO) { saveCapturedFile(photoFile) }
                    // A photo not meant for the gallery is deleted straight away.
                    false -> photoFile.delete()
                }
            }

            is ShowErrorMessageEffect -> {
                MessageHelper.show(
                    this@BusinessCardScanActivity,
                    it.messageId,
                    MessageHelper.Type.ERROR,
                    R.id.content,
                )

                // This relies on the camera fragment added in onCreate still being registered
                // under CAMERA_FRAGMENT_TAG.
                val cameraFragment = supportFragmentManager.findFragmentByTag(CAMERA_FRAGMENT_TAG)
                (cameraFragment as CardScanCameraFragment).resetFocusIfLocked()
            }
        }
    }

    private fun observeState() {
        viewModel.state
            .map {
                (it.progressMessageId != null) to it.progressMessageId
            }
            .distinctUntilChanged()
            .subscribe {
                updateLoadingDialog(it)
            }
            .addTo(disposables)

        viewModel.state
            .filter(::isCapturing)
            .map(::mapCaptureFlag)
            .distinctUntilChanged()
            .subscribe(::showScanHelp)
            .addTo(disposables)

        viewModel.state
            .filter(::hasDetectedText)
            .map(::extractDetectedText)
            .distinctUntilChanged()
            .subscribe(::finishWithEmail)
            .addTo(disposables)
    }

    private fun finishWithEmail(email: String) {
        // A blank email finishes the screen without setting a result here.
        if (email.isNotBlank()) {
            val resultIntent = Intent().apply {
                putExtra("email", email)
            }
            setResult(Activity.RESULT_OK, resultIntent)
        }

        finish()
    }

    private fun extractDetectedText(it: ScanContactState) = it.email!!

    private fun hasDetectedText(it: ScanContactState) = it.email != null

    /**
     * isCapturing and mapCaptureFlag both return helpVisible; one acts as the filter predicate,
     * the other as the mapped value.
     */
    private fun isCapturing(it: ScanContactState) = it.helpVisible

    private fun mapCaptureFlag(it: ScanContactState) = it.helpVisible

    private fun updateLoadingDialog(it: Pair<Boolean, Int?>) {
        val messageId = it.second
        // A null id dismisses and drops the dialog. A non-null id updates the text of the existing
        // dialog, and the run block creates a new non-cancelable dialog when the safe call yields
        // null, as it does when no dialog exists.
        when (messageId) {
            null -> {
                loadingDialog?.let { dialog ->
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                }
                loadingDialog = null
            }

            else -> loadingDialog?.showMessage(getString(messageId))
                ?: run {
                    loadingDialog = LoadingDialog.show(
                        activity = this@BusinessCardScanActivity,
                        message = getString(messageId),
                        isCancelable = false,
                    )
                }
        }
    }

    private fun showScanHelp(show: Boolean) {
        // The help fragment is added only when none is registered under its tag, so repeated
        // emissions across restarts do not stack copies.
        supportFragmentManager.findFragmentByTag(SCAN_HELP_FRAGMENT_TAG) ?: run {
            supportFragmentManager.commit {
                // Only the pop-exit animation is set, so the help slides down when popped and
                // appears without animation.
                setCustomAnimations(0, 0, 0, R.anim.slide_down_short)
                add(R.id.content, supportFragmentManager, SCAN_HELP_FRAGMENT_TAG) {
                    ScanContactHelpFragment.newInstance(
                        R.drawable.ic_scan_instructions,
                        R.string.scan_contact_help_headline,
                        R.string.scan_contact_help_instructions,
                    )
                }
            }
        }

        // Running the transaction now makes the new fragment visible to the tag check on the next
        // call.
        supportFragmentManager.executePendingTransactions()
    }


    companion object {

        /**
         * This tag is used both to add the camera fragment and to look it up in onCreate and
         * handleEffect.
         */
        private const val CAMERA_FRAGMENT_TAG = "camera_dashboard"

        private const val KEY_IMAGE_URL = "image_url"
        private const val KEY_DEFAULT_CONTACT_LIST = "default_contact_list_id"
        private const val KEY_CONFIGURATION_CHANGE = "configuration_change"

        private const val SCAN_HELP_FRAGMENT_TAG = "scanHelpFragmentTag"
    }
}
