/*
 * Draws the chosen overlay image as a GL layer over the image area, with intensity and blend mode
 * taken from OverlaySettings. drawOverlay sizes the overlay to the transform rect with RectFitter,
 * uploads the bitmap to a texture through loadOverlayBitmap when needed, and then draws a textured
 * quad inside a scissor clip. The hasBitmap flag is shared by drawing, loading, resetState and
 * invalidateBitmap; clearing it makes the next fixed-size draw upload the bitmap again. The touch
 * and canvas hooks do nothing.
 */
package app.layer

import android.graphics.Canvas
import android.graphics.Rect
import render.RenderRequest
import ly.img.android.opengl.canvas.GlClearScissor
import ly.img.android.opengl.canvas.GlLayerRect
import ly.img.android.opengl.programs.GlProgramLayerDraw
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.RenderState
import ly.img.android.pesdk.backend.layer.base.GlLayerBase
import ly.img.android.pesdk.backend.layer.base.GlObjectHolder
import ly.img.android.pesdk.backend.model.config.OverlayConfig
import ly.img.android.pesdk.backend.model.state.OverlaySettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.BitmapHelper
import ly.img.android.pesdk.utils.PooledTouchEvent
import objectpool.CropRect
import objectpool.PoolEntry

/**
 * Layer to draw a overlay.
 * You can change the overlay images with [OverlaySettings].
 */
open class OverlayLayer(
    stateHandler: StateHandler,
    private val settings: OverlaySettings
) : GlLayerBase(stateHandler) {
  // Whether the overlay bitmap has been uploaded to the texture.
  private var hasBitmap: Boolean = false

  /**
   * Looked up lazily, so the state handler is only queried on first use.
   */
  private val transformSettings by lazy { this.stateHandler.getState(TransformSettings::class.java) }

  /**
   * These GL objects are created through the holder delegate rather than at construction.
   */
  private val scissor by GlObjectHolder.Delegate(::GlClearScissor)
  private val layerRect by GlObjectHolder.Delegate(::GlLayerRect)
  private val overlayTexture by GlObjectHolder.Delegate(GlImageTexture.Companion::LINEAR)
  private val programLayerDraw by GlObjectHolder.Delegate(::GlProgramLayerDraw)


  init {
    setNeedsZoomPan(false)
  }

  override fun isInteractive(): Boolean = false

  override fun onBoundsChanged(rect: Rect) {
  }

  /**
   * Reports the layer as active only while an asset other than OverlayConfig.NONE is selected.
   */
  override fun isOverlayActive(): Boolean = OverlayConfig.NONE != settings.overlayAsset2

  override fun handleEvent(event: PooledTouchEvent): Boolean = false

  override fun onEventEnd(event: PooledTouchEvent) {
  }

  override fun drawOverlay(requested: RenderRequest, renderState: RenderState?) {

    // Rects obtained below are marked on this recycler, which lives only for the use block.
    PoolEntry.pool.obtain().use { recycler ->

      val overlayAsset = settings.overlayAsset2
      if (OverlayConfig.NONE != overlayAsset) {

        val outerBounds = transformSettings.obtainRect(requested.renderIndex)
            .also(recycler::markAsUsed)

        val imageAspectSize = overlayAsset.overlaySource.size
        // The fitted rect keeps the overlay's aspect ratio and can extend past outerBounds.
        val innerBounds = RectFitter.computeFitRect(
            outerBounds,
            imageAspectSize.width,
            imageAspectSize.height
        )
            .also(recycler::markAsUsed)


        val cropRect = requested.cropRect
        var drawRect = innerBounds

        // Optimization, do not reupload the texture if it is not needed.
        if (!requested.isFixedSize) {
          // Fetches the bitmap for the current crop rect, so it is reloaded on every
          // non-fixed-size draw.
          loadOverlayBitmap(requested, innerBounds)
          // Without a fixed size the bitmap is loaded for the crop rect and drawn there.
          drawRect = cropRect
        } else if (!hasBitmap) {
          // Lazy load min one bitmap.
          loadOverlayBitmap(requested, innerBounds)
        }
        // Clipping to outerBounds hides any part of the fitted rect that extends past the image
        // area.
        scissor.setClipRect(outerBounds, cropRect)
        scissor.enable()

        layerRect.setShapeRect(drawRect, cropRect = cropRect)
        layerRect.setTextureRect(drawRect, cropRect = cropRect)

        // layerRect must be enabled with the program before drawing and disabled afterwards.
        programLayerDraw.also { program ->
              layerRect.enable(program)
              program.setImage(overlayTexture)

              program.setIntensity(settings.overlayIntensity2)
              program.setBlendMode(settings.blendMode2)

              program.setRenderState(renderState)
              layerRect.draw()
              layerRect.disable()
            }
        scissor.disable()
        scissor.disable()
      }
    }
  }

  override fun drawLayer(canvas: Canvas) {
  }

  /**
   * Clearing the flag forces the next fixed-size draw to upload the bitmap again.
   */
  override fun resetState(): Boolean {
    super.resetState()
    hasBitmap = false

    return true
  }

  /**
   * Force a rerender of the overlayBitmap
   */
  protected fun invalidateBitmap() {
    // The flag is cleared before invalidate so the redraw reloads the bitmap.
    hasBitmap = false
    invalidate()
  }

  /**
   * Force that this layer gets drawn again
   */
  protected fun refresh() {
    invalidate()
  }

  private fun loadOverlayBitmap(requested: RenderRequest, bounds: CropRect) {
    settings.overlayAsset2.also { overlay ->
      if (overlay != OverlayConfig.NONE) {
        val bitmap = overlay.overlaySource.let { source ->
          if (requested.isFixedSize) {
            source.getBitmap(requested.width, requested.height, false)
                ?: BitmapHelper.obtainEmptyBitmap()
          } else {
            source.getBitmap(bounds, requested.cropRect) ?: BitmapHelper.EMPTY_BITMAP
          }
        }

        overlayTexture.setBitmap(bitmap)
        hasBitmap = true

        invalidate()
      }
    }
  }

  companion object RectFitter {

    /**
     * Scales the target size by one factor and anchors it at the context's top-left corner. With a
     * context of 200x100 and a context aspect ratio of 2, a 100x100 target gives 0.5, which is
     * below 1, so downscaleBy is 100/200 = 0.5. The result is 200x200, which fills the width and
     * overflows the height.
     */
    fun computeFitRect(contextRect: CropRect, targetWidth: Int, targetHeight: Int): CropRect {
      val fillRect = CropRect.obtainEmpty()
      val aspectRatio = (targetWidth.toFloat() / targetHeight.toFloat()) / contextRect.aspectRatio

      val downscaleBy = if (aspectRatio < 1.0f) {
        targetWidth.toFloat() / contextRect.width()
      } else {
        targetHeight.toFloat() / contextRect.height()
      }

      fillRect.top = contextRect.top
      fillRect.left = contextRect.left
      fillRect.right = contextRect.left + targetWidth.toFloat() / downscaleBy
      fillRect.bottom = contextRect.top + targetHeight.toFloat() / downscaleBy

      return fillRect
    }
  }
}
