/*
 * Drives a screen that composes one post for several channels at once: a text body, an optional
 * image, and one row per channel with a toggle, edit and preview controls, sent from the toolbar.
 * Every click, text edit, picker result, dialog answer and editor result is turned into an Action
 * and pushed into viewModel.actions. The view model answers in two ways. Its states stream is
 * split into one distinct-filtered subscription per view property, and observeEffects delivers
 * one-shot commands that open child fragments, dialogs, banners, pickers and permission requests.
 * All subscriptions are added to disposables in onViewCreated and cleared in onDestroyView, so
 * they follow the view's lifetime rather than the fragment's.
 */
package com.melvevex.toolkit.campaign.combination

import account2.UserAccountInfoManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.postDelayed
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.media.CameraCaptureContract
import app.util2.ScreenConfig
import campaign.content.CampaignManager
import campaign.CampaignStatus
import app.campaigns.create.Channel
import app.campaigns.create.Channel.EMAIL
import app.campaigns.create.Channel.SOCIAL
import coil.load
import com.melvevex.app.AddPhotoOption
import app.lifecycle.BottomSheetMenuFragment
import app.lifecycle.BottomSheetMenuItem
import app.lifecycle.ImagePickerManager
import app.lifecycle.PermissionManager
import app.lifecycle.PermissionManager.Result as PermissionResult
import com.melvevex.app.PermissionRequest
import app.lifecycle.TooltipInfo
import app.lifecycle.TooltipFragment
import com.melvevex.app.registerStartActivityForResult
import com.melvevex.app.requestPermissionWithRationale
import app.showPermissionDeniedBanner
import app.social.campaign.ScheduleFragment
import com.melvevex.campaigns.model.CombinationEmailDetails
import com.melvevex.imagepicker.ImagePickerActivity
import com.melvevex.managers.campaigns.combo.CombinationPostDraft
import com.melvevex.newton.preview.PreviewFragment
import com.melvevex.social.post.ProfilePickerFragment
import social.preview.SocialPreviewFragment
import com.melvevex.toolkit.R
import com.melvevex.toolkit.campaign.combination.CombinationViewModel.Action
import com.melvevex.toolkit.campaign.combination.CombinationViewModel.Effect
import com.melvevex.toolkit.campaign.view.OverlayContainer
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import com.melvevex.ui.CTCTAlertDialogFragment
import com.melvevex.ui.CTCTAlertDialogFragment.Action as ActionType
import com.google.android.material.switchmaterial.SwitchMaterial
import com.jakewharton.rxbinding4.appcompat.itemClicks
import com.jakewharton.rxbinding4.appcompat.navigationClicks
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.view.visibility as visibilityConsumer
import com.jakewharton.rxbinding4.widget.textChanges
import com.squareup.moshi.Moshi
import provider.ComponentProvider
import app.changeevent.Screen
import databinding.CombinationBinding
import app.binding.CampaignTypeItemBinding as CombinationItemBinding
import app.library.upload.UploadRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import app.files.model.LibraryApi
import app.ui2.LoadingDialog
import app.library.ImageTooLargeException
import app.library.UnsupportedMimeTypeException as InvalidMimeTypeException
import app.library.LibraryUseCases
import app.library.StorageFullError as StorageLimitExceededException
import app.library.UnsupportedMimeTypeException
import app.di.AccountPrefs
import resourceutils.ResourceUtils
import app.social3.SocialPostUseCases
import app.social3.SocialProfileUseCases
import ui.configureSystemBars
import analytics.CompositeAnalytics
import app.banner.MessageBanner
import utils.InAppNotification
import app.banner.MessageBanner.Type.ERROR
import app.banner.MessageBanner.Type.SUCCESS
import app.banner.MessageBanner.Type.WARNING
import uikit.EdgeToEdge
import uikit.LoadingOverlay
import app.campaign2.ObriLixRenameUseCase
import viewextensions.setAccessibilityMode
import app.ui.setVisible
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Acts as the listener for bottom sheets, tooltips and alert dialogs shown by this screen, so
 * their callbacks come back here and are forwarded to the view model as actions.
 */
