package app.di4

import app.campaigns.picker.EditorInjector
import app.contacts.WorkerInjector
import app.setup.VideoComponent
import app.splash.CheckClientAccessUseCase
import imagepicker.di.ImagePickerComponent
import javax.inject.Provider
import social3.SocialScreenInjector

/**
 * The signed-in account's graph (per-account injections of [AppComponent]) together with the
 * feature sub-graphs ToolkitApplication hands out while that account is signed in.
 */
interface SessionComponent : AppComponent {
    fun featureComponentProvider(): Provider<WorkerInjector>

    fun videoComponentProvider(): Provider<VideoComponent>

    fun imagePickerComponentProvider(): Provider<ImagePickerComponent>

    fun socialScreenInjectorProvider(): Provider<SocialScreenInjector>

    fun editorInjectorProvider(): Provider<EditorInjector>

    fun pendingFlusher(): PendingFlusher

    /** The launch access check of this account (DelegateActivity reads it through AccountSessionManager.currentSession()). */
    fun accountStatus(): CheckClientAccessUseCase

    /** Writes the session's waiting changes out when the app goes to the background. */
    interface PendingFlusher {
        suspend fun flush()
    }
}
