package ly.img.android.pesdk.backend.operator.rox

import android.graphics.Bitmap
import android.util.Log
import kotlin.reflect.KProperty
import ly.img.android.opengl.canvas.GlCanvasThread
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import providers.ContextProvider
import requests.RenderCache
import requests.RenderRequest
import requests.RenderTarget
import requests.RequestCache
import requests.SourceAnswer
import requests.SourceRequest
import app.state2.StateHandlerAware
import textures.GlTexture

/**
 * A single render step, linked into a preview chain and an export chain of operations.
 */
abstract class RoxOperation protected constructor() : GlCanvasThread(), StateHandlerAware {
    /**
     * Every SetupInit registers itself here when it is constructed. Declaring the list first means
     * it already exists when subclass delegates are built.
     */
    private val setupBlocks = ArrayList<SetupInit<*>>()

    /**
     * Returns the last of the next operations.
     */
    fun last(): RoxOperation {
        var operation: RoxOperation = this
        while (operation.nextOperation != null) {
            operation = operation.nextOperation!!
        }
        return operation
    }

    /**
     * Returns the last of the next export operations.
     */
    fun lastAtExport(): RoxOperation {
        var operation: RoxOperation = this
        while (operation.nextExportOperation != null) {
            operation = operation.nextExportOperation!!
        }
        return operation
    }

    /**
     * The [StateHandler] this operation is bound to.
     */
    override lateinit var stateHandler: StateHandler

    /**
     * The callback to the [OperationManager]
     */
    private var callback: RoxOperation.OperationCallback? = null

    interface OperationCallback {
        fun onOperationDirty(operation: RoxOperation)
    }

    /**
     * The current density of the display
     */
    protected val uiDensity: Float = ContextProvider.getResources().displayMetrics.density

    /**
     * That is the prev [Operation] in the chain of execution for the preview mode
     */
    private var prevOperation: RoxOperation? = null

    /**
     * That is the prev [Operation] in the chain of execution for the export mode
     */
    private var prevExportOperation: RoxOperation? = null

    /**
     * If this is _true_ the Result can be cached.
     */
    protected var canCache = true
        get() = field && prevOperation != null && prevOperation!!.canCache

    var isHeadlessRendered: Boolean = false

    /**
     * If this is _true_ the canvas need to redraw the content.
     */
    protected var isDirty = true

    /**
     * If this is _true_ the canvas need to get set up.
     */
    protected var needSetup = true
        private set

    /**
     * The cache of most recent render.
     */
    protected var cache: RenderCache = RenderCache.obtain()

    /**
     * The request paramaters for the created cache.
     */
    protected var cachedRequest: RequestCache = RequestCache.obtain()

    private val sourceTextureId = -1

    /**
     * Holds a value that is created by [initializer] when the operation is set up.
     */
    protected inner class SetupInit<T : Any>(private val initializer: () -> T) {

        /**
         * Registration means render() re-runs this initializer each time the operation has to be
         * set up again.
         */
        init {
            setupBlocks.add(this)
        }

        /**
         * Before the first setup, this holds the marker, not a T. The unchecked cast below does
         * not catch that, so reading a SetupInit before render() has run setup gives back the
         * marker object.
         */
        private var value: Any? = UninitializedMarker

        @Suppress("UNCHECKED_CAST")
        fun getInitialized(): T = value as T

        operator fun getValue(thisRef: Any?, property: KProperty<*>): T = getInitialized()

        fun runInitializer() {
            value = initializer()
        }

        override fun toString(): String = getInitialized().toString()
    }

    object UninitializedMarker

    /**
     * Renders this operation for [requested] into [target].
     */
    protected abstract fun doOperation(
            requested: RenderRequest,
            target: RenderTarget
    )

    /**
     * Checks whether this operation has to render again for [requested]
     * instead of using its cache.
     */
    protected open fun isDirtyFor(requested: RenderRequest): Boolean {
        // Export requests always render again, because only preview results are ever stored in the
        // cache.
        if (!canCache || isDirty) {
            return true
        }
        if (requested.isPreview && !cache.isEmpty && cachedRequest == requested) {
            // The cache is valid only if no earlier preview operation has to render again for the
            // same request.
            return prevOperation != null && prevOperation!!.isDirtyFor(requested)
        }
        return true
    }

    /**
     * This is the override method to initialize a operation
     */
    protected abstract fun setup()

    /**
     * This is internal release method for the [Operation] it self.
     */
    public override fun onRelease() {
        // The next render() runs the initializers and setup() again, then renders fresh instead of
        // using the cache.
        needSetup = true
        isDirty = true
    }

    /**
     * Called by the [OperationManager] when the [Operation] is no longer needed.
     */
    open fun onOperatorReleased() {

    }

    /**
     * Sets the operation up if needed and renders [requested],
     * from the cache if it is still valid for that request.
     *
     * @param requested The render request of this call.
     * @return The render result of this operation.
     */
    protected open fun render(requested: RenderRequest): RenderTarget {
        // Initializers run before setup() so that setup() can read SetupInit values.
        if (needSetup) {
            setupBlocks.forEach { it.runInitializer() }
            needSetup = false
            setup()
        }

        // Each call returns its own target object, and the caller recycles it. The cache is copied
        // in and out, never handed out itself.
        val target = RenderCache.obtain()

        if (isDirtyFor(requested)) {
            // This is cleared before doOperation(), so a flagAsDirty() call during rendering still
            // forces the next render.
            isDirty = false

            doOperation(requested, target)

            // Export results are never cached, so they cannot replace the cached preview result.
            if (canCache && requested.isPreview) {
                cache.copyFrom(target)
                cachedRequest.set(requested)
            }
        } else {
            target.copyFrom(cache)
        }
        return target
    }

