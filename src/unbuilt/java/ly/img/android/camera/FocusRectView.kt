/*
 * A tap-to-focus overlay that draws a square at each touch point and asks the shared
 * CameraController to focus and meter there. A touch replaces the square and shows it in opaque
 * white. It then converts the touch to view-relative coordinates for a FocusMeteringAction and
 * registers this view as the focus listener. When the result comes back, an animator set fades the
 * square in while tinting it green on success or red on failure, then fades it out. The animators
 * write through the focusAlpha and focusColor setters, which invalidate the view so onDraw
 * repaints.
 */
package ly.img.android.camera

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.MeteringPointFactory
import g00.e_2
import objectpool.CropRect
import kotlin.math.roundToInt

class FocusRectView(context: Context?, attrs: AttributeSet?) : View(context, attrs), CameraController.FocusListener {

  companion object {
    @JvmStatic
    private val focusAreaSize: Float = MeteringPointFactory.getDefaultPointSize()
  }

  private var focusRect: CropRect? = null
  private var focusColorValue: Int = 0
  private var focusAlphaValue: Float = 0f

  private var runningAnimator: Animator? = null

  override fun onFocusResult(success: Boolean, camera: CameraController?) {

    // Cancelling the previous animation keeps two result animations from fighting over alpha and
    // colour.
    runningAnimator?.cancel()

    val colorAnimation = AnimatorSet()
    val fadeIn = AnimatorSet()

    // Starts from the current colour, which is white after a fresh touch, so the tint blends
    // towards green or red.
    val colorValueAnimator = ValueAnimator.ofObject(colorEvaluator, focusColor, if (success) Color.GREEN else Color.RED)
    colorValueAnimator.addUpdateListener { animator -> focusColor = animator.animatedValue as Int }

    fadeIn.playTogether(
      ObjectAnimator.ofFloat(this, "focusAlpha", focusAlpha, 1f),
      colorValueAnimator
    )
    fadeIn.duration = 500
    val fadeOut = AnimatorSet()
    fadeOut.playTogether(ObjectAnimator.ofFloat(this, "focusAlpha", focusAlpha, 0f))
    // Timeline: a 500 ms fade-in, a 1000 ms hold, then a 500 ms fade-out, so the square is gone
    // two seconds after the result arrives.
    fadeOut.startDelay = 1000
    fadeOut.duration = 500

    colorAnimation.playSequentially(fadeIn, fadeOut)
    runningAnimator = colorAnimation
    colorAnimation.start()

  }

  private fun updateFocusRect(rect: CropRect) {
    runningAnimator?.cancel()
    // The previous rect is recycled before the new one replaces it.
    focusRect?.recycle()
    focusRect = rect
    focusAlphaValue = 1f
    focusColorValue = Color.WHITE
    invalidate()
  }

  @Synchronized
  private fun focusAt(event: MotionEvent, width: Int, height: Int) {
    // Example with density 2 and a touch at (300.7, 400.2): size is 100, half is 50, and
    // truncation gives the rect (250, 350, 350, 450).
    val size = (50 * this.density).roundToInt()
    val rectFromPx = CropRect.obtain(
      (event.x - size / 2).toInt(),
      (event.y - size / 2).toInt(),
      (event.x + size / 2).toInt(),
      (event.y + size / 2).toInt()
    )
    updateFocusRect(rectFromPx)

    val cameraController = CameraController.getOrCreate(context)
    cameraController.setFocusListener(this)

    val focusPoint = pointMapper
      .createPoint(event.x, event.y, focusAreaSize)
    val action: FocusMeteringAction = FocusMeteringAction.Builder(focusPoint).build()

    cameraController.focusAt(action)
  }

  private val density = resources.displayMetrics.density

  /**
   * The focusAlpha property used by the animator to animate the alpha change
   */
  var focusAlpha: Float
    @e_2 get() = focusAlphaValue
    @e_2 set(value) {
      focusAlphaValue = value
      invalidate()
    }

  /**
   * The focusColor property used by the animator to animate the color change
   */
  protected var focusColor: Int
    get() = focusColorValue
    @e_2 set(value) {
      focusColorValue = value
      invalidate()
    }

  private val colorEvaluator = ArgbEvaluator()
  private var pointMapper: MeteringPointFactory = object : MeteringPointFactory() {
    override fun convertPoint(xp: Float, yp: Float): PointF {
      // Normalises by the measured size, so a touch at (540, 960) in a 1080 by 1920 view becomes
      // (0.5, 0.5).
      return PointF(xp / measuredWidth, yp / measuredHeight)
    }
  }

  private val paint: Paint = Paint()

  init {
    paint.color = Color.WHITE
    paint.style = Paint.Style.STROKE
    paint.isAntiAlias = true
    paint.strokeCap = Paint.Cap.ROUND
    paint.strokeJoin = Paint.Join.ROUND
    paint.style = Paint.Style.STROKE
  }

  override fun onDraw(canvas: Canvas) {
    // Alpha starts at 0, so nothing is drawn before the first touch sets focusRect.
    if (focusAlpha == 0f) {
      return
    }
    paint.strokeWidth = 2 * density
    paint.color = focusColor
    // Setting alpha after the colour overrides the colour's own alpha; a focusAlpha of 0.5 becomes
    // 128.
    paint.alpha = Math.round(focusAlpha * 255)
    canvas.drawRect(focusRect!!, paint)
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    val touchEventHandled = super.onTouchEvent(event)
    // Every touch event, not only a press, moves the square and sends a new focus request.
    focusAt(event, measuredWidth, measuredHeight)
    return touchEventHandled
  }
}
