/*
 * Implements both VideoComponent and VideoActivityInjector over one set of constructor
 * dependencies. Screens call the inject methods, which assign fields directly or pass dependencies
 * to the video editor and thumbnail picker injector helpers. One graph serves every preview with
 * the same campaign manager and campaign-changed subject, and the font registry and the campaign
 * manager are built lazily on first use.
 */
package app.setup

import analytics.CompositeAnalytics
import android.app.Application
import app.api2.ApiClient
import app.changeevent.ChangeEvent
import app.library.upload.UploadRepository
import app.lifecycle.ImagePickerManager
import app.lifecycle.PermissionManager
import app.video.VideoEditorInjector
import app.video.VideoThumbnailPickerInjector
import campaign.content.CampaignManager
import campaign.content.MoshiHolder
import com.melvevex.newton.editor.CpeFragment
import com.melvevex.newton.preview.PreviewFragment
import com.melvevex.newton.video.VideoEditorActivity
import com.melvevex.newton.video.VideoThumbnailPickerActivity
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.subjects.PublishSubject
import resources2.ApiEndpoints
import resources2.RecentSavedList

/**
 * The signed-in session's video component: fills the email editor, its preview, the video block
 * editor and its thumbnail picker over the account's gateway client. The library repository is
 * the session's own (the one the image library uses); the editor's social defaults and saved
 * colours are the editor's.
 */
internal class VideoGraph(
    private val app: Application,
    private val moshi: Moshi,
    private val analytics: CompositeAnalytics,
    private val api: ApiClient,
    private val uploadRepository: UploadRepository,
    private val socialDefaults: ApiEndpoints,
    private val savedColors: RecentSavedList,
) : VideoComponent, VideoActivityInjector {

    private val module = AppModule()
    private val fontRegistry by lazy { module.provideFontRegistry(moshi, app) }
    /**
     * The injector comes from AppModule, given a lambda that returns this graph, and getInjector
     * hands out that value.
     */
    private val injector: VideoActivityInjector = module.provideInjector { this }
    private val campaignChanged = PublishSubject.create<Unit>()
    /**
     * The manager gets a fresh ChangeEvent subject of its own, separate from campaignChanged.
     */
    private val campaignManager by lazy {
        CampaignManager(api.campaignActivitiesApi, api.obriLixApi, api.authoringApi, api.trackingApi,
            PublishSubject.create<ChangeEvent>())
    }
    /**
     * One permission manager is shared by every video editor this graph injects.
     */
    private val permissionManager = PermissionManager()

    override fun getInjector(): VideoActivityInjector = injector

    override fun injectEditor(fragment: CpeFragment) {
        fragment.socialDefaultsContainer = socialDefaults
        fragment.fontProvider = MoshiHolder(moshi)
        fragment.analytics = analytics
        fragment.editorConfig = fontRegistry
        fragment.savedColorsContainer = savedColors
    }

    override fun injectPreview(fragment: PreviewFragment) {
        fragment.analytics = analytics
        fragment.campaignManager = campaignManager
        fragment.templateStore = uploadRepository
        fragment.campaignChangedSubject = campaignChanged
    }

    override fun injectThumbnailPicker(activity: VideoThumbnailPickerActivity) {
        VideoThumbnailPickerInjector.injectPresenter(activity, analytics)
    }

    override fun injectVideoEditor(activity: VideoEditorActivity) {
        VideoEditorInjector.injectPresenter(activity, analytics)
        VideoEditorInjector.injectEditorHelper(activity, uploadRepository)
        VideoEditorInjector.injectEditorDelegate(activity, permissionManager)
        // The image picker manager, by contrast, is created anew for each video editor activity.
        VideoEditorInjector.injectEditorController(activity, ImagePickerManager(app))
    }
}
