/*
 * Renders the editor's source, a still image or a video, into a texture for each operation
 * request. It either returns a source texture the request already supplies or draws the requested
 * region from a tiled source texture. glSetup creates that tile texture and the companion-held
 * preview texture once, then calls applySource after the load state has determined the source.
 * doOperation reads the lateinit tile texture, so it relies on that setup having run. Final
 * requests also draw a square crop into the preview texture.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.net.Uri
import android.opengl.GLES20.GL_LINEAR
import kotlin.math.roundToInt
import ly.img.android.opengl.canvas.GlCanvasThread
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import objectpool.CropRect
import requests.OperationRequest
import resources.DrawableIds
import textures.GlFrameBufferTexture
import textures.GlTexture
import textures.SourceTileTexture

/**
 * Renders a texture like it was loaded from the source state
 */
open class RoxLoadOperation : RoxGlOperation() {
    companion object {
        /**
         * The preview texture starts as null until glSetup assigns one.
         */
        private val previewTextureDelegate = GlCanvasThread.Delegate<GlFrameBufferTexture?> { null }

        var previewTexture: GlFrameBufferTexture? by previewTextureDelegate
    }


    /**
     * Are we released
     */
    private var released = false

    /**
     * Is the source a static image source
     */
    private var isImageSource = false

    /**
     * Is source texture requested as the render texture
     */
    private var hasSourceTexture = false

    /**
     * Source uri to compare with the current load settings source
     */
    private var sourceUri: Uri? = null

    private lateinit var sourceTileTexture: SourceTileTexture


    private val loadSettings: LoadSettings by lazy { stateHandler[LoadSettings::class.java] }

    private val loadState: LoadState by lazy { stateHandler[LoadState::class.java] }

    private val saveState: EditorSaveState by lazy { stateHandler[EditorSaveState::class.java] }

    override val estimatedMemoryConsumptionFactor: Float = 1f

    override fun doOperation(requested: OperationRequest): GlTexture {
        // When the request already carries a source texture, it is returned as is and no tile
        // rendering happens. hasSourceTexture makes the next tile render recompute isImageSource.
        val sourceTextureAsRequestedOrNull = sourceTextureAsRequestedOrNull(requested)
        if (sourceTextureAsRequestedOrNull != null) {
            hasSourceTexture = true
            if (requested.isFinal) {
                previewTexture?.let { previewTexture ->
                    val crop = CropRect.obtain(0, 0, requested.width, requested.height)
                    val min = Math.min(crop.width, crop.height)
                    // For a 1000x600 request, min is 600, so the crop is scaled to 600x600 before
                    // it is drawn into the preview.
                    crop.scale(min, min, null)

                    previewTexture.draw(
                            sourceTextureAsRequestedOrNull,
                            crop,
                            requested.width,
                            requested.height
                    )

                    crop.recycle()
                }
            }
            return sourceTextureAsRequestedOrNull
        }

        // Non-final requests for a source that is not a static image, such as video, are always
        // marked incomplete.
        if (!requested.isFinal && !isImageSource) {
            flagAsIncomplete()
        }


        if (hasSourceTexture) {
            hasSourceTexture = false
            // After a pass-through, this is true only when the tile texture is valid and the load
            // state reports an IMAGE source.
            isImageSource = sourceTileTexture.isValid()
                    && loadState.sourceType == LoadState.SourceType.IMAGE
        }

        // Only non-final renders reload an invalid tile texture. Final renders just clear the
        // released flag.
        if (!requested.isFinal) {
            if (!sourceTileTexture.isValid()) {
                applySource()
            }
        } else if (released) {
            // Reset the released flag
            released = false
        }

        val outPutTex = GlFrameBufferTexture.create(requested.width, requested.height)
        outPutTex.setFilter(GL_LINEAR)

        // A false result means the tiles could not be fully drawn, so the output is flagged
        // incomplete. The last argument is true only for non-final requests.
        if (!sourceTileTexture.render(requested.region, outPutTex, !requested.isFinal)) {
            flagAsIncomplete()
        } else {
            // pendingLoad is set by applySource, so loadState is notified once per new image
            // source, on its first successful render.
            if (pendingLoad && isImageSource) {
                pendingLoad = false

                loadState.onSourcePreloaded()
            }
        }

        if (requested.isFinal) {
            previewTexture?.let { previewTexture ->
                val crop = CropRect.obtain(requested.region)
                val min = Math.min(crop.width, crop.height)
                crop.scale(min, min, null)

                sourceTileTexture.render(crop, previewTexture, false)

                crop.recycle()
            }
        }

        // canCache is set only in the image branch of applySource. For other sources the output is
        // flagged dirty on every call.
        if (!canCache) {
            flagAsDirty()
        }

        return outPutTex
    }


    open fun applySource() {
        // Before glSetup creates the tile texture, this does nothing.
        if (this::sourceTileTexture.isInitialized) {
            val sourceUri = loadSettings.source
            // An unchanged URI skips re-binding, so repeated calls from glSetup and doOperation
            // stay cheap.
            if (this.sourceUri != sourceUri) {
                when (loadState.sourceType) {
                    // A broken source shows a placeholder drawable and leaves isImageSource
                    // unchanged.
                    LoadState.SourceType.BROKEN -> {
                        val imageSource = ImageSource.create(
                                DrawableIds.BROKEN_OR_MISSING_FILE
                        )
                        sourceTileTexture.setSource(imageSource, false)
                    }
                    LoadState.SourceType.VIDEO -> {
                        isImageSource = false
                    }
                    else -> {
                        isImageSource = true

                        val imageSource = ImageSource.create(loadSettings.source)
                        sourceTileTexture.setSource(imageSource, saveState.isExporting)

                        canCache = true
                    }
                }
                // This is set for every new source, including broken and video ones.
                pendingLoad = true
                this.sourceUri = sourceUri
            }
        }
    }

    private val previewShape: GlRect by SetupBlock { GlRect() }

    private var pendingLoad = true

    override fun glSetup(): Boolean {
        if (!this::sourceTileTexture.isInitialized) {
            val texture = SourceTileTexture()
            // Changes in the tile texture re-render this operation, except while exporting.
            texture.setOnDirtyCallback { //re-dispatch stuff from source texture
                if (!saveState.isExporting) {
                    flagAsDirty()
                }
            }
            sourceTileTexture = texture

            // Each side is 72 scaled by uiDensity. A density of 2.0 gives a 144x144 texture.
            val size = 72f
            previewTexture = GlFrameBufferTexture(
                    (uiDensity * size).roundToInt(),
                    (size * uiDensity).roundToInt()
            ).apply {
                setFilter(GL_LINEAR)
            }
        }

        // only continue if the source is determined, else return false
        if (loadState.isSourceDetermined) {
            applySource()
            return true
        }

        // Setup is reported as not done while the source is undetermined.
        return false
    }

    override fun onRelease() {
        super.onRelease()
        // The flag is cleared again by the next final request in doOperation.
        released = true
    }
}
