/*
 * Draws a brush stroke along a smooth curve through the points of a Chunk, either onto an Android
 * Canvas or into a GL polyline. setChunk2, or the second constructor, binds the chunk and a
 * relativeContext and resets the path. Each render call first runs updatePath, which appends cubic
 * segments only for points added since the previous call. It then samples the path at
 * brush-spacing steps from a caller-supplied offset and returns where sampling stopped, so the
 * caller can resume once more points arrive. setupForGl2 must run before applyTexture, and path
 * building and both render methods lock on the same instance.
 */
package app.textpath

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import glprograms.GlRenderer
import ly.img.android.opengl.canvas.i_2
import ly.img.android.opengl.canvas.j_2
import ly.img.android.pesdk.utils.f0_2
import ly.img.android.pesdk.utils.m_2
import painting.Chunk
import textures.ChunkTexture

class BrushPathRenderer {

  /**
   * Converts chunk points before they enter path, and sampled positions before they are drawn.
   */
  private var relativeContext: f0_2? = null

  private var chunk: Chunk? = null

  private var brushRenderer: BrushRenderer? = null

  /**
   * Count of chunk points already in path; 0 makes the next updatePath start the path with moveTo.
   */
  private var pointIndex = 0

  private var glCanvas: i_2? = null

  private var glRenderer: GlRenderer? = null

  private val tmpTangent = floatArrayOf(0f, 0f)

  /**
   * Output buffer for getPositionAt, overwritten on every call.
   */
  private var tmpPosition = floatArrayOf(0f, 0f)
  private val path = Path()
  private val pathMeasure = PathMeasure()
  private val polyline = m_2()

  /** Constructor to draw a path into a canvas, use [setChunk2] to update the [chunk]. */
  constructor()

  /** Constructor to draw a path into a canvas. */
  constructor(chunk: Chunk, relativeContext: f0_2) {
    setChunk2(chunk, relativeContext)
  }

  private val scratchPoint0 = floatArrayOf(0f, 0f)
  private val scratchPoint1 = floatArrayOf(0f, 0f)
  private val scratchPoint2 = floatArrayOf(0f, 0f)
  private val scratchPoint3 = floatArrayOf(0f, 0f)

  /**
   * Returns the shared tmpPosition array, so the result must be used before the next call.
   */
  private fun getPositionAt(f: Float): FloatArray {
    pathMeasure.getPosTan(f, tmpPosition, tmpTangent)
    return tmpPosition
  }

  private fun getLength(): Float = pathMeasure.length

  private fun updatePath() {
    synchronized(this) {
      val relativeContext = relativeContext ?: throw RuntimeException("call setChunk(...) before use")
      val chunk = chunk ?: throw RuntimeException("call setChunk(...) before use")

      var i = pointIndex
      val count = chunk.points.size() - 1

      if (i == 0) {
        val start = relativeContext.a(chunk.points.getPoint(i, scratchPoint0))
        path.moveTo(start[0], start[1])
        pointIndex = 1
        i += 1
      }

      while (i <= count) {
        // Cubic segment to the point, control points derived from the neighbouring points
        val point = relativeContext.a(chunk.points.getPoint(i, scratchPoint2))
        val prev = relativeContext.a(chunk.points.getPoint(i - 1, scratchPoint1))
        val next = if (i < count) relativeContext.a(chunk.points.getPoint(i + 1, scratchPoint3)) else null
        // At i = 1 there is no earlier point, so prevPrev falls back to prev.
        val prevPrev = if (i >= 2) relativeContext.a(chunk.points.getPoint(i - 2, scratchPoint0)) else prev

        // The first control point is prev plus a third of (point - prevPrev), and the second is
        // point minus a third of (next - prev), or of (point - prev) at the last point. For
        // example, prevPrev = prev = (0,0), point = (3,0) and next = (6,3) give controls (1,0) and
        // (1,-1), ending at (3,0).
        val m0x: Float
        val m0y: Float
        // A segment appended while its point was the last one keeps that end tangent, because
        // appended segments are never rebuilt.
        if (next == null) {
          m0x = (point[0] - prev[0]) / 3f
          m0y = (point[1] - prev[1]) / 3f
        } else {
          m0x = (next[0] - prev[0]) / 3f
          m0y = (next[1] - prev[1]) / 3f
        }

        val p0x = prev[0] + (point[0] - prevPrev[0]) / 3f
        val p0y = prev[1] + (point[1] - prevPrev[1]) / 3f

        val p1x = point[0] - m0x
        val p1y = point[1] - m0y

        val p2x = point[0]
        val p2y = point[1]

        path.cubicTo(p0x, p0y, p1x, p1y, p2x, p2y)

        i++
        pointIndex = i
      }

      // Runs even when no point was added, which reattaches the path after the render methods
      // detach it.
      pathMeasure.setPath(path, false)
    }
  }