    protected fun hasPrevOperation(isForExport: Boolean) =
            !isForExport && prevOperation != null || isForExport && prevExportOperation != null

    /**
     * Request from the previous [Operation] in the current mode the current source [Texture]
     * of the previous [Operation] for the required parameters.
     *
     * @param requestI The requested [SourceRequest].
     * @return The [Texture] of that request.
     */
    open fun requestSourceAsTexture(
            requestI: SourceRequest
    ): GlTexture {
        // The texture is read before the answer is recycled, because the answer must not be used
        // after recycle().
        val answer = requestSourceAnswer(requestI)
        val texture = answer.texture
        answer.recycle()
        return texture
    }

    protected open fun requestSourceAnswer(
            requestI: SourceRequest
    ): SourceAnswer {
        val request = requestI.requested
        // The previous operation is taken from the chain that matches the request mode.
        val operation = if (request.isPreview) prevOperation else prevExportOperation

        if (operation != null) {
            operation.render(request)?.toSourceAnswer()?.let { return it }
        }
        Log.e("Error", "Missing previous operation for \"" + javaClass.simpleName + "\", please specify a start operation e.g. a loader or a content generator")
        return RenderCache.obtain().toSourceAnswer()
    }

    open fun requestSourceAsBitmap(
            requestI: SourceRequest
    ): Bitmap {
        val answer = requestSourceAnswer(requestI)
        val bitmap = answer.bitmap
        answer.recycle()
        return bitmap
    }

    open fun requestSourceAsTextureIfDone(
            requestI: SourceRequest
    ): GlTexture? {
        val answer = requestSourceAnswer(requestI)
        val r: GlTexture? =
                if (answer.isReady) answer.texture
                else null
        answer.recycle()
        return r
    }

    open fun requestSourceAsTextureOrNull(
            requestI: SourceRequest
    ): GlTexture? {
        val answer = requestSourceAnswer(requestI)
        val r: GlTexture? =
                if (answer.type != SourceAnswer.Type.None) answer.texture
                else null
        answer.recycle()
        return r
    }

    /**
     * Request from the previous [Operation] in the current mode the current source [Texture]
     * of the previous [Operation] for a request based on [dependOn] and changed by [block].
     *
     * @param dependOn The [RenderRequest] the source request is based on.
     * @return The [Texture] of that request.
     */
    fun requestSourceAsTexture(
            dependOn: RenderRequest,
            block: RequestCache.() -> Unit
    ): GlTexture {
        val request = RequestCache.obtain(dependOn)
        request.block()
        val texture = requestSourceAsTexture(request)
        request.recycle()
        return texture
    }

    /**
     * Returns the source [Texture] for a request based on [dependOn].
     */
    fun sourceTextureAsRequested(dependOn: RenderRequest): GlTexture {
        val request = RequestCache.obtain(dependOn)
        val texture = requestSourceAsTexture(request)
        request.recycle()
        return texture
    }

    /**
     * Returns the source [Texture] for a request based on [dependOn],
     * or _null_ if there is no previous operation or no source.
     */
    protected fun sourceTextureAsRequestedOrNull(dependOn: RenderRequest): GlTexture? {
        // The export flag is the opposite of isPreview, so the check uses the same chain that
        // requestSourceAnswer picks.
        if (hasPrevOperation(!dependOn.isPreview)) {
            val request = RequestCache.obtain(dependOn)
            val texture = requestSourceAsTextureOrNull(request)
            request.recycle()
            return texture
        }
        return null
    }

    /**
     * Renders the chain this operation belongs to, starting the request at its last operation.
     *
     * @param isPreviewRender If this is _true_ the preview chain is rendered else the export chain
     */
    public fun render(isPreviewRender: Boolean) {
        // Rendering always starts at the last operation of the chosen chain. Each operation then
        // pulls its source through the previous links, back to the first one.
        if (if (isPreviewRender) nextOperation != null else nextExportOperation != null) {
            if (isPreviewRender) {
                last().render(true)
            } else {
                lastAtExport().render(false)
            }
        } else {
            val renderRequest = RequestCache.obtain()
            renderRequest.isPreview = isPreviewRender
            // Only the drawing matters here, so the returned target is recycled at once.
            render(renderRequest).recycle()
            renderRequest.recycle()
        }
    }

    fun setCallback(callback: RoxOperation.OperationCallback) {
        this.callback = callback
    }

    /**
     * Sets [isDirty] to _true_ forcing the canvas to redraw
     */
    public open fun flagAsDirty() {
        // Notifies the OperationManager, which passes the change on to its DirtyListener.
        isDirty = true
        callback?.onOperationDirty(this)
    }

    /**
     * The estimated memory consumption factor of this operation.
     */
    protected abstract val estimatedMemoryConsumptionFactor: Float

    /**
     * Returns the highest estimated memory consumption factor of this and all previous operations.
     */
    protected fun getNecessaryMemory(): Float {
        // Only preview links are followed. For example, factors 1.0, 2.5 and 1.5 along the chain
        // give 2.5.
        var max = 0f

        var op: RoxOperation? = this

        do {
            max = maxOf(max, op!!.estimatedMemoryConsumptionFactor)
            op = op.prevOperation
        } while (op != null)
        return max
    }

    var nextExportOperation: RoxOperation? = null
        set(value) {
            // Setting the next operation is the only place the back link of the export chain is
            // set. The old next loses its back link, so a re-set chain keeps no stale one.
            field?.prevExportOperation = null
            field = value
            value?.prevExportOperation = this
        }

    var nextOperation: RoxOperation? = null
        set(value) {
            // Setting the next operation is the only place the back link of the preview chain is
            // set. The old next loses its back link, so a re-set chain keeps no stale one.
            field?.prevOperation = null
            field = value
            value?.prevOperation = this
        }
}
