/*
 * Application entry point that builds the app-wide dependency graph on first use and wires process
 * start-up: the RxJava error handler, Transcend, WorkManager with the graph's worker factory,
 * session registration and a reCAPTCHA set-up. The feature interfaces it implements are answered
 * from the current session graph, so they return null whenever there is no session component.
 * Process foreground and background changes arrive through ProcessLifecycleOwner and are mirrored
 * into the app state, and going to the background can start a pending flush.
 */
package com.melvevex.toolkit

import app.campaigns.picker.EditorHost
import app.campaigns.picker.EditorInjector
import app.session.SessionHolder
import android.app.Application
import android.content.Context
import android.os.Build
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import androidx.work.WorkManager
import app.contacts.ComponentHolder
import app.contacts.WorkerInjector
import app.contacts.Toggle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.system.ChooseAccountComponent
import app.system.ChooseAccountComponentOwner
import app.di4.SessionComponent
import app.transcend.initTranscend
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import androidx.multidex.MultiDex
import social3.SocialComponentProvider
import social3.SocialScreenInjector
import app.util2.AppLog
import app.setup.VideoComponent
import app.setup.VideoComponentOwner
import imagepicker.di.HasComponent
import imagepicker.di.ImagePickerComponent

class ToolkitApplication : Application(), CameraXConfig.Provider, LifecycleObserver, ChooseAccountComponentOwner, VideoComponentOwner, SocialComponentProvider, EditorHost, HasComponent, ComponentHolder, Toggle {

    /**
     * Built lazily on first access; the same instance is returned by provideComponent and used by
     * every lifecycle callback below.
     */
    private val component: AppComponent by lazy { buildComponent(this) }
    private val cachedUserAgent: String by lazy { buildUserAgent(this) }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs here, before onCreate, so classes in secondary dex files can be loaded by
        // everything that follows.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Errors reaching the global error handler are only logged
        val errorHandler: (Throwable) -> Unit = { AppLog.debug(it) }
        RxJavaPlugins.setErrorHandler(errorHandler)
        initTranscend(provideComponent().startupConfig())
        // Hands WorkManager the graph's worker factory, so workers are created through it.
        WorkManager.initialize(this, buildWorkConfiguration())

        provideComponent().appState().onCreate()
        SessionHolder.instance().register(provideComponent().sessionComponentHolder())

        // The reCAPTCHA set-up runs in its own coroutine so onCreate does not wait for it; a
        // failure is logged and does not stop start-up.
        CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
            try {
                provideComponent().recaptchaClient().initializeClient()
            } catch (e: Exception) {
                AppLog.logErrorWithException(e, "Failed to initialize reCAPTCHA client during app startup")
            }
        }

        // Registered last, so the lifecycle callbacks below only fire once the graph and session
        // holder are set up.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun getCameraXConfig(): CameraXConfig {
        return Camera2Config.defaultConfig()
    }

    override fun isEnabled(): Boolean {
        return component.appState().isEnabled()
    }

    override fun getWorkerInjector(): WorkerInjector? {
        return getAppGraph()?.featureComponentProvider()?.get()
    }

    override fun socialScreenInjector(): SocialScreenInjector? {
        return getAppGraph()?.socialScreenInjectorProvider()?.get()
    }

    override fun videoComponent(): VideoComponent? {
        return getAppGraph()?.videoComponentProvider()?.get()
    }

    override fun getEditor(): EditorInjector? {
        return getAppGraph()?.editorInjectorProvider()?.get()
    }

    override fun getComponent(): ImagePickerComponent? {
        return getAppGraph()?.imagePickerComponentProvider()?.get()
    }

    override fun getChooseAccountComponent(): ChooseAccountComponent {
        return provideComponent()
    }

    /**
     * Returns null when the session holder has no session component, and every feature getter
     * above passes that null on.
     */
    fun getAppGraph(): SessionComponent? {
        return provideComponent().sessionComponentHolder().sessionComponent()
    }

    fun provideComponent(): AppComponent {
        return component
    }

    private fun buildComponent(app: ToolkitApplication): AppComponent = AppComponent.builder()
        .application(app)
        .build()

    fun getUserAgent(): String {
        return cachedUserAgent
    }

    private fun buildUserAgent(app: ToolkitApplication): String {
        val appName = app.applicationInfo.loadLabel(app.packageManager).toString()
        val fingerprint = Build.FINGERPRINT.split("/")

        // Build.FINGERPRINT is slash-separated; for a value like a/b/c:14/ABC1/x:user/keys, index
        // 3 is ABC1, and a fingerprint with fewer than four parts yields unknown.
        val fingerprintVersion = if (3 < fingerprint.size) fingerprint[3] else "unknown"
        // App name, Android release, model and build id come from the device; the app version and
        // build number are fixed in the string.
        return "$appName/23.2.0 (com.melvevex.toolkit; build:1781549568; Android ${Build.VERSION.RELEASE}; ${Build.MODEL} Build/$fingerprintVersion)"
    }

    /**
     * The returned Job is not kept, so the flush is neither awaited nor cancelled.
     */
    private fun launchPendingFlush(): Job =
        CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
            getAppGraph()?.pendingFlusher()?.flush()
        }

    /**
     * ProcessLifecycleOwner sends ON_STOP once the app's last visible activity has stopped, not
     * for each activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        component.appState().setInForeground(false)

        val sharedObjects = component.sharedObjects()
        // The flag is cleared right after the launch, before the coroutine has run on the main
        // thread, so the next ON_STOP only flushes again if something sets the flag anew.
        if (sharedObjects.isFlushPending()) {
            launchPendingFlush()
            sharedObjects.setFlushPending(false)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        component.appState().setInForeground(true)
        component.foregroundTracker().onForeground()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        component.appState().onLowMemory()
    }

    override fun onTerminate() {
        super.onTerminate()

        component.appState().onTerminate()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        component.appState().onTrimMemory(level)
    }

    fun buildWorkConfiguration(): Configuration = Configuration.Builder().setWorkerFactory(component.workerFactory()).build()

    fun setEnabled(value: Boolean) {
        component.appState().setEnabled(value)
    }
}
