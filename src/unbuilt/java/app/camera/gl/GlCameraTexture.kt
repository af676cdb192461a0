/*
 * Feeds camera preview frames into an external OES GL texture. attachPreview registers a callback
 * with the preview. When that callback fires, attachTexture creates one SurfaceTexture on the
 * texture name from q() and hands the camera a Surface wrapping it, plus a listener that sizes the
 * buffers. Each new frame is forwarded to the FrameListener, and updateTexture then latches it
 * into the texture. onRelease detaches and frees the SurfaceTexture.
 */
package app.camera.gl

import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.util.Log
import android.view.Surface
import java.util.concurrent.Executor
import ly.img.android.camera.c_2
import ly.img.android.pesdk.utils.g_2
import m0.h2_2
import m0.m1_2
import v40.h_2

class GlCameraTexture : h_2(GLES11Ext.GL_TEXTURE_EXTERNAL_OES), SurfaceTexture.OnFrameAvailableListener {
  private var surfaceTexture: SurfaceTexture? = null
  private var listener: FrameListener? = null
  private var width = 0
  private var height = 0
  private val surfaceCache = g_2(SurfaceReleaser)

  override fun onRelease() {
    super.onRelease()

    if (surfaceTexture != null) {
      surfaceCache.a()

      // The listener is cleared before release so no further frame callbacks reach this object.
      surfaceTexture!!.setOnFrameAvailableListener(null)
      surfaceTexture!!.release()
      surfaceTexture = null
    }
  }

  // Surface wrapping the current SurfaceTexture, created on first use and kept in the cache
  private val surface: Surface
    get() = surfaceCache.b() {
      Surface(surfaceTexture)
    }

  @Synchronized
  fun setListener(frameListener: FrameListener?) {
    l()
    listener = frameListener
  }

  override fun w() = true

  fun attachPreview(preview: m1_2, camera: c_2) {
    preview.r0(createPreviewCallback(camera.o(), camera))
  }

  private fun createPreviewCallback(executor: Executor, camera: c_2): m1_2.c_2 {
    return m1_2.c_2 { attachTexture(executor, camera, it) }
  }

  private fun attachTexture(executor: Executor, camera: c_2, cameraMeta: h2_2) {
    // Later surface requests reuse the existing SurfaceTexture instead of creating another.
    if (surfaceTexture == null) {
      val st = SurfaceTexture(q())
      st.setOnFrameAvailableListener(this)

      surfaceTexture = st
      surfaceCache.a()
    }

    // The transformation listener is registered before the surface is supplied.
    cameraMeta.r(executor) { attachTransformation(it, cameraMeta, camera) }
    cameraMeta.q(surface, executor) { ignoreFrame(it) }
  }

  private fun attachTransformation(transformation: h2_2.h_2, cameraMeta: h2_2, camera: c_2) {
    val rotation = transformation.b()
    camera.r().x(rotation, cameraMeta.n().height, cameraMeta.n().width)

    width = cameraMeta.n().width
    height = cameraMeta.n().height
    // The camera's buffers take the requested size, for example 1920x1080, which t() and r() then
    // report.
    surfaceTexture?.setDefaultBufferSize(width, height)
  }

  private fun ignoreFrame(frame: h2_2.g_2) {
    // Not used
  }

  /**
   * Without a SurfaceTexture the array is left untouched.
   */
  fun copyTransformMatrix(fs: FloatArray?) {
    surfaceTexture?.getTransformMatrix(fs)
  }

  fun updateTexture() {
    // This returns quietly before a preview is attached or after release.
    val st = surfaceTexture ?: return

    st.updateTexImage()
    G()
  }

  @Synchronized
  override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
    listener!!.onFrame(this)
  }

  override fun t(): Int = width

  override fun r(): Int = height

  override fun y(i: Int) {
    D(f_4, e_4, H, I)
  }

  interface FrameListener {
    fun onFrame(texture: GlCameraTexture)
  }

}
private object SurfaceReleaser : (Surface) -> Unit {
  override fun invoke(surface: Surface) {
    // A failing release is logged instead of thrown, so cleanup continues.
    try {
      surface.release()
    } catch (e: Exception) {
      Log.e("GlCameraTexture", "surfaceCache", e)
    }
  }
}