class CombinationFragment : Fragment(R.layout.frag_combination), ComponentProvider, BottomSheetMenuFragment.OnBottomSheetItemClickListener, TooltipFragment.OnTooltipActionClickListener,
    CTCTAlertDialogFragment.OnDialogFragmentActionListener {

    /**
     * Dependencies that must be assigned before onCreate, because the containerViewModel factory
     * reads them when it first runs there; onAttach calls injectCampaignEditor just before that,
     * and reading any of them while unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var analytics: CompositeAnalytics
    lateinit var renameCampaignUseCase: ObriLixRenameUseCase
    lateinit var campaignManager: CampaignManager
    lateinit var libraryManager: UploadRepository
    lateinit var socialPostUseCases: SocialPostUseCases
    lateinit var socialProfileUseCases: SocialProfileUseCases
    lateinit var myLibraryUseCases: LibraryUseCases
    lateinit var imageLibraryRepository: UploadRepository
    lateinit var imagePickerManager: ImagePickerManager
    lateinit var permissionManager: PermissionManager
    lateinit var userAccountInfoManager: UserAccountInfoManager
    lateinit var userPreferences: AccountPrefs
    lateinit var libraryApi: LibraryApi
    lateinit var moshi: Moshi
    /**
     * Passed to the container view model as its last constructor argument, together with moshi.
     */
    lateinit var remoteParameters: app.config.CompositeConfigSource
    /**
     * Assigned in onAttach from the hosting activity; its isLarge check decides whether the
     * schedule screen opens as a side overlay or as a full-screen fragment.
     */
    lateinit var configuration: ScreenConfig

    /**
     * Holds every view-scoped subscription; clear in onDestroyView keeps the composite reusable,
     * so the next onViewCreated can add fresh subscriptions to it.
     */
    private val disposables = CompositeDisposable()
    /**
     * Recomputed on each read, so a blank title gets the current time at the moment of reading,
     * formatted with a 12-hour clock and an AM/PM marker. It is read only when
     * Effect.UpdateDefaultTitle arrives, and the result goes back to the view model as SetTitle.
     */
    private val defaultTitle get() = with(viewModel.state.title) {
        if (isBlank()) {
            getString(
                R.string.untitled_email,
                SimpleDateFormat("yyyy/MM/dd, hh:mm:ss a", Locale.getDefault()).format(Date())
            )
        } else {
            // A non-blank title is returned unchanged, so a title the user typed is never replaced
            // by the timestamp.
            this
        }
    }

    /**
     * Fragment-scoped view model built lazily by the initializer from the injected fields; it is
     * first accessed in onCreate, after onAttach has run injection.
     */
    private val containerViewModel by viewModels<CombinationContainerViewModel> {
        viewModelFactory {
            initializer {
                CombinationContainerViewModel(
                    analytics,
                    renameCampaignUseCase,
                    campaignManager,
                    libraryManager,
                    socialProfileUseCases,
                    socialPostUseCases,
                    myLibraryUseCases,
                    userAccountInfoManager,
                    userPreferences,
                    moshi,
                    remoteParameters
                )
            }
        }
    }

    /**
     * Taken from the container in onCreate, so it shares the container's scope and survives view
     * recreation together with it.
     */
    private lateinit var viewModel: CombinationViewModel

    /**
     * Non-null only while a loading dialog is showing; dismissDialog resets it so repeated
     * dismissals are harmless.
     */
    private var dialog: LoadingDialog? = null

    /**
     * Activity-result launchers for the three photo sources; each result is converted into an
     * image action for the view model.
     */
    private lateinit var libraryResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var cameraResultLauncher: ActivityResultLauncher<CameraCaptureContract.Request>
    private lateinit var galleryResultLauncher: ActivityResultLauncher<PickVisualMediaRequest>

    /**
     * Non-null only between onViewCreated and onDestroyView; subscriptions that touch views are
     * cleared before it is set back to null.
     */
    private var binding: CombinationBinding? = null

    /**
     * Throws NullPointerException if read outside the view's lifetime, for example from a callback
     * that fires after onDestroyView.
     */
    private val bindingOrThrow: CombinationBinding get() = binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created from the activity before injection runs, so it is available before any effect
        // handler reads isLarge.
        configuration = ScreenConfig(requireActivity())
        getComponent().injectCampaignEditor(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading containerViewModel here triggers its factory; this must come after onAttach,
        // otherwise the lateinit dependencies would still be unset.
        viewModel = containerViewModel.combinationViewModel
        // Registered with this fragment as the lifecycle owner, so the callback is active only
        // while the fragment is started. The system back button becomes a BackPressed action, the
        // same one the toolbar navigation icon sends.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            backPressed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = CombinationBinding.bind(view)
        // When edge-to-edge drawing is on, insets are applied by hand through applyWindowInsets,
        // and the system bars are configured with false here and reverted with true in
        // onDestroyView.
        if (EdgeToEdge.isEnabled()) {
            ViewCompat.setOnApplyWindowInsetsListener(binding!!.bottomInsetSpacer) { view, windowInsets ->
                applyWindowInsets(view, windowInsets)
            }
            activity?.let { configureSystemBars(it, false) }
        }
        // Results for all three launchers are registered here, before the fragment is started, as
        // the Activity Result API requires.
        libraryResultLauncher = registerStartActivityForResult(this) {
            onLibraryIntent(it)
        }
        cameraResultLauncher = registerForActivityResult(CameraCaptureContract(requireContext())) {
            onCameraResult(it)
        }
        galleryResultLauncher = registerForActivityResult(PickVisualMedia()) {
            onImageSelected(it)
        }

        // Channel types arrive as their constant names and are mapped back with valueOf, which
        // throws IllegalArgumentException for a string that names no constant.
        val items =
            arguments?.getStringArrayList("allowed_combination_campaign_types")?.map { type ->
                Channel.valueOf(type)
            }
        // The draft is optional; newInstance stores it only when it is non-null.
        val postDraft: CombinationPostDraft? = arguments?.getParcelable("combination_post_draft_key")

        // Supplies the toolbar menu item whose id bindToolbarAndInputs filters for when mapping
        // clicks to SendCampaign.
        binding!!.toolbar.inflateMenu(R.menu.frag_combination)

        val commentRef = binding!!.contentLayout
        commentRef.content.setHint(R.string.combination_content_hint)
        // The draft text is set before the inputs are bound. textChanges emits the current text as
        // soon as it is subscribed, so the first TextChanged action already carries the draft
        // body.
        if (postDraft != null) {
            if (!postDraft.text.isNullOrBlank()) {
                commentRef.content.setText(postDraft.text)
            }
        }

        // The streams are bound before Init is sent, so the subscribers are in place when the view
        // model reacts to Init.
        bindToolbarAndInputs()
        bindViewModelStreams()
        bindCombinationEvents()

        // Init is sent only when the container reports a first load and at least one channel type
        // was passed; a null or empty type list sends nothing.
        if (containerViewModel.isFirstLoad && !items.isNullOrEmpty()) {
            viewModel.actions.accept(Action.Init(items, postDraft))
        }
        // Each touch on the content field asks the parent not to intercept, so a parent scroll
        // container does not take over drag gestures inside the multi-line field.
        binding!!.contentLayout.content.setOnTouchListener { v: View, event: MotionEvent ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            // A scroll action hands interception back to the parent and consumes the event.
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_SCROLL -> {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                    return@setOnTouchListener true
                }
            }
            // Returning false lets the field go on with its own touch handling, such as cursor
            // placement and text selection.
            false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing first stops the state and effect subscribers before the binding goes away, so
        // none of them reads a null binding.
        disposables.clear()
        dismissDialog()
        // Reverts the system-bar setup made in onViewCreated.
        activity?.let { configureSystemBars(it, true) }
        binding = null
    }

    /**
     * The permission manager matches the request code and reports the outcome to
     * handlePermissionResult, together with the request that caused it.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        permissionManager.onRequestPermissionsResult(requestCode, grantResults) { results, request ->
            handlePermissionResult(results, request)
        }
    }

    /**
     * No-op; dismissing the photo-options sheet without choosing anything sends no action.
     */
    override fun onSheetDismissed() {
    }

    override fun onTooltipActionClick(tooltipAction: String?) {
    }

    /**
     * The sheet item's tag is cast to AddPhotoOption, so every item in that sheet must carry an
     * AddPhotoOption tag, or a ClassCastException is thrown.
     */
    override fun onItemSelected(sheetItem: BottomSheetMenuItem, fragmentTag: String?) {
        viewModel.actions.accept(Action.PhotoOptionSelected(sheetItem.tag as AddPhotoOption))
    }

    /**
     * Dialog answers are routed by the tag each dialog was shown with in bindCombinationEvents or
     * elsewhere; a tag not listed below is ignored.
     */
    override fun onDialogFragmentAction(
        tag: String,
        actionType: ActionType,
        editedText: String?,
        actionData: Parcelable?
    ) {
        when (tag) {
            "retry_dialog" -> {
                // Any button on the retry dialog opens the library-full knowledge-base page in a
                // viewer app.
                val uri: Uri =
                    resources.getString(R.string.knowledgebase_url_library_full).toUri()
                val intent =
                    Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }

            "discard_changes" -> {
                // On the save-or-discard dialog, the positive "save changes" button sends
                // SetLoading(false) and the negative "discard" button sends DiscardChanges. The
                // neutral cancel button matches neither branch and does nothing.
                if (actionType == ActionType.POSITIVE) {
                    viewModel.actions.accept(Action.SetLoading(false))
                } else if (actionType == ActionType.NEGATIVE) {
                    viewModel.actions.accept(Action.DiscardChanges)
                }
            }

            "permissionRationaleWithRetry" -> {
                // For the retry rationale, positive repeats the permission request carried in
                // actionData and negative shows the denied banner in the combination container.
                when (actionType) {
                    ActionType.POSITIVE -> permissionManager.requestPermissions(this, actionData as PermissionRequest)
                    ActionType.NEGATIVE -> showPermissionDeniedBanner(actionData as PermissionRequest, requireActivity(), R.id.combination_container)
                    else -> Unit
                }
            }
            "permissionRationaleWithSettings" -> {
                // For the settings rationale, positive opens the system settings screen from the
                // image picker manager instead of requesting again.
                when (actionType) {
                    ActionType.POSITIVE -> startActivity(imagePickerManager.settingsIntent())
                    ActionType.NEGATIVE -> showPermissionDeniedBanner(actionData as PermissionRequest, requireActivity(), R.id.combination_container)
                    else -> Unit
                }
            }

            "social_success_but_email_failed_dialog" -> {
                // Shown when the social part succeeded; confirming continues with the email
                // channel.
                if (actionType == ActionType.POSITIVE) {
                    viewModel.actions.accept(Action.ConfirmChannel(Channel.EMAIL))
                }
            }

            "email_success_but_social_failed_dialog" -> {
                // Shown when the email part succeeded; confirming continues with the social
                // channel.
                if (actionType == ActionType.POSITIVE) {
                    viewModel.actions.accept(Action.ConfirmChannel(Channel.SOCIAL))
                }
            }

            "social_campaign_error_dialog", "email_campaign_error_dialog", "multiple_campaigns_error_dialog" -> {
                // On the three send-error dialogs, positive is "save as draft" and sends
                // SetLoading(false), while negative is "retry" and sends SendCampaign again.
                if (actionType == ActionType.POSITIVE) {
                    viewModel.actions.accept(Action.SetLoading(false))
                } else if (actionType == ActionType.NEGATIVE) {
                    viewModel.actions.accept(Action.SendCampaign)
                }
            }

            "network_error_dialog" -> {
                // Only the positive button resends; any other answer leaves the screen as it is.
                if (actionType == ActionType.POSITIVE) {
                    viewModel.actions.accept(Action.SendCampaign)
                }
            }
        }
    }

    /**
     * Turns toolbar and input events into Actions by subscribing viewModel.actions directly to
     * each mapped stream, so the view model receives them in the order the user produced them.
     */
    private fun bindToolbarAndInputs() {
        with(bindingOrThrow) {
            // The navigation icon sends the same BackPressed action as the system back button, so
            // both paths end in the same view-model decision.
            val closeAction = toolbar.navigationClicks().map {
                Action.BackPressed
            }
            closeAction.subscribe(viewModel.actions).addTo(disposables)

            // Only the send item is mapped; clicks on any other menu item are dropped.
            val sendAction = toolbar.itemClicks().filter { menuItem ->
                menuItem.itemId == R.id.action_send_combination
            }.map {
                Action.SendCampaign
            }

            sendAction.subscribe(viewModel.actions).addTo(disposables)

            with(contentLayout) {
                // Emits the full text on every change, starting with the current value when
                // subscribed.
                val textChange = content.textChanges()
                val names = textChange.map {
                    Action.TextChanged(it.toString())
                }
                names.subscribe(viewModel.actions).addTo(disposables)

                val imageClicks = addPhotoTitle.clicks().map {
                    Action.OpenPhotoOptions
                }
                imageClicks.subscribe(viewModel.actions).addTo(disposables)

                // Both tooltip icons, with and without an uploaded image, send the same
                // TooltipClicked action.
                val toolTipIconClicks = tooltipInfo.clicks().map {
                    Action.TooltipClicked
                }
                toolTipIconClicks.subscribe(viewModel.actions).addTo(disposables)

                val toolTipClicks = tooltipInfoWithImageUploaded.clicks().map {
                    Action.TooltipClicked
                }
                toolTipClicks.subscribe(viewModel.actions).addTo(disposables)

                val removeClicks = socialImageLayout.removeImage.clicks().map {
                    Action.RemoveImageClicked
                }

                removeClicks.subscribe(viewModel.actions).addTo(disposables)
            }

            // Results posted under "editor_request" by child editors, such as the profile picker
            // or schedule screen, reach onEditorResult only while this fragment is at least
            // started; a result set earlier is held until then.
            parentFragmentManager.setFragmentResultListener(
                "editor_request", this@CombinationFragment
            ) { requestKey, bundle ->
                onEditorResult(requestKey, bundle)
            }
        }
    }

    /**
     * Handles the view model's one-shot effects. Several branches open a dialog or overlay and
     * first call lockFragmentView; their answers return through onDialogFragmentAction by tag.
     */
    private fun bindCombinationEvents() {
        viewModel.observeEffects().subscribe { effect ->
            when (effect) {
                is Effect.ScheduleEmail -> {
                    lockFragmentView()
                    val scheduleFragment = ScheduleFragment.newInstance(effect.emailDetails, effect.scheduleDate)
                    // On large screens the schedule screen slides into the activity's overlay
                    // container; on others it is added over android.R.id.content. Both are pushed
                    // to the back stack, so back removes them.
                    if (configuration.isLarge()) {
                        showOverlayFragment(scheduleFragment)
                    } else {
                        parentFragmentManager.beginTransaction().setCustomAnimations(
                            R.anim.slide_up_and_fade_in_short,
                            R.anim.slide_down_short,
                            R.anim.slide_up_and_fade_in_short,
                            R.anim.slide_down_short
                        ).add(android.R.id.content, (scheduleFragment), "schedule_email_details")
                            .addToBackStack(null)
                            .commit()
                    }
                }

                is Effect.OpenSocialPreview -> {
                    // The preview is added on top of this fragment rather than replacing it, so
                    // popping the back stack returns to the unchanged editor.
                    parentFragmentManager.beginTransaction().setCustomAnimations(
                        R.anim.slide_up_and_fade_in_short,
                        R.anim.slide_down_short,
                        R.anim.slide_up_and_fade_in_short,
                        R.anim.slide_down_short
                    ).add(
                        android.R.id.content,
                        SocialPreviewFragment.newInstance(effect.post),
                        "social_preview"
                    ).addToBackStack(null).commit()
                }

                is Effect.OpenPreview -> {
                    parentFragmentManager.beginTransaction().setCustomAnimations(
                        R.anim.slide_up_and_fade_in_short,
                        R.anim.slide_down_short,
                        R.anim.slide_up_and_fade_in_short,
                        R.anim.slide_down_short
                    ).add(
                        android.R.id.content,
                        PreviewFragment.newInstance(
                            effect.previewData,
                            screenTitle = getString(R.string.email_preview)
                        )
                    ).addToBackStack(null).commit()
                }

                is Effect.OpenProfilePicker -> {
                    lockFragmentView()
                    parentFragmentManager.beginTransaction().setCustomAnimations(
                        R.anim.slide_up_and_fade_in_short,
                        R.anim.slide_down_short,
                        R.anim.slide_up_and_fade_in_short,
                        R.anim.slide_down_short
                    ).add(
                        android.R.id.content,
                        ProfilePickerFragment.newInstance(effect.profiles),
                        "profile_picker"
                    ).addToBackStack(null).commit()
                }

                is Effect.LoadImage -> {
                    // The URI is resolved on the IO scheduler and delivered on the main thread.
                    // Success becomes ImageSelected; failure removes the image and shows a banner.
                    // The subscription joins disposables, so a load still running when the view is
                    // destroyed is dropped.
                    imagePickerManager.loadUri(requireContext(), effect.imageUrl, effect.imageName).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe({
                            viewModel.actions.accept(Action.ImageSelected(it))
                        }, {
                            onImageLoadFailed(it)
                        }).addTo(disposables)
                }

                is Effect.RequestMediaPermissions -> {
                    // Starts the media permission flow with the request built by the image picker
                    // manager.
                    requestPermissionWithRationale(this, imagePickerManager.createPermissionRequest())
                }

                is Effect.PickPhoto -> {
                    // Library and gallery open their pickers directly. The camera goes through
                    // launchPhotoPicker, which checks the camera permission first.
                    when (effect.option) {
                        AddPhotoOption.CTCT_LIBRARY -> libraryResultLauncher.launch(
                            Intent(requireContext(), ImagePickerActivity::class.java)
                        )

                        AddPhotoOption.DEVICE_GALLERY -> galleryResultLauncher.launch(
                            PickVisualMediaRequest(PickVisualMedia.ImageOnly)
                        )

                        AddPhotoOption.TAKE_A_PHOTO -> launchPhotoPicker()

                    }
                }

                is Effect.ShowError -> {
                    // When argumentId is set, its string is placed into the message template with
                    // String.format; otherwise the message resource is shown as it is.
                    MessageBanner.showText(
                        requireActivity(),
                        if (effect.argumentId != null) {
                            String.format(getString(effect.messageId), getString(effect.argumentId!!))
                        } else {
                            getString(effect.messageId)
                        },
                        WARNING
                    )
                }

                is Effect.NoInternet -> {
                    lockFragmentView()
                    MessageBanner.show(requireActivity(), R.string.no_internet_connection_message, ERROR)
                }

                is Effect.ShowErrorMessage -> MessageBanner.showText(requireActivity(), effect.message, ERROR)

                is Effect.ShowUploadError -> {
                    // A storage-limit error gets a banner with a "manage storage" action, whose
                    // handler runs showLoadingOverlay. Other upload errors get a plain error
                    // banner chosen by type.
                    when (effect.error) {
                        is StorageLimitExceededException -> {
                            val message = ResourceUtils.getString(
                                resources,
                                R.string.image_upload_failed_storage_limit_exceeded,
                                "count" to 1
                            )
                            val actionLabel = getString(R.string.manage_storage)
                            MessageBanner.showWithAction("", message, actionLabel, ERROR, requireContext(), 150000L) {
                                showLoadingOverlay()
                            }
                        }

                        else -> {
                            // Both names in the MIME branch are import aliases of the same
                            // exception class. Any error type not listed falls back to the generic
                            // message.
                            MessageBanner.show(
                                requireActivity(),
                                when (effect.error) {
                                    is UnsupportedMimeTypeException,
                                    is InvalidMimeTypeException ->
                                        R.string.mime_type_not_supported_error

                                    is ImageTooLargeException ->
                                        R.string.image_is_too_large_error

                                    else -> R.string.error_generic
                                },
                                ERROR
                            )
                        }
                    }
                }

                is Effect.ObriLixError -> {
                    // The dialog tag routes the answer: save-as-draft sends SetLoading(false),
                    // retry sends SendCampaign.
                    lockFragmentView()
                    CTCTAlertDialogFragment.Builder().setTitleId(R.string.combo_post_send_campaign_error_title)
                        .setMessageId(R.string.combo_post_send_email_campaign_error_message)
                        .setPositiveTextId(R.string.combo_post_send_campaign_save_as_draft)
                        .setNegativeTextId(R.string.combo_post_send_campaign_retry)
                        .showInFragment(this@CombinationFragment, "email_campaign_error_dialog")
                }

                is Effect.SocialCampaignError -> {
                    // Shares its button handling with the email error dialog through the case that
                    // lists "social_campaign_error_dialog".
                    lockFragmentView()
                    CTCTAlertDialogFragment.Builder().setTitleId(R.string.combo_post_send_campaign_error_title)
                        .setMessageId(R.string.combo_post_send_social_campaign_error_message)
                        .setPositiveTextId(R.string.combo_post_send_campaign_save_as_draft)
                        .setNegativeTextId(R.string.combo_post_send_campaign_retry)
                        .showInFragment(this@CombinationFragment, "social_campaign_error_dialog")
                }

                is Effect.CampaignSendResult -> {
                    // Partial outcome of a send to both channels. Social success is checked first,
                    // so when both flags are true the social-success dialog is the one shown.
                    lockFragmentView()
                    val socialSuccess = effect.socialSuccess
                    val emailSuccess = effect.emailSuccess
                    // Example: socialSuccess true and emailSuccess false show the social-success
                    // dialog, and its positive button sends ConfirmChannel(EMAIL).
                    if (socialSuccess) {
                        CTCTAlertDialogFragment.Builder().setTitleId(R.string.combo_post_send_campaign_success_title)
                            .setMessageId(R.string.combo_post_send_social_campaign_success_message)
                            .setPositiveTextId(R.string.combo_post_send_campaign_success_continue)
                            .showInFragment(
                                this@CombinationFragment,
                                "social_success_but_email_failed_dialog"
                            )
                    } else if (emailSuccess) {
                        CTCTAlertDialogFragment.Builder().setTitleId(R.string.combo_post_send_campaign_success_title)
                            .setMessageId(R.string.combo_post_send_email_campaign_success_message)
                            .setPositiveTextId(R.string.combo_post_send_campaign_success_continue)
                            .showInFragment(
                                this@CombinationFragment,
                                "email_success_but_social_failed_dialog"
                            )
                    } else {
                        // Both channels failed: the dialog offers save-as-draft on the positive
                        // button and retry on the negative one.
                        CTCTAlertDialogFragment.Builder().setTitleId(R.string.combo_post_send_campaign_error_title)
                            .setMessageId(R.string.combo_post_send_multiple_campaigns_error_message)
                            .setPositiveTextId(R.string.combo_post_send_campaign_save_as_draft)
                            .setNegativeTextId(R.string.combo_post_send_campaign_retry)
                            .showInFragment(
                                this@CombinationFragment,
                                "multiple_campaigns_error_dialog"
                            )
                    }
                }

                is Effect.ScheduleForbidden -> {
                    // Reuses the email error dialog tag, so its buttons behave exactly like those
                    // for ObriLixError.
                    lockFragmentView()
                    CTCTAlertDialogFragment.Builder().setTitleId(R.string.combo_post_send_campaign_error_title)
                        .setMessageId(R.string.error_schedule_forbidden)
                        .setPositiveTextId(R.string.combo_post_send_campaign_save_as_draft)
                        .setNegativeTextId(R.string.combo_post_send_campaign_retry)
                        .showInFragment(this@CombinationFragment, "email_campaign_error_dialog")
                }

                is Effect.UpdateDefaultTitle -> viewModel.actions.accept(Action.SetTitle(defaultTitle))
                is Effect.ShowTooltip -> showTooltip()
                is Effect.Close -> popBackStack()

                is Effect.UpdateEmailCount -> {
                    // The label shows the count only while email is selected; otherwise it is set
                    // with 0, and setCountLabel turns that into an empty string.
                    val row = bindingOrThrow.channelsContainer.rootView.findViewWithTag<ConstraintLayout>("EMAIL")
                    var count = 0
                    if (viewModel.state.isEmailSelected == true) {
                        count = viewModel.state.emailCount
                    }
                    setCountLabel(row, count)
                }

                is Effect.UpdateSocialCount -> {
                    val row = bindingOrThrow.channelsContainer.rootView.findViewWithTag<ConstraintLayout>("SOCIAL")
                    var count = 0
                    if (viewModel.state.isSocialSelected == true) {
                        count = viewModel.state.socialCount
                    }
                    setCountLabel(row, count)
                }

                is Effect.EmailFailed -> {
                    // performClick flips the toggle and then runs the listener set in addTypeRows,
                    // so onToggleClicked sends the matching ToggleOn or ToggleOff action. If the
                    // row does not exist, the click is skipped but the banner still shows.
                    val emailToggle = bindingOrThrow.channelsContainer.findViewWithTag<SwitchMaterial>("EMAIL-toggle")
                    emailToggle?.performClick()
                    MessageBanner.showText(requireActivity(), effect.message, ERROR)
                }

                is Effect.DiscardDialog -> {
                    // Offers save, discard and cancel; onDialogFragmentAction handles the positive
                    // and negative answers under "discard_changes".
                    lockFragmentView()
                    CTCTAlertDialogFragment.Builder().setTitleId(R.string.combo_post_save_changes_title)
                        .setMessageId(R.string.combo_post_save_changes_message).setPositiveTextId(
                            R.string.save_changes
                        ).setNegativeTextId(R.string.discard).setNeutralTextId(android.R.string.cancel)
                        .showInFragment(this, "discard_changes")
                }

                is Effect.SendSuccess -> {
                    // Leaves this screen for the campaigns dashboard with a success message and
                    // the SCHEDULED status.
                    showSendSuccess(R.string.send_post_success, CampaignStatus.SCHEDULED)
                }

                is Effect.SendSuccessMessage -> {
                    MessageBanner.showText(requireActivity(),
                        effect.message,
                        SUCCESS
                    )

                    // After the banner is shown, the fragment removes itself by popping the back
                    // stack, which is one of only two effects here that close the screen.
                    popBackStack()
                }
            }

        }.addTo(disposables)
    }

    /**
     * Splits the state stream into one subscription per view property; distinctUntilChanged in
     * each makes a view update only when its own value changes, not on every state emission.
     */
    private fun bindViewModelStreams() {
        with(bindingOrThrow) {
            // Every distinct change of canSend shows the non-cancelable loading dialog when true
            // and dismisses it when false.
            viewModel.states.map { it.canSend }.distinctUntilChanged().subscribe {
                if (it) showLoadingDialog() else dismissDialog()
            }.addTo(disposables)

            // Each distinct channel list appends one row per type to channelsContainer through
            // addTypeRows.
            viewModel.states.map {
                it.channelTypes
            }.distinctUntilChanged().subscribe {
                addTypeRows(it)
            }.addTo(disposables)

            // Count updates wait until channel types exist. This subscriber is registered after
            // the one that adds rows, so for a given state the rows are added before it looks up
            // the row tagged "EMAIL".
            viewModel.states.filter {
                it.channelTypes.isNotEmpty()
            }.map {
                it.emailCount
            }.distinctUntilChanged().subscribe {
                setCountLabel(bindingOrThrow.channelsContainer.findViewWithTag("EMAIL"), it)
            }.addTo(disposables)

            viewModel.states.filter {
                it.channelTypes.isNotEmpty()
            }.map {
                it.socialCount
            }.distinctUntilChanged().subscribe {
                setCountLabel(bindingOrThrow.channelsContainer.rootView.findViewWithTag("SOCIAL"), it)
            }.addTo(disposables)

            // The counter limit follows maxCharacters, and the counter is enabled only when the
            // limit is positive: a value of 0 hides the counter.
            viewModel.states.map {
                it.maxCharacters
            }.distinctUntilChanged().subscribe(contentLayout.contentHolder::setCounterMaxLength)
                .addTo(disposables)

            viewModel.states.map {
                it.maxCharacters > 0
            }.distinctUntilChanged().subscribe(contentLayout.contentHolder::setCounterEnabled)
                .addTo(disposables)

            // A missing error maps to an empty string, because RxJava streams cannot emit null.
            // setEmailError treats the empty string as "no error".
            viewModel.states.map {
                if (it.errorRes != null) getString(it.errorRes!!) else ""
            }.distinctUntilChanged().subscribe {

                setEmailError(it)
            }.addTo(disposables)

            // An empty URL switches back to the add-photo layout; a non-empty one loads and shows
            // the preview.
            viewModel.states.map {
                it.imageUrl
            }.distinctUntilChanged().subscribe {
                showSocialImage(it)
            }.addTo(disposables)

            // Shows the image-required note when true and sets it to GONE when false.
            viewModel.states.map {
                it.imageRequired
            }.distinctUntilChanged().subscribe(contentLayout.imageRequiredNote.visibilityConsumer())
                .addTo(disposables)

            // Requests the upload once per change of the pending flag, when an image is present
            viewModel.states.map {
                Pair(it.needsImageUpload, it.imageUrl.isNotEmpty())
            }.distinctUntilChanged().filter {
                // The distinct check keys on both the pending flag and image presence, so an
                // image arriving while the flag is already true still triggers an upload.
                it.first && it.second
            }.subscribe {
                // Example: going from (true, false) to (true, true) passes the filter once, while
                // a repeated (true, true) is dropped by distinctUntilChanged.
                viewModel.actions.accept(Action.UploadImage)
            }.addTo(disposables)

            // Only true values pass the filter, so distinctUntilChanged passes the first one and
            // drops the rest. markChannelSent therefore runs at most once per channel for each
            // binding of the view.
            viewModel.states.filter {
                it.isEmailSelected == true
            }.map {
                it.isEmailSelected
            }.distinctUntilChanged().subscribe {
                markChannelSent(EMAIL)
            }.addTo(disposables)

            viewModel.states.filter {
                it.isSocialSelected == true
            }.map {
                it.isSocialSelected
            }.distinctUntilChanged().subscribe {
                markChannelSent(SOCIAL)
            }.addTo(disposables)
        }
    }

    /**
     * Builds one row per channel and tags its root, toggle and status label with the channel name.
     * Later lookups through findViewWithTag depend on these tags, for example "EMAIL",
     * "EMAIL-toggle" and "EMAIL-sentStatus".
     */
    private fun addTypeRows(types: List<Channel>) {
        for (type in types) {
            val row = CombinationItemBinding.inflate(layoutInflater)
            row.root.tag = type.name
            // Rows for channels already enabled in state start with their edit, divider and
            // preview controls visible and the toggle checked.
            val hasValue = viewModel.state.enabledTypes.contains(type)
            row.edit.setVisible(hasValue)
            row.divider.setVisible(hasValue)
            row.preview.setVisible(hasValue)
            row.toggle.tag = "${type.name}-toggle"
            row.sentStatusLabel.tag = "${type.name}-sentStatus"
            row.toggle.setOnClickListener {
                onToggleClicked(type, row, it)
            }
            row.edit.setOnClickListener {
                onEditClicked(type, it)
            }
            row.preview.setOnClickListener {
                onPreviewClicked(type, it)
            }
            // The checked state is applied on a later pass of the message loop; setting isChecked
            // does not run the click listener, so this sends no toggle action.
            row.toggle.postDelayed(1L) {
                row.toggle.isChecked = hasValue
            }
            // A count of 0 leaves the label empty; a positive count fills the selected_count_label
            // template with it.
            when (type) {
                EMAIL -> {
                    row.label.setText(R.string.email)
                    val count = viewModel.state.emailCount
                    row.count.text = if (count > 0) getString(R.string.selected_count_label, count) else ""
                }

                SOCIAL -> {
                    row.label.setText(R.string.social_post)
                    val count = viewModel.state.socialCount
                    row.count.text = if (count > 0) getString(R.string.selected_count_label, count) else ""
                }
            }
            bindingOrThrow.channelsContainer.addView(row.root)
        }
    }

    /**
     * By the time a switch's click listener runs, isChecked already holds the new value, so a
     * checked switch means the user just turned the channel on.
     */
    private fun onToggleClicked(channelType: Channel, row: CombinationItemBinding, view: View) {
        val toggle = view as SwitchMaterial
        if (toggle.isChecked) {
            viewModel.actions.accept(Action.ToggleOn(channelType))
        } else {
            viewModel.actions.accept(Action.ToggleOff(channelType))
        }
        // The row's edit, divider and preview controls follow the new toggle state right away,
        // without waiting for a state emission.
        lockFragmentView()
        row.edit.setVisible(toggle.isChecked)
        row.divider.setVisible(toggle.isChecked)
        row.preview.setVisible(toggle.isChecked)
    }

    private fun onEditClicked(channelType: Channel, view: View) {
        viewModel.actions.accept(Action.EditChannel(channelType))
    }

    private fun onPreviewClicked(channelType: Channel, view: View) {
        viewModel.actions.accept(Action.PreviewChannel(channelType))
    }

    /**
     * A cancelled gallery pick returns null and sends nothing.
     */
    private fun onImageSelected(uri: Uri?) {
        uri?.let { viewModel.actions.accept(Action.ImageSelected(it)) }
    }

    /**
     * A capture without a URI, for example a cancelled one, sends nothing.
     */
    private fun onCameraResult(result: CameraCaptureContract.Result) {
        result.uri?.let { uri -> viewModel.actions.accept(Action.ImageSelected(uri)) }
    }

    /**
     * The library picker's result is forwarded as the string form of its data URI; a null intent
     * sends nothing.
     */
    private fun onLibraryIntent(intent: Intent?) {
        intent?.let { viewModel.actions.accept(Action.ReturnedUri(it.data.toString())) }
    }

    /**
     * The key is not checked; the bundle's content decides the branch. Profiles take priority if
     * both keys are present, and a missing profile list becomes an empty list.
     */
    private fun onEditorResult(key: String, bundle: Bundle) {
        when {
            bundle.containsKey("post_profiles") -> {
                val profiles = bundle.getParcelableArrayList<Parcelable>("post_profiles")?.toList() ?: emptyList()
                viewModel.actions.accept(Action.ProfilesSelected(profiles))
            }

            // The presence of the key is taken to mean a non-null CombinationEmailDetails value;
            // otherwise the !! or the cast throws.
            bundle.containsKey("combo_email_details") -> {
                val details = bundle.getParcelable<Parcelable>("combo_email_details")!!
                viewModel.actions.accept(Action.EmailDetailsSelected(details as CombinationEmailDetails))
            }
        }
    }

    /**
     * The view model is told to drop the image, so the preview goes back to the add-photo state,
     * and the user sees an error banner.
     */
    private fun onImageLoadFailed(error: Throwable) {
        viewModel.actions.accept(Action.RemoveImageClicked)
        MessageBanner.show(requireActivity(), R.string.image_upload_error_message, ERROR)
    }

    /**
     * Pads the content container by the navigation-bar insets on all four sides and sizes the
     * bottom spacer to the larger bottom inset of the system bars and the keyboard. Example: with
     * a 900 px keyboard and a 63 px navigation bar the spacer is 900 px, and with the keyboard
     * hidden it drops to 63 px.
     */
    private fun applyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val imeOrNavBottomInsets = windowInsets.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime()
        )
        val navBottomInsets = windowInsets.getInsets(
            WindowInsetsCompat.Type.navigationBars()
        )
        bindingOrThrow.contentContainer.setPadding(
            navBottomInsets.left, navBottomInsets.top, navBottomInsets.right, navBottomInsets.bottom
        )
        bindingOrThrow.bottomInsetSpacer.layoutParams.height = imeOrNavBottomInsets.bottom
        // Consuming the insets stops them from being passed on to child views, so the padding is
        // not applied twice.
        return WindowInsetsCompat.CONSUMED
    }

    private fun showTooltip() {
        val data = TooltipInfo(R.string.social_post_tool_tip_title, R.string.social_post_tool_tip_information)
        // Shown through childFragmentManager, so the tooltip sheet is tied to this fragment and
        // goes away with it.
        TooltipFragment.newInstance(data).show(childFragmentManager, "photo_tooltip_bottom_sheet")
    }

    private fun showOverlayFragment(fragment: Fragment) {
        // Returns silently when the fragment is detached or the activity has no overlay container,
        // in which case the fragment is never shown.
        val activity = activity ?: return
        val container = activity.findViewById<OverlayContainer>(R.id.overlay_container) ?: return
        // The container gets the same back-stack name as the transaction below, so both refer to
        // the same entry.
        container.overlayView.targetAlpha = 0.5f
        container.backStackName = "overlay_fragment_back_stack"
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_from_left, 0,
                0, R.anim.slide_out_to_left
            )
            .add(container.id, fragment, fragment.javaClass.name)
            .addToBackStack("overlay_fragment_back_stack")
            .commit()
    }

    /**
     * Called from several effect handlers before a dialog or screen opens, and after a toggle
     * click. It applies a fixed accessibility mode to the root view; requireView throws if the
     * view is already destroyed.
     */
    private fun Fragment.lockFragmentView() {
        requireView().setAccessibilityMode(2)
    }

    /**
     * Replaces a channel's toggle with a "sent" label. An enabled channel is first clicked off
     * through performClick, which sends ToggleOff through the row listener, and then the switch is
     * hidden.
     */
    private fun markChannelSent(type: Channel) {
        // The tag is built from the constant's string form, while addTypeRows uses its name; the
        // lookup finds the view only when the two are the same.
        val toggle = bindingOrThrow.channelsContainer.findViewWithTag<SwitchMaterial>("$type-toggle")
        if (toggle != null) {
            if (viewModel.state.enabledTypes.contains(type)) {
                toggle.performClick()
            }
            toggle.visibility = View.GONE
        }
        val sentStatus = bindingOrThrow.channelsContainer.findViewWithTag<TextView>("$type-sentStatus")
        if (sentStatus != null) {
            sentStatus.visibility = View.VISIBLE
            sentStatus.text = sentStatus.resources.getString(R.string.sent)
        }
    }

    /**
     * Expects the row layout to contain a view tagged "count"; if none is found, the update is
     * skipped.
     */
    private fun setCountLabel(row: ConstraintLayout, count: Int) {
        val label = row.findViewWithTag<TextView>("count")
        label?.text = if (count > 0) getString(R.string.selected_count_label, count) else ""
    }

    /**
     * A null or blank message clears the field's error; any other text is shown as the error.
     */
    private fun setEmailError(errorRes: String?) {
        if (!errorRes.isNullOrBlank()) {
            bindingOrThrow.contentLayout.contentHolder.error = errorRes
        } else {
            bindingOrThrow.contentLayout.contentHolder.error = null
        }
    }

    private fun showSocialImage(imageUrl: String) {
        val contentLayout = bindingOrThrow.contentLayout
        // Coil loads the URL into the preview image, and the two layouts swap so only one of
        // add-photo or preview is visible.
        if (imageUrl.isNotEmpty()) {
            contentLayout.socialImageLayout.socialImage.load(imageUrl)
            contentLayout.addPhotoLayout.visibility = View.GONE
            contentLayout.imagePreviewLayout.visibility = View.VISIBLE
        } else {
            contentLayout.addPhotoLayout.visibility = View.VISIBLE
            contentLayout.imagePreviewLayout.visibility = View.GONE
        }
    }

    /**
     * Goes up to the dashboard activity with extras that select the campaigns screen, the campaign
     * status and a success notification.
     */
    private fun showSendSuccess(messageId: Int, campaignStatus: CampaignStatus) {
        val messageText = getString(messageId)
        val message = InAppNotification.Message(messageText, InAppNotification.Type.SUCCESS)
        val intent = Intent(context, LegacyDashboardActivity::class.java).apply {
            putExtra("selected_dashboard", Screen.Campaigns)
            putExtra("campaign_status", campaignStatus)
            putExtra("toast_message", message)
            // CLEAR_TASK clears the existing task when the dashboard is launched.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        requireActivity().navigateUpTo(intent)
    }

    /**
     * The dialog cannot be cancelled by the user; it is closed only through dismissDialog, when
     * canSend changes or the view is destroyed.
     */
    private fun showLoadingDialog() {
        dialog = LoadingDialog(requireActivity()).apply { setCancelable(false); show() }
    }

    private fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    /**
     * Marks the view model as loading before covering the activity with the loading overlay.
     */
    private fun showLoadingOverlay() {
        viewModel.actions.accept(Action.SetLoading(true))
        LoadingOverlay.show(requireActivity())
    }

    private fun popBackStack() {
        parentFragmentManager.popBackStack()
    }

    /**
     * Used both for the TAKE_A_PHOTO option and after a permission grant. If the camera permission
     * is still missing, it requests it and returns; once handlePermissionResult reports
     * PERMISSIONS_GRANTED, it calls this method again, which then opens the camera.
     */
    private fun launchPhotoPicker() {
        val permissionRequest = imagePickerManager.missingCameraPermissionRequest()
        if (permissionRequest != null) {
            permissionManager.requestPermissions(this@CombinationFragment, permissionRequest)
        } else {
            cameraResultLauncher.launch(CameraCaptureContract.Request())
        }
    }

    private fun backPressed() {
        viewModel.actions.accept(Action.BackPressed)
    }

    /**
     * Maps the permission outcome: a rationale dialog, a retry of the camera launch, or a denied
     * banner anchored to the combination container.
     */
    private fun handlePermissionResult(result: PermissionResult, permissionRequest: PermissionRequest) {
        when (result) {
            PermissionResult.SHOW_PERMISSIONS_RATIONALE -> permissionRequest.showRationaleDialog(this)
            PermissionResult.PERMISSIONS_GRANTED -> launchPhotoPicker()
            PermissionResult.PERMISSIONS_DENIED -> showPermissionDeniedBanner(permissionRequest, requireActivity(), R.id.combination_container)
        }
    }

    companion object {
        /**
         * Stores the channel types as strings under the key that onViewCreated reads back with
         * Channel.valueOf; the draft is added only when non-null.
         */
        fun newInstance(types: List<Channel>, draft: CombinationPostDraft?): Fragment {
            val typesArg = types.map { type ->
                type.toString()
            }
            // The 1 is only an initial capacity; the bundle grows to hold the second entry when a
            // draft is present.
            val args = Bundle(1).apply {
                putStringArrayList("allowed_combination_campaign_types", ArrayList(typesArg))
                if (draft != null) {
                    putParcelable("combination_post_draft_key", draft)
                }
            }
            return CombinationFragment().apply {
                arguments = args
            }
        }
    }
}