  /** Apply the assigned points into the given [matrix]. */
  @Synchronized
  fun renderToGl(matrix: Matrix, moveOffset: Float, limit: IntArray): Float {
    updatePath()
    var moveOffset = moveOffset

    val relativeContext = relativeContext ?: throw RuntimeException("call setChunk(...) before use")
    val brushRenderer = brushRenderer ?: throw RuntimeException("call setChunk(...) before use")
    val chunk = chunk ?: throw RuntimeException("call setChunk(...) before use")

    brushRenderer.setup()

    val pathLength = getLength()
    // Step between samples: the brush spacing raised to at least relativeContext.f(1.0), then
    // passed through relativeContext.b.
    val space = relativeContext.b(chunk.brush.spacing.toDouble().coerceAtLeast(relativeContext.f(1.0)))
    // Clears the points left from the previous call.
    polyline.c()

    // A closed chunk shorter than one step, with the offset still below one step, adds its first
    // point to the polyline ten times and advances the offset by one step.
    if (chunk.isClosed && pathLength < space && moveOffset < space && chunk.points.count() > 0) {
      tmpPosition = chunk.points.getPoint(0)
      for (i in 0..9) polyline.b(tmpPosition)
      moveOffset += space.toFloat()
    } else {
      // limit[0] is a sample budget shared with the caller and decremented on each test. It ends
      // negative once used up, and the next line sets it to -1 whenever samples remain past the
      // returned offset.
      while (moveOffset < pathLength && limit[0]-- > 0) {
        val point = getPositionAt(moveOffset)
        polyline.b(relativeContext.e(point))
        moveOffset += space.toFloat()
      }
    }
    if (moveOffset < pathLength) limit[0] = -1

    polyline.k(matrix)
    // Nothing is drawn for an empty polyline, or when setupForGl2 has not created glCanvas.
    if (polyline.o() > 0) {
      glCanvas?.apply {
        l(polyline)
        h(brushRenderer.getColor())
        g()
        f()
      }
    }
    // Detaches the path from the measure; the next updatePath attaches it again.
    pathMeasure.setPath(null, false)
    return moveOffset
  }

  /** Apply the assigned points to the given [canvas]. */
  @Synchronized
  fun drawOnCanvas(canvas: Canvas, moveOffset: Float): Float {
    updatePath()
    val pathLength = getLength()
    val relativeContext = relativeContext ?: throw RuntimeException("call setChunk(...) before use")
    val brushRenderer = brushRenderer ?: throw RuntimeException("call setChunk(...) before use")
    val chunk = chunk ?: throw RuntimeException("call setChunk(...) before use")

    val space = relativeContext.b(chunk.brush.spacing.toDouble().coerceAtLeast(relativeContext.f(1.0)))

    // There is no sample budget here: every step from moveOffset to the path end is drawn, and the
    // returned offset lies past the end, so a later call resumes at the new points.
    var i = moveOffset
    while (i < pathLength) {
      val point = getPositionAt(i)
      val x = relativeContext.g(point[0].toDouble())
      val y = relativeContext.h(point[1].toDouble())
      brushRenderer.drawPoint(canvas, x, y)
      i += space.toFloat()
    }
    pathMeasure.setPath(null, false)
    return i
  }

  /** Prepares the GL program with the [chunkTexture] and the brush color. */
  fun applyTexture(chunkTexture: ChunkTexture): j_2 {
    val glRenderer = glRenderer ?: throw RuntimeException("call setupForGl()")
    glRenderer.apply {
      reset()
      setTexture(chunkTexture)
      chunk?.brush?.let { brush ->
        val alpha = Color.alpha(brush.color) / 255f
        setColor(
          Color.red(brush.color) * alpha / 255f,
          Color.green(brush.color) * alpha / 255f,
          Color.blue(brush.color) * alpha / 255f,
          Color.alpha(brush.color) / 255f
        )
      } ?: throw RuntimeException("call setChunk(...) before use")
    }
    return glRenderer
  }

  /** Creates a paint that tints with the brush color. */
  fun createPaint(): Paint {
    // Falls back to opaque white when no chunk is bound.
    val color = chunk?.brush?.color ?: 0xFFFFFFFF.toInt()
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    // Each colour row ignores the source and outputs the brush channel as a constant, while the
    // alpha row keeps the source alpha, so the drawn shape is filled with the brush colour.
    val cm = floatArrayOf(
        0f,0f,0f,0f, Color.red(color).toFloat(),
        0f,0f,0f,0f, Color.green(color).toFloat(),
        0f,0f,0f,0f, Color.blue(color).toFloat(),
        0f,0f,0f,1f, 0f
      )
    paint.colorFilter = ColorMatrixColorFilter(cm)
    paint.alpha = Color.alpha(color)
    return paint
  }

  /**
   * Call to switch the chunk. You have to call this before drawing a chunk on the canvas.
   */
  fun setChunk2(chunk: Chunk, relativeContext: f0_2) {
    // The same chunk instance with an equal context keeps the built path and pointIndex, so
    // repeated calls do not rebuild the curve.
    if(chunk === this.chunk && this.relativeContext == relativeContext) return

    this.relativeContext = relativeContext
    this.chunk = chunk
    path.reset()

    val brush = chunk.brush
    brushRenderer = BrushRenderer(brush, relativeContext)
    // The next render rebuilds the path from the first point.
    pointIndex = 0
  }

  /**
   * Required before applyTexture; until it runs, renderToGl samples points but draws nothing.
   */
  fun setupForGl2() {
    glCanvas = i_2()
    glRenderer = GlRenderer()
  }

  companion object
}
