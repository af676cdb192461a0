/*
 * Shows the camera preview on a UI surface by handing the CameraX Preview to a CameraRenderer
 * built with the shared CameraController and with this view as its callbacks. Each drawFrame asks
 * the renderer to draw with the render thread's current render state. A newly set preview also
 * marks the CameraState model as ready.
 */
package ly.img.android.camera

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import androidx.camera.core.Preview
import ly.img.android.pesdk.backend.model.state.CameraState
import ly.img.android.pesdk.backend.views.abstracts.UiSurfaceView
import ly.img.android.pesdk.utils.ThreadUtils
import renderer.CameraRenderer

class CameraSurfaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : UiSurfaceView(context, attrs), CameraView.PreviewSurface, CameraRenderer.Callbacks {

  override fun deactivate() {
    setActive(false)
  }

  override fun drawFrame(): Boolean {
    cameraRenderer.draw(ThreadUtils.getRenderThread().getRenderState())
    return true
  }

  private var cameraController: CameraController = CameraController.getOrCreate(context)
  private var viewWidth: Int = 0
  private var viewHeight: Int = 0
  private var previewActive: Boolean = true

  /**
   * Built while the view is constructed, with the state handler obtained at that moment.
   */
  protected val cameraRenderer: CameraRenderer = CameraRenderer(
    cameraController,
    this,
    getStateHandler()
  )

  override fun setPreview2(preview: Preview) {
    setPreviewInternal(preview, previewActive)
  }

  @Synchronized
  private fun setPreviewInternal(preview: Preview, activePreview: Boolean) {

    previewActive = activePreview

    cameraRenderer.setPreview(
      preview,
      activePreview
    )

    // Fired only after the renderer has received the preview.
    getStateHandler().getModel(CameraState::class).fireIsReady()
  }

  override fun release() {
    // Releasing the renderer is deferred through queueEvent rather than run on the calling thread.
    queueEvent {
      cameraRenderer.release()
    }
  }

  override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
    viewWidth = width
    viewHeight = height
    super.onSizeChanged(width, height, oldWidth, oldHeight)
  }

  override fun surfaceCreated(holder: SurfaceHolder) {
    super.surfaceCreated(holder)
  }

  override fun onSetup() {
    cameraRenderer.setup()
  }
}
