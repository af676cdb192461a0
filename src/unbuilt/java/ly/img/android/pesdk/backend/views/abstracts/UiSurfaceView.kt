/*
 * A GlView base that registers itself as its own SurfaceHolder callback and ties rendering to the
 * surface's life: creation clears the destroyed flag and turns rendering on, while destruction
 * only sets the flag. stopRendering turns rendering off and, while willDrawUi is set, dispatches a
 * UI update through showState.
 */
package ly.img.android.pesdk.backend.views.abstracts

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import java.util.concurrent.atomic.AtomicBoolean
import ly.img.android.opengl.egl.GlView

abstract class UiSurfaceView @JvmOverloads constructor(
  context: Context, attr: AttributeSet? = null, defStyle: Int = 0
) : GlView(context, attr, defStyle), SurfaceHolder.Callback {

  private val surfaceDestroyed = AtomicBoolean(false)
  protected var willDrawUi = true

  init {
    uiDensity = resources.displayMetrics.density
    this.setWillNotDraw(false)
    holder.addCallback(this)
  }

  fun notifyShowState() {
    showState.dispatchUiUpdate()
  }

  fun stopRendering() {
    super.setRenderEnabled(false)
    if (willDrawUi) {
      notifyShowState()
    }
  }

  override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
  }

  override fun surfaceCreated(holder: SurfaceHolder) {
    surfaceDestroyed.set(false)
    setRenderEnabled(true)
  }

  override fun surfaceDestroyed(holder: SurfaceHolder) {
    surfaceDestroyed.set(true)
  }
}
