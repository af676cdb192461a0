/*
 * Draws a preview of a single filter onto a texture view, each frame clearing to opaque black and
 * then drawing with a GL program picked by filter type. LUT filters use the 3D LUT program with a
 * lookup texture, duotone filters use the duotone program and all others use the plain shape
 * program. Every branch takes its matrix and render params from RoxLoadOperation.current().
 * setFilter swaps the filter and flags the LUT bitmap for upload. While the view is attached, each
 * frame posts a request for the next, so drawing keeps repeating.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.opengl.GLES20
import android.util.AttributeSet
import java.util.concurrent.atomic.AtomicBoolean
import ly.img.android.opengl.canvas.Alignment
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.pesdk.backend.filter.DuoToneFilterData
import ly.img.android.pesdk.backend.filter.FilterData
import ly.img.android.pesdk.backend.filter.LutFilterData
import ly.img.android.pesdk.backend.operator.rox.RoxLoadOperation
import ly.img.android.pesdk.backend.opengl.programs.GlProgram3DLut
import ly.img.android.pesdk.backend.opengl.programs.GlProgramDuoTone
import ly.img.android.pesdk.backend.views.abstracts.UiTextureView

open class FilterPreviewView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : UiTextureView(context, attrs, defStyleAttr) {

  private var filter: FilterData? = null

  private val shapeProperty = initBy { GlRect(Alignment.N, true) }
  private val lutProgramProperty = initBy { GlProgram3DLut() }
  private val duoToneProgramProperty = initBy { GlProgramDuoTone() }
  private val shapeDrawProgramProperty = initBy { GlProgramShapeDraw() }
  /**
   * Nearest sampling with edge clamping takes lookup values from single table cells without
   * interpolation.
   */
  private val lutTextureProperty = initBy {
    GlImageTexture().also { texture ->
      texture.setFilterAndWrap(GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE)
    }
  }

  private val shape by shapeProperty
  private val lutProgram by lutProgramProperty
  private val duoToneProgram by duoToneProgramProperty
  private val shapeDrawProgram by shapeDrawProgramProperty
  private val lutTexture by lutTextureProperty
  /**
   * Set by setFilter and isFinished and cleared by the LUT branch, so the bitmap is uploaded once
   * per flag.
   */
  private var needsUpdate = AtomicBoolean(false)

  override fun isFinished(): Boolean {
    // Also flags the LUT bitmap for a fresh upload on the next frame.
    needsUpdate.set(true)
    return true
  }

  override fun drawFrame() {
    GLES20.glClearColor(0f, 0f, 0f, 1f)
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

    // Copied once, so a whole frame uses one filter even if setFilter runs meanwhile.
    val filter = this.filter
    val renderParams = RoxLoadOperation.current()

    // Without render params the frame is only cleared.
    if (renderParams != null) {
      when (filter) {
        is LutFilterData -> {
          // compareAndSet uploads the bitmap at most once for each time the flag is raised.
          if (needsUpdate.compareAndSet(true, false)) {
            lutTexture.setBitmap(filter.lutBitmap)
          }

          val program = lutProgram
          program.matrix = renderParams.matrix

          // The shape draws with whichever program was last assigned, so each branch sets its own
          // before binding.
          shape.program = program

          program.lutTexture = lutTexture
          program.lutSize = filter.lutSize
          program.lutOffset = filter.lutOffset
          program.alpha = 1f
          program.lutScale = filter.lutScale
          program.renderParams = renderParams
          shape.bind()
          shape.unbind()
        }
        is DuoToneFilterData -> {
          val program = duoToneProgram
          program.matrix = renderParams.matrix
          shape.program = program
          program.alpha = 1f
          program.renderParams = renderParams
          program.firstColor = filter.firstColor
          program.secondColor = filter.secondColor
          shape.bind()
          shape.unbind()
        }
        else -> {
          val program = shapeDrawProgram
          program.matrix = renderParams.matrix
          shape.program = program
          program.renderParams = renderParams
          shape.bind()
          shape.unbind()
        }
      }
    }

    // post runs requestDraw on the UI thread; after the view detaches, no further frame is
    // requested.
    if (isAttached) {
      post {
        requestDraw()
      }
    }
  }

  fun setFilter(filter: FilterData) {
    this.filter = filter
    // Raises the flag so a LUT filter's bitmap is uploaded on the next frame.
    needsUpdate.set(true)
  }
}
